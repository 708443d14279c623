/*
 * Shows a pull-to-refresh list titled 我的车源 that pages through entries. initListeners wires the
 * refresh layout and adapter and shows the spinner before initData calls onRefresh. A refresh
 * resets to page one, and load-more advances pageNo until it reaches pageTotal. Rows come from
 * initList, which builds eight generated strings and replaces the adapter's data with them.
 */
package com.elratix.car.main.tab5.myOptions;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.R;
import com.elratix.car.main.tab5.adapter.MyOptionsAdapter;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车源
 */
public class MyOptionsActivity extends BaseMVPActivity<MyOptionsPresenter, MyOptionsModel> implements MyOptionsContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private MyOptionsAdapter mAdapter;
    private List<String> mList;
    // 页码
    private int pageNo = 1;
    /**
     * Page count. Nothing here changes it from 1, and pageNo only rises while it is below
     * pageTotal, so onLoadMoreRequested always ends load-more at once.
     */
    private int pageTotal = 1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_my_options);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("我的车源");
        mSwipeRefresh = getView(R.id.mSwipeRefresh);
        mRecyclerView = getView(R.id.mRecyclerView);
    }

    @Override
    public void initListeners() {
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.register_button_bg);
        mAdapter = new MyOptionsAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The spinner is shown before initData triggers the first load; initList turns it off
        // again.
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initData() {
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                this.finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Without wifi, as judged by checkedWifi, the spinner stops and the toast appears only
        // when rows are already listed, so a failed first load shows no message.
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

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is disabled while the next page is decided. Because initList runs
        // synchronously, it is re-enabled straight after.
        mSwipeRefresh.setEnabled(false);
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
        } else {
            pageNo++;
            initList();
        }
        mSwipeRefresh.setEnabled(true);
    }

    private void initList(){
        mList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            mList.add(i + "mList");
            // Each pass hands the same growing list to setNewData, which replaces the adapter
            // data, so after the loop the adapter holds all eight rows, 0mList through 7mList.
            mAdapter.setNewData(mList);
            mAdapter.setEnableLoadMore(true);
        }
        mSwipeRefresh.setRefreshing(false);
    }
}
