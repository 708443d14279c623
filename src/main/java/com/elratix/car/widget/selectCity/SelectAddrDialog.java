/*
 * Shows a full-screen popup with a single grid of areas and reports a tapped area's name and id to
 * a caller-supplied listener. It reuses the three-grid layout of the province picker but hides the
 * first grid and fills only the second, so no further level is ever requested. The popup is shown
 * inside the constructor, and setConfirmClickListener must be called before any item can be
 * tapped, because the handlers call the listener directly.
 */
package com.elratix.car.widget.selectCity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.widget.LineGridView;

import java.util.List;

/**
 * 上海市区县选择弹窗
 */
public class SelectAddrDialog extends PopupWindow {
    Context mContext;
    private TextView btnBack;//返回
    private TextView lblTitle;

    private LineGridView gridData2;
    private LineGridView gridData3;

    /**
     * Filled only by an item tap and read only by the confirm button's handler.
     */
    private String areaID = "";

    private String area = "";

    private onConfirmClickListener onConfirmClickListener;

    public interface onConfirmClickListener {
        void onConfirm(String value, String areaID);
    }

    @SuppressLint("WrongConstant")
    public SelectAddrDialog(Context mContext, View parent, String title, final List<CategoryEntity> list, int height) {
        super(mContext);
        this.mContext = mContext;
        View view = View.inflate(mContext, R.layout.layout_city, null);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupWindow);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.popupwindow_image_camera));

        View view_back = view.findViewById(R.id.layBackground);
        btnBack = (TextView) view.findViewById(R.id.btnBack);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btnConfirm);
        lblTitle = (TextView) view.findViewById(R.id.textViewTitle);

        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With the confirm button hidden, a pick reaches the caller through the item tap alone;
        // the hyphen-joined text below is sent only if the button is shown again.
        btnConfirm.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClickListener.onConfirm("上海市-" + area, areaID);
                dismiss();
            }
        });
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        // Turning clipping off lets the popup window extend beyond the screen bounds instead of
        // being fitted inside them.
        this.setClippingEnabled(false);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
        LineGridView gridData = (LineGridView) view.findViewById(R.id.gridData);
        // The layout's province grid is hidden, leaving the passed list as the only level.
        gridData.setVisibility(View.GONE);
        gridData2 = (LineGridView) view.findViewById(R.id.gridData2);
        gridData3 = (LineGridView) view.findViewById(R.id.gridData3);
        SelectAddrAdapter adapter = new SelectAddrAdapter(mContext, list);
        gridData2.setAdapter(adapter);
        gridData2.setVisibility(View.VISIBLE);
        gridData2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap hides the grid, records the area and reports it after the prefix and a
                // space, e.g. "上海市 " plus the name; the popup stays open until the background or
                // back button is tapped or the caller dismisses it.
                gridData2.setVisibility(View.GONE);
                area = list.get(position).getCity_name();
                areaID = list.get(position).getId();
                onConfirmClickListener.onConfirm("上海市 " + area, areaID);
            }
        });

        // There is no earlier level to step back to here, so back always closes the popup.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // title must not be null; an empty string keeps the layout's own title.
        if (!title.equals("")) {
            lblTitle.setText(title);
        }
        adapter.notifyDataSetChanged();
    }

    public void setConfirmClickListener(onConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
