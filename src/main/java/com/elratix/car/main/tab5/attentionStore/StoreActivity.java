/*
 * Shows a pull-to-refresh, load-more list, currently filled with eight generated text rows rather
 * than fetched data. initViews builds the swipe layout and adapter and turns the spinner on.
 * initData then triggers onRefresh, which resets pageNo and rebuilds the list through initList,
 * and initList stops the spinner. Load-more compares pageNo with pageTotal to either end paging or
 * advance a page. initViews must run before initData, since both callbacks use the views and
 * adapter it creates.
 */
package com.elratix.car.main.tab5.attentionStore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.R;
import com.elratix.car.main.tab5.adapter.StoreAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的店铺
 */

public class StoreActivity extends BaseMVPActivity<StorePresenter, StoreModel> implements StoreContract.View,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private StoreAdapter mAdapter;

    //设置一些全局变量
    private List<String> mList;//假数据需要
    private int pageNo = 1; // 分页页数
    private int pageTotal = 1; // 分页总页数

    //设置内容试图
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_store);
    }

    //初始化页面控件
    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("关注店铺");
        mSwipeRefresh = (SwipeRefreshLayout) getView(R.id.mSwipeRefresh);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);
        //设置刷新
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.register_button_bg);

        //设置适配器
        mAdapter = new StoreAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Registering against mRecyclerView lets the adapter call onLoadMoreRequested when the
        // list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        //初始化第一次进来的时候显示刷新ui
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
        }
    }

    /*******
     * 下拉刷新
     *****/
    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped and pageNo is left unchanged; the toast appears only
        // when rows are already on screen, so an empty first screen gets no message.
        if (checkedWifi()) {
            pageNo = 1;
            initList();
        } else {
            mSwipeRefresh.setRefreshing(false);
            if (mAdapter.getData().size() > 0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            }
        }
    }

    /*******
     * 加载更多
     *****/
    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the next page is handled, so a refresh cannot reset
        // pageNo midway; it is re-enabled afterwards.
        mSwipeRefresh.setEnabled(false);
        // With pageNo 1 and pageTotal 1, this branch is taken at once and the adapter shows its
        // end-of-list state.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }


    /**
     * 初始化数据
     **/
    private void initList() {
        // Builds a new list of eight rows, 0mList through 7mList, whatever pageNo is, so each load
        // replaces the content instead of appending to it.
        mList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            mList.add(i + "mList");
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
        }
        mSwipeRefresh.setRefreshing(false);
    }

}
