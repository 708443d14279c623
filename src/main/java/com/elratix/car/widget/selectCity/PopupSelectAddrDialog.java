/*
 * Shows a full-screen popup that walks the user through province, city and area, each in its own
 * grid, and reports each choice to a caller-supplied listener. Lower levels are not loaded here: a
 * province tap calls onNext(id, 1), a city tap calls onNext(id, 2), and the caller answers with
 * setCity and setArea to fill the second and third grids. The chosen names and ids live in six
 * string fields that the tap handlers fill and the back button clears level by level. The popup is
 * shown inside the constructor, so setConfirmClickListener must be called right after
 * construction, because the handlers call the listener directly.
 */
package com.elratix.car.widget.selectCity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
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
 * 省市区选择弹窗
 */
public class PopupSelectAddrDialog extends PopupWindow {
    private AppCompatActivity mContext;

    private TextView btnBack;//返回
    private TextView btnConfirm;//确定
    private TextView lblTitle;

    private LineGridView gridData;
    private LineGridView gridData2;
    private LineGridView gridData3;
    /**
     * Ids and names start as empty strings rather than null, so the back handler's equals checks
     * work and joined text shows an empty part.
     */
    private String provinceID = "";
    private String cityID = "";
    private String areaID = "";

    private String province = "";
    private String city = "";
    private String area = "";
    private onConfirmClickListener onConfirmClickListener;

    public interface onConfirmClickListener {
        /**
         * Four-argument form reports a full pick; an area tap joins names with spaces, e.g. "A B
         * C", while the confirm button joins them with hyphens.
         */
        void onConfirm(String value, String provinceId, String cityId, String areaId);

        void onNext(String parentId, int level);

        /**
         * Three-argument form fires right after onNext(cityID, 2); area is still empty then, so
         * the text ends in a trailing space, e.g. "A B ".
         */
        void onConfirm(String value, String provinceId, String cityId);
    }

    @SuppressLint("WrongConstant")
    public PopupSelectAddrDialog(AppCompatActivity mContext, View parent, String title, final List<CategoryEntity> list, int height) {
        super(mContext);
        this.mContext = mContext;
        View view = View.inflate(mContext, R.layout.layout_city, null);
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupWindow);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.popupwindow_image_camera));

        View view_back = view.findViewById(R.id.layBackground);
        btnBack = (TextView) view.findViewById(R.id.btnBack);
        btnConfirm = (TextView) view.findViewById(R.id.btnConfirm);
        lblTitle = (TextView) view.findViewById(R.id.textViewTitle);

        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With the confirm button hidden, choices reach the caller only through the item taps;
        // this handler runs only if the button is made visible again.
        btnConfirm.setVisibility(View.GONE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClickListener.onConfirm(province + "-" + city + "-" + area, provinceID, cityID, areaID);
                dismiss();
            }
        });
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A non-null background lets a focusable, outside-touchable PopupWindow close on outside
        // touches and the back key on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        update();
        gridData = (LineGridView) view.findViewById(R.id.gridData);
        gridData2 = (LineGridView) view.findViewById(R.id.gridData2);
        gridData3 = (LineGridView) view.findViewById(R.id.gridData3);
        SelectAddrAdapter adapter = new SelectAddrAdapter(mContext, list);
        gridData.setAdapter(adapter);
        gridData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This tap only hides the province grid on screen; the city grid appears once the
                // caller answers onNext with setCity.
                gridData.setVisibility(View.GONE);
                btnBack.setText("返回");
                province = list.get(position).getCity_name();
                provinceID = list.get(position).getId();
                onConfirmClickListener.onNext(provinceID, 1);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one level at a time: a chosen city (with its area) is cleared first,
                // then a chosen province; with neither chosen, the popup closes.
                if(!city.equals("")){
                    lblTitle.setText("城市");
                    btnBack.setText("取消");
                    gridData.setVisibility(View.GONE);
                    gridData2.setVisibility(View.VISIBLE);
                    gridData3.setVisibility(View.GONE);
                    city = "";
                    cityID = "";
                    area = "";
                    areaID = "";
                }else if(!province.equals("")){
                    lblTitle.setText("省份");
                    btnBack.setText("返回");
                    gridData.setVisibility(View.VISIBLE);
                    gridData2.setVisibility(View.GONE);
                    gridData3.setVisibility(View.GONE);
                    province = "";
                    provinceID = "";
                }else{
                    dismiss();
                }
            }
        });
        // title must not be null; an empty string keeps the layout's own title.
        if (!title.equals("")) {
            lblTitle.setText(title);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call builds a new adapter over the given cities and replaces the click handler, so taps
     * always index into the latest list.
     */
    public void setCity(final List<CategoryEntity> list) {
        lblTitle.setText("城市");
        btnBack.setText("取消");
        SelectAddrAdapter adapter = new SelectAddrAdapter(mContext, list);
        gridData2.setAdapter(adapter);
        gridData2.setVisibility(View.VISIBLE);
        gridData2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two callbacks go out in order: onNext first, so the caller can start loading
                // areas, then the three-part onConfirm.
                gridData2.setVisibility(View.GONE);
                city = list.get(position).getCity_name();
                cityID = list.get(position).getId();
                onConfirmClickListener.onNext(cityID,2);
                onConfirmClickListener.onConfirm(province  + " " + city  + " " + area, provinceID, cityID);
            }
        });
    }
    /**
     * Unlike the other levels, an area tap neither hides this grid nor dismisses the popup, so the
     * user can re-pick and each tap reports again.
     */
    public void setArea(final List<CategoryEntity> list) {
        lblTitle.setText("区县");
        btnBack.setText("取消");
        SelectAddrAdapter adapter = new SelectAddrAdapter(mContext, list);
        gridData3.setAdapter(adapter);
        gridData3.setVisibility(View.VISIBLE);
        gridData3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                area = list.get(position).getCity_name();
                areaID = list.get(position).getId();
                onConfirmClickListener.onConfirm(province  + " " + city  + " " + area, provinceID, cityID,areaID);
            }
        });
    }

    public void setConfirmClickListener(onConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
