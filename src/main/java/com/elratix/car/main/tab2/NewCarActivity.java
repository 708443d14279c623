/*
 * Shows new cars as a paged two-column grid, filtered by a typed keyword, a chosen brand or
 * series, a price option and an advanced search string. The filters live in fields that initList
 * sends to the presenter together with pageNo. Each filter change turns the refresh spinner on and
 * calls onRefresh, which goes back to page 1. Responses return through getTNewcarList or
 * getListFailure, which tell a first page from a later one by the SwipeRefreshLayout's refreshing
 * and enabled flags. initData also asks for the search option groups; getTBrandList keeps them as
 * JSON for the advanced filter screen and copies the "price" group into the price popup's list.
 */
package com.elratix.car.main.tab2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.main.tab2.adapter.NewCarAdapter;
import com.elratix.car.main.tab3.adapter.SRAdapter;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.webxh.common.tool.ScreenSizeUtil;
import com.webxh.common.view.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class NewCarActivity extends BaseMVPActivity<NewCarPresenter, NewCarModel>
        implements NewCarContract.View,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    private ClearEditText mEtSearch;
    private TextView mTvBrand,mTvPrice,mTvFiltrate;
    private ImageView mIvBrand,mIvPrice,mIvFiltrate;

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private NewCarAdapter mAdapter;
    private PopupWindow mPopupPrice;
    /**
     * pageNo is the 1-based page last asked for, and pageTotal comes from the latest response;
     * once pageNo reaches pageTotal, load-more stops.
     */
    private int pageNo = 1,pageTotal = 1;
    /**
     * The filter values start empty and are sent as they are with every list request. json stays
     * empty until the option groups arrive, and the advanced filter button checks it before
     * opening.
     */
    private String keyword="" ,brand_id = "",series_id="",search_str = "",json = "";
    /**
     * Filled in place by getTBrandList, so a price popup built before the groups arrive shows them
     * the next time it opens.
     */
    private List<BrandEntity.SearchListBean.ItemBean> mPriceList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab2_new_car);
    }

    @Override
    public void initViews() {
        mEtSearch = (ClearEditText) getView(R.id.mEtSearch);
        mTvBrand = (TextView) getView(R.id.mTvBrand);
        mTvPrice = (TextView) getView(R.id.mTvPrice);
        mTvFiltrate = (TextView) getView(R.id.mTvFiltrate);

        mIvBrand = (ImageView) getView(R.id.mIvBrand);
        mIvPrice = (ImageView) getView(R.id.mIvPrice);
        mIvFiltrate = (ImageView) getView(R.id.mIvFiltrate);

        mSwipeRefresh = (SwipeRefreshLayout) getView(R.id.mSwipeRefresh);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.register_button_bg);

        // The adapter starts with no rows; they come only from setNewData or addData in the
        // response handlers.
        mAdapter = new NewCarAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this,mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The spinner is turned on before initData's onRefresh runs, so the first response passes
        // the isRefreshing && isEnabled test in getTNewcarList and replaces the list.
        mSwipeRefresh.setRefreshing(true);

    }

    @Override
    public void initListeners() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {    //点击软键盘上的按钮
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The spinner must be on before onRefresh, so the reply is treated as a first
                    // page and replaces the rows.
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Both requests go out together, and the list does not wait for the option groups; the
        // price popup and the advanced screen depend on them.
        mPresenter.getTBrandList(mContext);
        onRefresh();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mLayBrand:        //选择品牌
                // The brand picker is opened in selecting mode under request code 1002, and its
                // result is handled in the 1002 branch of onActivityResult.
                startActivityForResult(new Intent(mContext, SelectBrandActivity.class).putExtra("isSelect",true),1002);
                break;
            case R.id.mLayPrice:        //价格筛选
                showDialogPrice(view);
                break;
            case R.id.mLayFiltrate:     //高级筛选
                // The advanced screen needs the serialized option groups, so while they are
                // missing the user is told to retry and the fetch is started again.
                if (json.isEmpty()){
                    ToastUtil.showShortToast("暂未获取到数据，请稍后重试");
                    mPresenter.getTBrandList(mContext);
                }else {
                    // The option groups go to the advanced screen as JSON, and its result comes
                    // back under request code 1001.
                    startActivityForResult(new Intent(mContext, NCAdvancedActivity.class)
                                    .putExtra("json",json), 1001
                    );
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a back press with nothing set, leaves every filter
        // unchanged.
        if (data==null)return;
        switch (requestCode){
            case 1001:
                // Both result codes take the three filter values and reload. RESULT_OK marks the
                // filter bar red, while result code 1002 puts back the default styling.
                if (resultCode == RESULT_OK){       //高级筛选固定Search数据
                    search_str = data.getStringExtra("search_str");
                    brand_id = data.getStringExtra("brand_id");
                    series_id = data.getStringExtra("series_id");

                    mTvFiltrate.setTextColor(getResources().getColor(R.color.c40d23));
                    mIvFiltrate.setImageResource(R.mipmap.ic_filtrate_red);
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }else if (resultCode == 1002){
                    search_str = data.getStringExtra("search_str");
                    brand_id = data.getStringExtra("brand_id");
                    series_id = data.getStringExtra("series_id");

                    mTvFiltrate.setTextColor(getResources().getColor(R.color.c_333));
                    mIvFiltrate.setImageResource(R.mipmap.ic_filtrate);
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                break;
            case 1002:                          //选择品牌
                // Picking a brand clears search_str, which drops any price or advanced search
                // string still set.
                search_str = "";
                brand_id = data.getStringExtra("brand_id");
                series_id = data.getStringExtra("series_id");

                mTvBrand.setTextColor(getResources().getColor(R.color.c40d23));
                mIvBrand.setImageResource(R.mipmap.ic_arrows_select);
                // The label shows the series name if one is given, otherwise the brand name,
                // otherwise the default "品牌". For example, an empty series and the brand "A" show
                // "A".
                if (data.getStringExtra("series_name").isEmpty()){
                    if (data.getStringExtra("brand_name").isEmpty()){
                        mTvBrand.setText("品牌");
                    }else {
                        mTvBrand.setText(data.getStringExtra("brand_name"));
                    }
                }else {
                    mTvBrand.setText(data.getStringExtra("series_name"));
                }
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }
    /**
     * 价格选择框
     */
    private void showDialogPrice(View parent) {
        // location[1] is the top of the tapped bar on screen. The popup height is the space below
        // the bar; for example, a screen height of 1920, a top of 300 and a bar of 120 give 1500.
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int popuHeight = ScreenUtils.getScreenHeight(mContext)
                - location[1] - parent.getMeasuredHeight(); // 得到菜单高度
        // Popup and its adapter are built once and reused; the adapter shares mPriceList.
        if (mPopupPrice == null) {
            LinearLayout popupLayout = (LinearLayout) LayoutInflater
                    .from(this).inflate(R.layout.popupwindow_classify, null,
                            false);
            View root_popupwindow = popupLayout
                    .findViewById(R.id.root_popupwindow);
            // Only the secondary list panel is used for price options, so the primary panel stays
            // hidden.
            root_popupwindow.setVisibility(View.GONE);
            LinearLayout layout = (LinearLayout) popupLayout
                    .findViewById(R.id.popupwindow);
            // The translucent layout fills the area behind the list, and tapping it closes the
            // popup.
            layout.setBackgroundResource(R.color.translucent_50_color);
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPopupPrice.dismiss();
                }
            });
            RecyclerView sub_listView = (RecyclerView) popupLayout
                    .findViewById(R.id.sub_listview);
            View sub_popupwindow = popupLayout
                    .findViewById(R.id.sub_popupwindow);
            sub_popupwindow.setVisibility(View.VISIBLE);

            // The adapter is built empty and then given mPriceList.
            final SRAdapter adapterSR = new SRAdapter(null);
            sub_listView.setLayoutManager(new LinearLayoutManager(mContext));
            sub_listView.setAdapter(adapterSR);

            adapterSR.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<BrandEntity.SearchListBean.ItemBean> data = adapter.getData();
                    switch (view.getId()){
                        case R.id.sub_item:
                            // Every item is cleared and only the tapped one is marked again, so at
                            // most one price option is selected.
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setSelect(false);
                                if (i == position) {
                                    data.get(i).setSelect(true);
                                    // search_str becomes a one-key JSON object built from the
                                    // item's search type and value id. Type "price" with id "3"
                                    // gives {"price":"3"}. This replaces any advanced search
                                    // string already set.
                                    search_str = "{\"" + data.get(i).getSearch_type() + "\":\"" +
                                            data.get(i).getValue_id() + "\"}";
                                    mTvPrice.setTextColor(getResources().getColor(R.color.c40d23));
                                    mIvPrice.setImageResource(R.mipmap.ic_arrows_select);
                                    mTvPrice.setText(data.get(i).getName());
                                }
                            }
                            adapterSR.notifyDataSetChanged();
                            mPopupPrice.dismiss();
                            mSwipeRefresh.setRefreshing(true);
                            onRefresh();
                            break;
                    }
                }
            });

            adapterSR.setNewData(mPriceList);

            // The popup's size is fixed when it is first built; later opens reuse it while still
            // recomputing popuHeight for the position. The last argument makes the popup
            // focusable.
            mPopupPrice = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), popuHeight,
                    true);
            // A background drawable is set, which lets the popup close on outside touches and on
            // the back key.
            mPopupPrice.setBackgroundDrawable(new BitmapDrawable());
        }
        // The y offset is the screen height minus the popup height, which puts the popup's top at
        // the bar's bottom edge. In the example, 1920 − 1500 = 420, which is 300 + 120.
        mPopupPrice.showAtLocation(parent, Gravity.TOP, 0,
                ScreenSizeUtil.getScreenHeight(mContext) - popuHeight);
        mPopupPrice.update();
    }

    @Override
    public void onRefresh() {
        if (checkedWifi()) {
            // The keyword is read only here, so load-more pages reuse the text from the last
            // refresh even if the box has changed since.
            keyword = mEtSearch.getText().toString();
            pageNo = 1;
            initList();
            // No page is appended while the first page is on its way.
            mAdapter.setEnableLoadMore(false);
        }else {
            mSwipeRefresh.setRefreshing(false);
            // When rows are already showing, they stay and a toast appears; when there are none,
            // the grid is hidden until the next successful response.
            if (mAdapter.getData().size()>0) {
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            }else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh stays disabled until the page arrives or fails, so the two loads don't
        // share the refreshing flag.
        mSwipeRefresh.setEnabled(false);
        // For example, with pageTotal 3, pageNo 3 ends the footer and pageNo 2 moves on to ask for
        // page 3.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        } else {
            pageNo++;
            initList();
        }
    }

    private void initList(){
        // Each request carries the current filters and the page number as a string.
        mPresenter.getTNewcarList(mContext,brand_id,series_id,search_str,keyword,pageNo + "");
    }

    @Override
    public void getTNewcarList(List<NewCarEntity> entity, int pageTotal) {
        // Shows the grid again in case the offline branch of onRefresh hid it.
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        // pageTotal is updated on every response, so a new filter can lengthen or shorten paging.
        this.pageTotal = pageTotal;
        // A first page replaces the list; a later page (pull-to-refresh still disabled) is
        // appended, even when a refresh started after it was requested.
        if (mSwipeRefresh.isRefreshing() && mSwipeRefresh.isEnabled()) {
            mAdapter.setNewData(entity);
            mSwipeRefresh.setRefreshing(false);
            // Turns load-more back on after onRefresh turned it off for the first page.
            mAdapter.setEnableLoadMore(true);
        } else {
            mAdapter.addData(entity);
            mAdapter.loadMoreComplete();
            mSwipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void getListFailure() {
        // A failed first page clears the list; a failed later page keeps the rows and steps pageNo
        // back, so the footer's retry asks for that page again.
        if (mSwipeRefresh.isEnabled()) {
            mAdapter.setNewData(null);
            mSwipeRefresh.setRefreshing(false);
            showNodata(0);
        } else if (!mSwipeRefresh.isRefreshing()) {
            pageNo--;
        }
        // Both failure paths turn pull-to-refresh back on and mark the load-more footer as failed.
        mSwipeRefresh.setEnabled(true);
        mAdapter.loadMoreFail();
    }

    @Override
    public void getTBrandList(List<BrandEntity.SearchListBean> entity) {
        // The whole group list is kept as JSON for the advanced filter screen.
        json = new Gson().toJson(entity);
        for (int i = 0;i<entity.size();i++){
            // Only the group whose search type is "price" fills the popup list. Clearing it first
            // means a repeated fetch, such as the retry from the advanced button, replaces the
            // items instead of adding them twice.
            if (entity.get(i).getSearch_type().equals("price")){
                mPriceList.clear();
                mPriceList.addAll(entity.get(i).getItems());
            }
        }
    }
}
