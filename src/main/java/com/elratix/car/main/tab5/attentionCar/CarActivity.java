/*
 * Shows a list of followed cars with pull-to-refresh and load-more, under two tab buttons. Both
 * tabs and the pull gesture go through onRefresh, which resets pageNo to 1 and rebuilds the list
 * in initList. Load-more advances pageNo while it is below pageTotal. The list content is
 * generated locally as eight strings, and no presenter call is made. The refresh spinner is
 * started in initViews and stopped by initList, or by onRefresh when there is no connection.
 */
package com.elratix.car.main.tab5.attentionCar;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.R;
import com.elratix.car.main.tab5.adapter.CarAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注车辆
 */
public class CarActivity extends BaseMVPActivity<CarPresenter, CarModel> implements CarContract.View,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private CarAdapter mAdapter;
    private List<String> mList;
    private TextView mTvBtn1;
    private View mViewBtn1;
    private TextView mTvBtn2;
    private View mViewBtn2;
    /**
     * pageNo is the page last loaded and is reset to 1 on every refresh; pageTotal is the limit
     * load-more compares against.
     */
    private int pageNo = 1;
    private int pageTotal = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_car);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("关注车辆");

        mTvBtn1 = getView(R.id.mTvBtn1);
        mTvBtn2 = getView(R.id.mTvBtn2);
        mViewBtn1 = getView(R.id.mViewBtn1);
        mViewBtn2 = getView(R.id.mViewBtn2);
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
        //--------------------------------下拉刷新----------------------------
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.register_button_bg);//刷新条颜色
        //--------------------------------车辆列表----------------------------
        mAdapter = new CarAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        //--------------------------------上拉加载---------------------------------
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//设置加载动画
        //---------------------------------初始化查询数据-----------------------------
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        onRefresh();
    }


    //------------------------------点击事件-----------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack://标题：返回键
                finish();
                break;
            case R.id.mLayBtn1:
                // changeBtnBg greys out both tabs first, then the pressed one is highlighted; if
                // the order were reversed, the highlight would be cleared at once.
                changeBtnBg();
                mTvBtn1.setTextColor(getResources().getColor(R.color.c40d23));
                mViewBtn1.setVisibility(View.VISIBLE);
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
            case R.id.mLayBtn2:
                changeBtnBg();
                mTvBtn2.setTextColor(getResources().getColor(R.color.c40d23));
                mViewBtn2.setVisibility(View.VISIBLE);
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    private void changeBtnBg() {
        mTvBtn1.setTextColor(getResources().getColor(R.color.c_666));
        mTvBtn2.setTextColor(getResources().getColor(R.color.c_666));
        mViewBtn1.setVisibility(View.INVISIBLE);
        mViewBtn2.setVisibility(View.INVISIBLE);
    }

    //**********************************************************************************
    //*****************************************下拉刷新列表*****************************
    //**********************************************************************************
    @Override
    public void onRefresh() {
        // When checkedWifi() fails, the spinner stops. A toast appears only if items are already
        // listed, so opening the screen offline with an empty list shows no message.
        if (checkedWifi()) {
            pageNo = 1;
            initList();//初始化列表
        } else {
            mSwipeRefresh.setRefreshing(false);//结束刷新
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            }
        }
    }

    //**********************************************************************************
    //*****************************************上拉加载列表*****************************
    //**********************************************************************************
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off so it cannot reset pageNo during the load, and it is
        // turned back on at the end of this same method.
        mSwipeRefresh.setEnabled(false);//加载期间禁止下拉刷新
        // With pageNo 1 and pageTotal 1, 1 >= 1 holds, so loading ends. With pageTotal 3 and
        // pageNo 2, pageNo becomes 3 and the list is rebuilt.
        if (this.pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();//完成加载
        } else {
            this.pageNo++;
            initList();//初始化列表
        }
        mSwipeRefresh.setEnabled(true);
    }

    //------------------------------------设置车辆信息列表-----------------------------------
    private void initList() {
        // A new list is created on each call, so load-more replaces the items rather than
        // appending. The adapter ends up holding eight entries, "0mList" to "7mList".
        mList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            mList.add(i + "mList");
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
        }
        // This closes the spinner started by the tabs, by initViews or by the pull gesture.
        mSwipeRefresh.setRefreshing(false);//结束刷新
    }
}
