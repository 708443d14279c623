/*
 * Builds a white, full-width popup of the given height in dp. It holds a 44 dp centered title
 * above a ListView of the items' names. The popup shows at the bottom of the anchor's window as
 * soon as it is constructed. The caller then sets an item click listener; the click position
 * equals the index in the list passed in, because the names are added in the same order. Touching
 * outside or pressing back closes it.
 */
package com.elratix.car.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.webxh.common.entity.ItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list popup at the bottom of the screen; it shows itself when built. heightDp is the
 * popup's height.
 */
public class PopupListSelectDialog extends PopupWindow {

    private ListView listView;

    /**
     * Shows itself before returning, so the anchor must already be attached to a window.
     */
    public PopupListSelectDialog(Activity context, View anchor, String title, List<ItemEntity> list, int heightDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(16);
        tvTitle.setGravity(Gravity.CENTER);
        layout.addView(tvTitle, ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density));
        List<String> names = new ArrayList<>();
        for (ItemEntity item : list) {
            names.add(item.getName());
        }
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        layout.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height includes the title: 300 dp at density 2 gives 600 px, 88 of which are the
        // title.
        setHeight((int) (heightDp * density));
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets touches outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Set after construction, so taps made while the popup is showing but before this call do
     * nothing.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
