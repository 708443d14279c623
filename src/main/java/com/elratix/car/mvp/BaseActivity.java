/*
 * Base screen that fixes the order of setup in onCreate and keeps each activity in ActivityStack
 * from creation to destruction. Subclasses supply the layout, views, listeners and data through
 * four hooks. The loading, offline and empty states all use an optional layLoadingInfo panel with
 * three child areas. The panel found last is kept in mWaitView for stopLoading. Resume and pause
 * are reported to MobclickAgent.
 */
package com.elratix.car.mvp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.elratix.car.R;
import com.elratix.car.mvp.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;
import com.webxh.common.service.SystemBarTintManager;
import com.webxh.common.tool.UtilHelper;

public abstract class BaseActivity extends AppCompatActivity {
    protected static final String TAG = "BaseActivity";
    protected Context mContext;
    public SystemBarTintManager barTintManager;
    public InputMethodManager inputMethodManager;   //软键盘控制

    View mWaitView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityStack.addActivity(this);
        // The layout is set before initViews so its lookups can find views. initData runs last,
        // after listeners are attached.
        setContentView();
        barTintManager = new SystemBarTintManager(this);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.popActivity(this);
    }

    /**
     * The cast is unchecked and targets whatever type the caller assigns to. A wrong type fails
     * with ClassCastException at the call site, and an id absent from the layout gives null.
     */
    protected <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 初始化布局适配
     */
    public abstract void setContentView();

    /**
     * 编写布局代码
     */
    public abstract void initViews();

    /**
     * 添加点击事件
     */
    public abstract void initListeners();

    /**
     * 加载数据
     */
    public abstract void initData();

    /**
     * 检测网络
     */
    public boolean checkedWifi() {
        boolean bIsHaveInternet = UtilHelper.IsHaveInternet(getApplicationContext());
        // Screens without a layLoadingInfo panel skip all view changes but still get the
        // connectivity answer.
        mWaitView = findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            if (!bIsHaveInternet) {
                mWaitView.setVisibility(View.VISIBLE);
                mWaitView.findViewById(R.id.layLoading).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.VISIBLE);
                mWaitView.findViewById(R.id.layNoData).setVisibility(View.GONE);
            } else {
                // When online, the three child areas are hidden but the panel's own visibility is
                // left as it was.
                mWaitView.findViewById(R.id.layLoading).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoData).setVisibility(View.GONE);
            }
        }

        return bIsHaveInternet;
    }

    /**
     * 开启加载动画
     */
    protected void startLoading() {
        mWaitView = findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            mWaitView.setVisibility(View.VISIBLE);
            mWaitView.findViewById(R.id.layLoading).setVisibility(View.VISIBLE);
            mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
            mWaitView.findViewById(R.id.layNoData).setVisibility(View.GONE);
            ImageView mImg = (ImageView) mWaitView.findViewById(R.id.imgLoading);
            // The imgLoading drawable must be Animatable, or this cast throws.
            final Animatable anim = (Animatable) mImg.getDrawable();
            anim.start();
        }
    }

    /**
     * 停止加载动画
     */
    protected void stopLoading() {
        // Uses the panel from the last startLoading, checkedWifi or showNodata lookup. If none of
        // them has run, nothing happens.
        if (mWaitView != null) {
            ImageView mImg = (ImageView) mWaitView.findViewById(R.id.imgLoading);
            final Animatable anim = (Animatable) mImg.getDrawable();
            anim.stop();
            mWaitView.setVisibility(View.GONE);
        }
    }


    /**
     * 无数据
     */
    protected void showNodata(int count) {
        mWaitView = findViewById(R.id.layLoadingInfo);
        if (mWaitView != null) {
            // Any positive count hides the whole panel; zero or a negative count shows only the
            // no-data area.
            if (count > 0) {
                mWaitView.setVisibility(View.GONE);
            } else {
                mWaitView.setVisibility(View.VISIBLE);
                mWaitView.findViewById(R.id.layLoading).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoWifi).setVisibility(View.GONE);
                mWaitView.findViewById(R.id.layNoData).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
