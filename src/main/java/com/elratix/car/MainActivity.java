/*
 * Hosts five tab screens inside one window by starting each tab's activity through the local
 * activity manager and placing that activity's decor view in the container. onCreate stores the
 * instance in the static field, collects the five tab labels and shows tab 0. A click is matched
 * against the labels by identity and turned into an index for setSelect. setSelect swaps the
 * container's content and recolours every label, so the same index must address both TAB_CLASSES
 * and mTabs.
 */
package com.elratix.car;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elratix.car.main.tab1.HomePageActivity;
import com.elratix.car.main.tab2.NewCarActivity;
import com.elratix.car.main.tab3.UsedCarActivity;
import com.elratix.car.main.tab4.CarServeActivity;
import com.elratix.car.main.tab5.MineActivity;

/**
 * 主页：底部五个标签，内容是标签页面的窗口
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

    /**
     * Lets the tab screens switch tabs, e.g. the home page's "new cars" entry.
     */
    public static MainActivity instence;

    /**
     * The order here must match the label order in mTabs, because setSelect uses one index for
     * both arrays.
     */
    private static final Class<?>[] TAB_CLASSES = {HomePageActivity.class, NewCarActivity.class,
            UsedCarActivity.class, CarServeActivity.class, MineActivity.class};

    private FrameLayout mLayContainer;
    private TextView[] mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setSelect(0) starts the first tab, so the home screen can already reach this
        // instance when it is created.
        instence = this;
        setContentView(R.layout.activity_main);
        mLayContainer = (FrameLayout) findViewById(R.id.mLayContainer);
        mTabs = new TextView[]{(TextView) findViewById(R.id.mTvTabHome), (TextView) findViewById(R.id.mTvTabNewCar),
                (TextView) findViewById(R.id.mTvTabUsedCar), (TextView) findViewById(R.id.mTvTabServe),
                (TextView) findViewById(R.id.mTvTabMine)};
        setSelect(0);
    }

    /**
     * Shows tab 0-4; a tab screen is created once and kept, later selections bring it back.
     */
    public void setSelect(int index) {
        // The id is "tab" plus the index, e.g. "tab2" for the used-car screen. An index outside
        // 0-4 throws at the array lookup, before the container is touched.
        View view = getLocalActivityManager()
                .startActivity("tab" + index, new Intent(this, TAB_CLASSES[index]))
                .getDecorView();
        // Without clearing, the FrameLayout would stack the new tab's view over the old one.
        mLayContainer.removeAllViews();
        mLayContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < mTabs.length; i++) {
            // The chosen label is red and all the others are grey.
            mTabs[i].setTextColor(i == index ? 0xffc40d23 : 0xff666666);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so a click on a view that is not one of the five labels
        // selects nothing.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                setSelect(i);
            }
        }
    }
}
