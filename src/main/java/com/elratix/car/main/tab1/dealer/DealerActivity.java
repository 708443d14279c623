/*
 * Shows a paged, filterable list of dealers. The distance popup, the type popup, the brand picker
 * and the search box each write a filter field, turn on the swipe spinner and call onRefresh,
 * which resets pageNo to 1 and asks the presenter for page one through initList; scrolling to the
 * end asks for the next page instead. Results come back through getTDealerList or getListFailure,
 * which read the swipe layout's refreshing and enabled flags to tell a fresh first page from an
 * appended one. A Baidu location listener stores coordinates in App that every request sends, and
 * getTBrandList fills the distance options.
 */
package com.elratix.car.main.tab1.dealer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.main.tab1.adapter.DealerAdapter;
import com.elratix.car.main.tab1.adapter.SelectAreaAdapter;
import com.elratix.car.main.tab1.adapter.SelectDistanceAdapter;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.service.LocationService;
import com.elratix.car.utils.ToastUtil;
import com.webxh.common.tool.ScreenSizeUtil;
import com.webxh.common.view.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 经销商
 **/
public class DealerActivity extends BaseMVPActivity<DealerPresenter, DealerModel> implements DealerContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private PopupWindow mPopupArea;
    private TextView mTvDistance;
    private TextView mTvArea;
    private TextView mTvBrand;
    private ImageView mIvDistance;
    private ImageView mIvArea;
    private ImageView mIvBrand;
    private ClearEditText mEtSearch;

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private DealerAdapter mAdapter;
    /**
     * pageNo is the last page requested, starting at 1; pageTotal comes from the most recent
     * response and caps load-more.
     */
    private int pageNo = 1;
    private int pageTotal = 1;
    /**
     * The filters start as empty strings and are sent unchanged until a popup or the brand picker
     * sets them; search_str holds a one-key JSON object built in showDialogDistance.
     */
    private String search_str="";
    private String type_id="";
    private String brand_id="";
    private String series_id="";
    private String keyword ="";
    /**
     * Distance options for the distance popup's adapter; getTBrandList refills this same list
     * object in place rather than replacing it.
     */
    private List<BrandEntity.DistanceListBean> mBeanList = new ArrayList<>();
    /**
     * Both popups are built lazily on first open and reused afterwards.
     */
    private PopupWindow mPopupDiatance;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_dealer);
    }

    @Override
    public void initViews() {
        mTvDistance = (TextView) getView(R.id.mTvDistance);
        mTvArea = (TextView) getView(R.id.mTvArea);
        mTvBrand = (TextView) getView(R.id.mTvBrand);
        mIvDistance = (ImageView) getView(R.id.mIvDistance);
        mIvArea = (ImageView) getView(R.id.mIvArea);
        mIvBrand = (ImageView) getView(R.id.mIvBrand);
        mEtSearch = (ClearEditText) getView(R.id.mEtSearch);

        mSwipeRefresh=(SwipeRefreshLayout) getView(R.id.mSwipeRefresh);
        mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.register_button_bg);
        // The adapter starts with no rows; the first response fills it through setNewData.
        mAdapter = new DealerAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Scrolling near the end of mRecyclerView triggers onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // With the spinner on, a first-page response that arrives while it is still spinning is
        // treated by getTDealerList as a refresh and replaces the list instead of being appended.
        mSwipeRefresh.setRefreshing(true);
    }

    @Override
    public void initListeners() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload; returning false leaves the
                // action to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(DealerActivity.this.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The spinner goes on before onRefresh so the response is recognised as a
                    // refresh.
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                return false;
            }
        });
    }

    /**
     * Fixed type choices shown in the popup opened from mLayArea; each entry's id, "0" to "3",
     * becomes type_id when picked.
     */
    List<CategoryEntity> mTypeList = new ArrayList<>();

    @Override
    public void initData() {
        mTypeList.add(new CategoryEntity("0", "不限"));
        mTypeList.add(new CategoryEntity("1", "新车"));
        mTypeList.add(new CategoryEntity("2", "二手车"));
        mTypeList.add(new CategoryEntity("3", "其他"));

        //获取定位服务
        locationService = ((App) getApplication()).locationService;
        //注册监听
        locationService.registerListener(myListener);
        //配置定位SDK参数

        LocationClientOption option = locationService.getDefaultLocationClientOption();
        // The default option is adjusted before setLocationOption, so the scan span and the
        // address and description flags apply when start runs.
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);

        locationService.setLocationOption(option);
        //开始定位
        locationService.start();

        mPresenter.getTBrandList(mContext);
        // The dealer request goes out at once with whatever coordinates App already holds; the
        // location callback updates them asynchronously, and requests made after it fires carry
        // the new position.
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and the client stopped before the activity goes, matching
        // the register and start in initData.
        locationService.unregisterListener(myListener);
        locationService.stop();
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        // When checkedWifi returns false no request is sent and the spinner is switched off.
        if(checkedWifi()){
            // keyword is re-read from the search box on every refresh, so typed text only takes
            // effect through this path.
            keyword  =  mEtSearch.getText().toString();
            pageNo = 1;
            initList();
            // No page is appended while the first page is on its way.
            mAdapter.setEnableLoadMore(false);
        }
        else{
            mSwipeRefresh.setRefreshing(false);
            // With rows already shown the list stays and a toast reports the network problem; with
            // none the list is hidden.
            if (mAdapter.getData().size()>0){
                ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            }
            else{
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.mIvTitleBack) {
            this.finish();

        } else if (i == R.id.mLayDistance) {
            showDialogDistance(v);

        } else if (i == R.id.mLayArea) {
            showDialogArea(v);

        } else if (i == R.id.mLayBrand) {
            // Request code 1001 is the one onActivityResult matches to read the chosen brand and
            // series.
            startActivityForResult(new Intent(mContext, SelectBrandActivity.class)
                            .putExtra("isBrand", true)
                            .putExtra("isSelect", true),
                    1001);
        }
    }

    /**
     * Pull-to-refresh is switched off until the requested page arrives or fails, so the two paging
     * paths do not overlap.
     */
    @Override
    public void onLoadMoreRequested() {
        mSwipeRefresh.setEnabled(false);
        // Example: with pageTotal 3, pageNo 3 ends loading and shows the end footer, while pageNo
        // 1 becomes 2 and page 2 is requested. Pull-to-refresh is re-enabled on the end branch
        // because no response will arrive to do it.
        if (pageNo >= pageTotal) {
            mAdapter.loadMoreEnd();
            mSwipeRefresh.setEnabled(true);
        } else {
            pageNo++;
            initList();
        }
    }

    private void initList() {
        // Coordinates and the page number go out as text by appending to an empty string, so a
        // latitude of 31.2 is sent as "31.2" and page 2 as "2".
        mPresenter.getTDealerList(mContext,
                search_str ,
                 type_id ,
                 brand_id ,
                series_id,
                keyword,
                App.app.mCurrentLat + "",
                App.app.mCurrentLon + "",
                pageNo + "");
    }

    @Override
    public void getTDealerList(List<DealerEntity> mlist, int pageTotal) {
        mRecyclerView.setVisibility(View.VISIBLE);
        // pageTotal is stored before branching so the next load-more decision uses this response's
        // count.
        stopLoading();
        this.pageTotal = pageTotal;
        // A refresh is told by the swipe spinner, which every refresh path sets beforehand; a
        // load-more page (pull-to-refresh disabled) is appended even when a refresh started after it.
        if(mSwipeRefresh.isRefreshing() && mSwipeRefresh.isEnabled()){
            // setNewData replaces every row, then load-more is switched back on after onRefresh
            // disabled it.
            mAdapter.setNewData(mlist);
            mSwipeRefresh.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }
        else {
            // addData appends after the existing rows, and loadMoreComplete lets the footer ask
            // for the next page.
            mAdapter.addData(mlist);
            mAdapter.loadMoreComplete();
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * A failed first page clears the list; a failed later page keeps the rows and steps pageNo
     * back, so the footer's retry asks for that page again.
     */
    @Override
    public void getListFailure() {
        // Pull-to-refresh is enabled only outside a load-more request, so this branch handles a
        // failed refresh.
        if (mSwipeRefresh.isEnabled()) {
            mAdapter.setNewData(null);
            mSwipeRefresh.setRefreshing(false);
            showNodata(0);
        } else if (!mSwipeRefresh.isRefreshing()) {
            pageNo--;
        }
        // Pull-to-refresh is turned back on in every failure case, and loadMoreFail shows the
        // retry footer.
        mSwipeRefresh.setEnabled(true);
        mAdapter.loadMoreFail();
    }

    @Override
    public void getTBrandList(List<BrandEntity.DistanceListBean> mBeanList) {
        // Cleared and refilled rather than reassigned, so anything holding this list object sees
        // the new options.
        this.mBeanList.clear();
        this.mBeanList.addAll(mBeanList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent there is nothing to read, whatever the request code.
        if (data == null) return;
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    brand_id = data.getStringExtra("brand_id");
                    series_id = data.getStringExtra("series_id");
                    String name = data.getStringExtra("brand_name");
                    mTvBrand.setTextColor(getResources().getColor(R.color.c40d23));
                    mIvBrand.setImageResource(R.mipmap.ic_arrows_select);
                    // An empty brand name resets the label to a fixed text, while brand_id and
                    // series_id still take the returned values.
                    if (name.isEmpty()) {
                        mTvBrand.setText("不限品牌");
                    } else {
                        mTvBrand.setText(name);
                    }
                    // The list then reloads as a refresh with the new brand filter.
                    mSwipeRefresh.setRefreshing(true);
                    onRefresh();
                }
                break;

        }
    }

    private void showDialogArea(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // popupHeight is the screen height below the clicked view: with a 1920 screen, a view top
        // of 300 and a view height of 100 it is 1520.
        int popupHeight = ScreenUtils.getScreenHeight(mContext) - location[1] - v.getMeasuredHeight();
        // The popup is built once; later calls reuse it with the size it was built with and only
        // recompute the y offset.
        if (mPopupArea == null) {

            LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.popupwindow_classify, null, false);
            LinearLayout mLayout = (LinearLayout) popupLayout.findViewById(R.id.mLayout);
            // The shared popup layout is used with its root section hidden and only the sub list
            // shown.
            popupLayout.findViewById(R.id.root_popupwindow).setVisibility(View.GONE);
            final LinearLayout popupwindow = (LinearLayout) popupLayout.findViewById(R.id.popupwindow);
            popupwindow.setBackgroundResource(R.color.translucent_50_color);
            // Taps on the translucent area around the list close the popup.
            popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupArea.dismiss();
                }
            });

            RecyclerView subListview = (RecyclerView) popupLayout.findViewById(R.id.sub_listview);
            popupLayout.findViewById(R.id.sub_popupwindow).setVisibility(View.VISIBLE);
            final SelectAreaAdapter srAdapter = new SelectAreaAdapter(null);
            subListview.setLayoutManager(new LinearLayoutManager(mContext));
            subListview.setAdapter(srAdapter);
            srAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<CategoryEntity> data = adapter.getData();
                    if (view.getId() == R.id.sub_item) {
                        // Clears every flag, then sets the tapped one, so exactly one entry ends
                        // up selected.
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelect(false);
                            if (i == position) {
                                data.get(i).setSelect(true);
                            }
                        }
                        mTvArea.setTextColor(getResources().getColor(R.color.c40d23));
                        mIvArea.setImageResource(R.mipmap.ic_arrows_select);
                        srAdapter.notifyDataSetChanged();
                        mPopupArea.dismiss();
                        mTvArea.setText(data.get(position).getCity_name());
                        // type_id takes the picked entry's id, e.g. "2" for the third entry, and
                        // the list reloads as a refresh.
                        type_id = data.get(position).getId();
                        mSwipeRefresh.setRefreshing(true);
                        onRefresh();

                    }

                }
            });
            srAdapter.setNewData(mTypeList);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
            // The list box is capped at a third of the screen once the row count times 40 reaches
            // it: 4 rows give 160, below 640 on a 1920 screen, so the height stays as laid out.
            if (srAdapter.getData().size() * 40 >= ScreenUtils.getScreenHeight(mContext) / 3) {
                layoutParams.height = ScreenUtils.getScreenHeight(mContext) / 3;
                mLayout.setLayoutParams(layoutParams);

            }

            mPopupArea = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), popupHeight,
                    true);
            mPopupArea.setBackgroundDrawable(new BitmapDrawable());

        }
        // The y offset is the screen height minus popupHeight, which puts the popup's top at the
        // clicked view's bottom edge: 1920 minus 1520 gives 400, that is 300 plus 100.
        mPopupArea.showAtLocation(v, Gravity.TOP, 0, ScreenSizeUtil.getScreenHeight(mContext)
                - popupHeight);
        mPopupArea.update();

    }

    private void showDialogDistance(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Same geometry and lazy build as showDialogArea, here for the distance options.
        int popupHeight = ScreenUtils.getScreenHeight(mContext) - location[1] - v.getMeasuredHeight();
        if (mPopupDiatance == null) {

            LinearLayout popupLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.popupwindow_classify, null, false);
            LinearLayout mLayout = (LinearLayout) popupLayout.findViewById(R.id.mLayout);
            popupLayout.findViewById(R.id.root_popupwindow).setVisibility(View.GONE);
            final LinearLayout popupwindow = (LinearLayout) popupLayout.findViewById(R.id.popupwindow);
            popupwindow.setBackgroundResource(R.color.translucent_50_color);
            popupwindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupDiatance.dismiss();
                }
            });

            RecyclerView subListview = (RecyclerView) popupLayout.findViewById(R.id.sub_listview);
            popupLayout.findViewById(R.id.sub_popupwindow).setVisibility(View.VISIBLE);
            final SelectDistanceAdapter srAdapter = new SelectDistanceAdapter(null);
            subListview.setLayoutManager(new LinearLayoutManager(mContext));
            subListview.setAdapter(srAdapter);
            srAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<BrandEntity.DistanceListBean> data = adapter.getData();
                    if (view.getId() == R.id.sub_item) {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setSelect(false);
                            if (i == position) {
                                data.get(i).setSelect(true);
                            }
                        }
                        srAdapter.notifyDataSetChanged();
                        mPopupDiatance.dismiss();
                        mTvDistance.setText(data.get(position).getName());
                        //按所选条件拼接搜索字符串
                        search_str="{\""+data.get(position).getSearch_type()+"\":\""+ data.get(position).getValue_id() +"\"}";

                        mTvDistance.setTextColor(getResources().getColor(R.color.c40d23));
                        mIvDistance.setImageResource(R.mipmap.ic_arrows_select);
                        mSwipeRefresh.setRefreshing(true);
                        onRefresh();
                    }

                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
            // mBeanList is only filled by getTBrandList; it starts empty, so a popup opened before
            // that response shows the options the next time it opens.
            if (mBeanList.size() * 40 >= ScreenUtils.getScreenHeight(mContext) / 3) {
                layoutParams.height = ScreenUtils.getScreenHeight(mContext) / 3;
                mLayout.setLayoutParams(layoutParams);
            }
            srAdapter.setNewData(mBeanList);
            mPopupDiatance = new PopupWindow(popupLayout, ScreenUtils.getScreenWidth(mContext), popupHeight,
                    true);
            mPopupDiatance.setBackgroundDrawable(new BitmapDrawable());

        }
        mPopupDiatance.showAtLocation(v, Gravity.TOP, 0, ScreenSizeUtil.getScreenHeight(mContext)
                - popupHeight);
        mPopupDiatance.update();

    }
    /**
     * Set in initData from the App instance and used again in onDestroy, so both rely on initData
     * having run.
     */
    public LocationService locationService;

    /**
     * ******************1、定位获取********************
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * 实现实位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location != null) {
                // Only a non-null location updates the stored coordinates, which initList reads on
                // each request.
                App.app.mCurrentLat = location.getLatitude();
                App.app.mCurrentLon = location.getLongitude();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
            Log.d("App", s + i);
        }
    }

}
