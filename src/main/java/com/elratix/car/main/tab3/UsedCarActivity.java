/*
 * Shows a paged used-car list with search and filters, passing each request to UsedCarPresenter
 * and taking the answers in getTCarusedList, getListFailure and getTBrandList. A refresh asks for
 * page one and replaces the rows; a load-more asks for the next page and appends them. The
 * SwipeRefreshLayout's refreshing and enabled flags are the shared state that tells these
 * responses apart, so each code path that calls onRefresh turns the spinner on first, as a pull
 * does by itself. Filters arrive from the brand picker and the advanced screen as activity
 * results, from the price and mileage popups and from the search box, and every change starts a
 * refresh.
 */
package com.elratix.car.main.tab3;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.main.tab3.adapter.SRAdapter;
import com.elratix.car.main.tab3.adapter.UsedCarAdapter;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;
import com.webxh.common.tool.ScreenSizeUtil;
import com.webxh.common.tool.UtilHelper;
import com.webxh.common.view.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class UsedCarActivity extends BaseMVPActivity<UsedCarPresenter, UsedCarModel> implements UsedCarContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ClearEditText mEtSearch;
    private TextView mTvPrice, mTvBrand, mTvMileage, mTvFiltrate, mTvNumber;
    private ImageView mIvPrice, mIvBrand, mIvMileage, mIvFiltrate;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayout mLayNum;

    private UsedCarAdapter mAdapter;
    /**
     * pageNo is the page last requested, counting from 1, and pageTotal is the page count from the
     * latest response; both start at 1, so a load-more before any response ends the list at once.
     */
    private int pageNo = 1, pageTotal = 1;
    /**
     * Filter values sent with every list request: brand_id and series_id come from the picker
     * screens, search_str from the popups or the advanced screen. keyword is copied from the
     * search box only on refresh, so later pages keep the keyword of their first page. json stays
     * empty until getTBrandList runs.
     */
    private String series_id = "", brand_id = "", search_str = "", json = "", keyword;
    /**
     * Filled in place by getTBrandList, so a popup built once before that response shows the
     * options the next time it opens.
     */
    private List<BrandEntity.SearchListBean.ItemBean> mPriceList = new ArrayList<>(), mMileageList = new ArrayList<>();
    /**
     * Each popup is null until its tab is first tapped.
     */
    private PopupWindow mPopupPrice, mPopupMileage;
    /**
     * Replaced by every list response; the sell-car button refuses to open while it is empty.
     */
    private String sell_car_url = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab3_used_car);
    }

    @Override
    public void initViews() {
        mEtSearch = (ClearEditText) getView(R.id.mEtSearch);
        mLayNum = (LinearLayout) getView(R.id.mLayNum);
        mTvNumber = (TextView) getView(R.id.mTvNumber);
        mTvPrice = (TextView) getView(R.id.mTvPrice);
        mTvBrand = (TextView) getView(R.id.mTvBrand);
        mTvMileage = (TextView) getView(R.id.mTvMileage);
        mTvFiltrate = (TextView) getView(R.id.mTvFiltrate);
        mIvPrice = (ImageView) getView(R.id.mIvPrice);
        mIvBrand = (ImageView) getView(R.id.mIvBrand);
        mIvMileage = (ImageView) getView(R.id.mIvMileage);
        mIvFiltrate = (ImageView) getView(R.id.mIvFiltrate);
        mSwipeRefresh = (SwipeRefreshLayout) getView(R.id.mSwipeRefresh);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.register_button_bg);

        // Starts with no rows; load-more is bound to mRecyclerView, so scrolling to its end calls
        // onLoadMoreRequested.
        mAdapter = new UsedCarAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
    }

    @Override
    public void initListeners() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action hides the keyboard and refreshes; returning
                // false leaves every action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The spinner goes on before onRefresh so that getTCarusedList takes the
                    // response as a first page.
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // The option lists and page one are requested together; either may answer first, since
        // their handlers write separate fields.
        mSwipeRefresh.setRefreshing(true);
        mPresenter.getTBrandList(mContext);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLayBrand:
                // Request code 1002 routes the picked brand and series back to onActivityResult.
                startActivityForResult(new Intent(mContext, SelectBrandActivity.class).putExtra("isSelect", true), 1002);
                break;
            case R.id.mLayPrice:
                showDialogPrice(v);
                break;
            case R.id.mLayFiltrate:
                // json is empty until a brand-list response arrives, and stays empty if that
                // request failed, so the tap asks for it again and shows a short toast instead of
                // opening the screen.
                if (json.isEmpty()) {
                    ToastUtil.showShortToast("暂未获取到数据，请稍后重试");
                    mPresenter.getTBrandList(mContext);
                    return;
                }
                // The advanced screen gets every search list as JSON and answers under request
                // code 1001.
                startActivityForResult(new Intent(mContext, SCAdvancedActivity.class).putExtra("json", json), 1001);
                break;
            case R.id.mLayMileage:
                showDialogMileage(v);
                break;
            case R.id.mIvSellCar:
                if (sell_car_url.isEmpty()) {
                    ToastUtil.showShortToast("暂未获取到数据，请稍后重试");
                    return;
                }
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", sell_car_url));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only when checkedWifi returns true does a request go out; otherwise the spinner stops at
        // once.
        if (checkedWifi()) {
            keyword = mEtSearch.getText().toString();
            pageNo = 1;
            initList();
            // No page is appended while the first page is on its way.
            mAdapter.setEnableLoadMore(false);
        } else {
            mSwipeRefresh.setRefreshing(false);
            // Offline with rows already shown, the rows stay and a toast warns; with no rows, the
            // list is hidden.
            if (mAdapter.getData().size() > 0)
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            else mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is turned off until the next page arrives or fails.
        mSwipeRefresh.setEnabled(false);
        // Example: pageTotal 3 with page 3 already loaded gives pageNo 3, so the footer shows the
        // end and pull-to-refresh comes back.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        } else {
            // pageNo moves forward before the request; getListFailure steps it back if that page
            // fails, so 2 becomes 3 and returns to 2.
            pageNo++;
            initList();
            // Offline the list handler sends nothing and nothing answers, so the page has failed.
            if (!UtilHelper.IsHaveInternet(mContext)) getListFailure();
        }
    }

    private void initList() {
        // The current filters, the stored keyword and pageNo as a decimal string go to the
        // presenter.
        mPresenter.getTCarusedList(mContext, brand_id, series_id, search_str, keyword, pageNo + "");
    }

    @Override
    public void getTCarusedList(List<UsedCarEntity> list, int pageTotal, String total, String sell_car_url) {
        // Every response, first page or later, updates sell_car_url, the shown total and
        // pageTotal.
        this.sell_car_url = sell_car_url;
        mRecyclerView.setVisibility(View.VISIBLE);
        stopLoading();
        mLayNum.setVisibility(View.VISIBLE);
        mTvNumber.setText(total);
        this.pageTotal = pageTotal;
        // A first-page response (refreshing, pull-to-refresh enabled) replaces the data and
        // re-enables load-more; a load-more response (pull-to-refresh disabled) is appended, even
        // when a refresh started after it was requested.
        if (mSwipeRefresh.isRefreshing() && mSwipeRefresh.isEnabled()) {
            // setNewData replaces the rows; load-more, turned off in onRefresh, is turned back on.
            mAdapter.setNewData(list);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else {
            // loadMoreComplete resets the footer so the next scroll to the end can ask again;
            // pull-to-refresh, turned off in onLoadMoreRequested, comes back.
            mAdapter.addData(list);
            mAdapter.loadMoreComplete();
            mSwipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void getListFailure() {
        // A failed first page clears the whole list and shows the empty state; a failed load-more
        // keeps the rows and steps pageNo back, so the footer's retry asks for that page again.
        if (mSwipeRefresh.isEnabled()) {
            mLayNum.setVisibility(View.GONE);
            mAdapter.setNewData(null);
            mSwipeRefresh.setRefreshing(false);
            showNodata(0);
        } else if (!mSwipeRefresh.isRefreshing()) {
            pageNo--;
        }
        // Both failure branches end with pull-to-refresh on and the footer in its failed state.
        mSwipeRefresh.setEnabled(true);
        mAdapter.loadMoreFail();
    }

    @Override
    public void getTBrandList(List<BrandEntity.SearchListBean> mList) {
        // The whole list, every search type included, is kept as JSON for the advanced screen
        // before the price and mileage items are copied out.
        json = new Gson().toJson(mList);
        for (int i = 0; i < mList.size(); i++) {
            // Only the "price" and "mileage" types fill popup lists; if a type appears twice, the
            // later one wins because each match clears the list first.
            if (mList.get(i).getSearch_type().equals("price")) {
                mPriceList.clear();
                mPriceList.addAll(mList.get(i).getItems());
            } else if (mList.get(i).getSearch_type().equals("mileage")) {
                mMileageList.clear();
                mMileageList.addAll(mList.get(i).getItems());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that finishes without a result intent changes no filter and starts no refresh.
        if (null == data) return;
        switch (requestCode) {
            case 1001:
                // RESULT_OK applies the returned filters and highlights the filter tab; result
                // code 1002 applies them too but sets the tab back to its plain colour and icon.
                // Any other result code is ignored.
                if (resultCode == RESULT_OK) {
                    search_str = data.getStringExtra("search_str");
                    brand_id = data.getStringExtra("brand_id");
                    series_id = data.getStringExtra("series_id");
                    mTvFiltrate.setTextColor(getResources().getColor(R.color.c40d23));
                    mIvFiltrate.setImageResource(R.mipmap.ic_filtrate_red);
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                } else if (resultCode == 1002) {
                    search_str = data.getStringExtra("search_str");
                    brand_id = data.getStringExtra("brand_id");
                    series_id = data.getStringExtra("series_id");
                    mTvFiltrate.setTextColor(getResources().getColor(R.color.c_333));
                    mIvFiltrate.setImageResource(R.mipmap.ic_filtrate);
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                break;
            case 1002:
                // The brand picker's result is taken whatever its result code; the tab then shows
                // the series name, else the brand name, else the default label.
                brand_id = data.getStringExtra("brand_id");
                series_id = data.getStringExtra("series_id");
                mTvBrand.setTextColor(getResources().getColor(R.color.c40d23));
                mIvBrand.setImageResource(R.mipmap.ic_arrows_select);
                if (data.getStringExtra("series_name").isEmpty()) {
                    if (data.getStringExtra("brand_name").isEmpty()) mTvBrand.setText("品牌");
                    else mTvBrand.setText(data.getStringExtra("brand_name"));
                } else mTvBrand.setText(data.getStringExtra("series_name"));
                mSwipeRefresh.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    private void showDialogPrice(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Height of the area below the tab: screen height minus the tab's top and its height.
        // Example: screen 1920, tab top 300, tab height 100 gives 1520.
        int mHeight = ScreenUtils.getScreenHeight(mContext) - location[1] - v.getMeasuredHeight();

        // The popup is built once and reused later. Its height is fixed at the first tap, even if
        // the tab moves afterwards; its adapter shares mPriceList.
        if (mPopupPrice == null) {
            final LinearLayout mView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_classify, null, false);
            // The shared classify layout is cut down to its sub list: the root section is hidden
            // and the sub section shown.
            mView.findViewById(R.id.root_popupwindow).setVisibility(View.GONE);
            LinearLayout mPopupView = (LinearLayout) mView.findViewById(R.id.popupwindow);
            mPopupView.setBackgroundResource(R.color.translucent_50_color);
            // A tap on the translucent backdrop closes the popup.
            mPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupPrice.dismiss();
                }
            });
            RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.sub_listview);

            mView.findViewById(R.id.sub_popupwindow).setVisibility(View.VISIBLE);
            final SRAdapter mAdapter = new SRAdapter(null);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<BrandEntity.SearchListBean.ItemBean> mData = adapter.getData();
                    switch (view.getId()) {
                        case R.id.sub_item:
                            // Every item is unselected, then only the tapped one is selected;
                            // search_str becomes a one-key JSON object built by concatenation, so
                            // type "price" with id "5" gives {"price":"5"}.
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setSelect(false);
                                if (i == position) {
                                    mData.get(i).setSelect(true);
                                    search_str = "{\"" + mData.get(i).getSearch_type() + "\":\"" + mData.get(i).getValue_id() + "\"}";
                                    mTvPrice.setTextColor(getResources().getColor(R.color.c40d23));
                                    mIvPrice.setImageResource(R.mipmap.ic_arrows_select);
                                    mTvPrice.setText(mData.get(i).getName());
                                }
                            }
                            // The marks are redrawn, the popup closes and a refresh starts with
                            // the spinner on, so page one replaces the rows.
                            mAdapter.notifyDataSetChanged();
                            mPopupPrice.dismiss();
                            mSwipeRefresh.setRefreshing(true);
                            onRefresh();
                            break;
                    }
                }
            });
            // If the brand list has not arrived yet, the popup opens with no rows.
            mAdapter.setNewData(mPriceList);

            // Full screen width and the height measured above; true makes the popup focusable. The
            // empty BitmapDrawable gives it a background, which older Android versions need before
            // outside touches or Back close a PopupWindow.
            mPopupPrice = new PopupWindow(mView, ScreenUtils.getScreenWidth(mContext), mHeight, true);
            mPopupPrice.setBackgroundDrawable(new BitmapDrawable());
        }

        // The y offset is screen height minus mHeight, putting the popup's top at the tab's bottom
        // edge: with both screen helpers reporting 1920, 1920 minus 1520 gives 400.
        mPopupPrice.showAtLocation(v, Gravity.TOP, 0, ScreenSizeUtil.getScreenHeight(mContext) - mHeight);
        mPopupPrice.update();
    }

    /**
     * Same flow as showDialogPrice, driven by mMileageList, mPopupMileage and the mileage tab; a
     * pick also writes search_str, replacing whatever it held.
     */
    private void showDialogMileage(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int mHeight = ScreenUtils.getScreenHeight(mContext) - location[1] - v.getMeasuredHeight();

        if (mPopupMileage == null) {
            final LinearLayout mView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popupwindow_classify, null, false);
            mView.findViewById(R.id.root_popupwindow).setVisibility(View.GONE);
            LinearLayout mPopupView = (LinearLayout) mView.findViewById(R.id.popupwindow);
            mPopupView.setBackgroundResource(R.color.translucent_50_color);
            mPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupMileage.dismiss();
                }
            });
            RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.sub_listview);

            mView.findViewById(R.id.sub_popupwindow).setVisibility(View.VISIBLE);
            final SRAdapter mAdapter = new SRAdapter(null);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<BrandEntity.SearchListBean.ItemBean> mData = adapter.getData();
                    switch (view.getId()) {
                        case R.id.sub_item:
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setSelect(false);
                                if (i == position) {
                                    mData.get(i).setSelect(true);
                                    search_str = "{\"" + mData.get(i).getSearch_type() + "\":\"" + mData.get(i).getValue_id() + "\"}";
                                    mTvMileage.setTextColor(getResources().getColor(R.color.c40d23));
                                    mIvMileage.setImageResource(R.mipmap.ic_arrows_select);
                                    mTvMileage.setText(mData.get(i).getName());
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            mPopupMileage.dismiss();
                            mSwipeRefresh.setRefreshing(true);
                            onRefresh();
                            break;
                    }
                }
            });
            // If the brand list has not arrived yet, this popup also opens with no rows.
            mAdapter.setNewData(mMileageList);

            mPopupMileage = new PopupWindow(mView, ScreenUtils.getScreenWidth(mContext), mHeight, true);
            mPopupMileage.setBackgroundDrawable(new BitmapDrawable());
        }

        mPopupMileage.showAtLocation(v, Gravity.TOP, 0, ScreenSizeUtil.getScreenHeight(mContext) - mHeight);
        mPopupMileage.update();
    }
}
