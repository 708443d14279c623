/*
 * Shows a brand picker: a list sorted by PinyinComparators with a letter side bar, plus a header
 * that holds a search box and a horizontal strip of hot brands. initData reads the isSelect and
 * isBrand extras and asks the presenter for brands, and the presenter calls back getTbrandList,
 * which rebuilds the sorted list on every response. Picking a brand either returns brand_id and
 * brand_name at once when isBrand is true, or opens SelectSeriesActivity with request code 1001.
 * When that screen returns data, the brand and the series, model and price fields are passed back
 * to this screen's caller. brand_id and brand_name are saved at click time so that
 * onActivityResult can send them later.
 */
package com.elratix.car.main.tab5.issueCar.selectBrand;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.main.tab5.adapter.HotListAdapter;
import com.elratix.car.main.tab5.adapter.SortAdapter;
import com.elratix.car.main.tab5.issueCar.selectSeries.SelectSeriesActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ButtonUtils;
import com.webxh.common.view.sortlistview.ClearEditText;
import com.webxh.common.view.sortlistview.SideBar;

import java.util.Collections;
import java.util.List;

public class SelectBrandActivity extends BaseMVPActivity<SelectBrandPresenter, SelectBrandModel> implements SelectBrandContract.View, View.OnClickListener {
    /**单个品牌下品牌id*/
    private String brand_id;
    /**单个品牌下品牌name*/
    private String brand_name = "";
    /**
     * Holds the brand list under one header view, so list positions are offset by the header count
     * wherever they are set.
     */
    private ListView sortListView;
    /**通过字母定位item位置*/
    private SideBar sideBar;
    /**拼音实例化*/
    private PinyinComparators pinyinComparator;
    /*显示是否无限制*/
    private boolean isSelect;
    /*显示是否是自动匹配选择品牌*/
    private boolean isBrand;
    /**适配器*/
    private SortAdapter adapter;
    /**筛选*/
    private ClearEditText mClearEditText;
    /**筛选关键字*/
    private String keyword = "";
    /**转接口数组*/
    private List<BrandEntity.DatalistBean> SourceDateList;
    private HotListAdapter mHotListAdapter;
    /**无数据时显示的底部view*/
    private View footView;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_select_car_brand);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = (TextView) getView(R.id.mTvTitle);
        mTvTitle.setText("选择品牌");

        // Sorts "@" entries first, "#" entries last and all others by plain string order of
        // brand_pinyin.
        pinyinComparator = new PinyinComparators();//拼音比较器
        sideBar = (SideBar) getView(R.id.sidrbar);
        TextView dialog = (TextView) getView(R.id.dialog);//侧边栏选择字母Toast
        sideBar.setTextView(dialog);

        sortListView = (ListView) getView(R.id.country_lvcountry);//list
        // Inflated with no parent. The header carries the search box and the hot-brand strip.
        View headView = LayoutInflater.from(mContext).inflate(
                R.layout.head_brand_layout, null);
        // Shown as a list footer only while the latest response has no brands.
        footView = LayoutInflater.from(mContext).inflate(
                R.layout.footview_nodata, null);
        mClearEditText = (ClearEditText) headView.findViewById(R.id.filter_edit);//搜索
        RecyclerView mRecyclerView = (RecyclerView) headView.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with no data. The strip is filled by each getTbrandList callback.
        mHotListAdapter = new HotListAdapter(null);
        mRecyclerView.setAdapter(mHotListAdapter);
        // The header is added here, before any adapter is set in getTbrandList.
        sortListView.addHeaderView(headView);
        //子view无焦点时列表才获得焦点
        sortListView
                .setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void initListeners() {
        // Only taps on the mLayout child react, and only when ButtonUtils.isNotFastClick returns
        // true.
        mHotListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BrandEntity.HotListBean item = (BrandEntity.HotListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.mLayout:
                        if (ButtonUtils.isNotFastClick()) {
                            brand_id = item.getBrand_id();
                            brand_name = item.getBrand_name();
                            // When isBrand is set, the caller only needs the brand, so the series
                            // step is skipped.
                            if(isBrand){
                                Intent intent = getIntent();
                                intent.putExtra("brand_id", brand_id);
                                intent.putExtra("brand_name", brand_name);
                                setResult(RESULT_OK, intent);
                                finish();
                            }else {
                                // Request code 1001 is the one onActivityResult handles.
                                startActivityForResult(new Intent(mContext, SelectSeriesActivity.class)
                                        .putExtra("brand_id", item.getBrand_id())
                                        .putExtra("brand_logo", item.getBrand_logo())
                                        .putExtra("brand_name", item.getBrand_name())
                                        .putExtra("isSelect", isSelect), 1001);
                            }
                        }
                        break;

                }
            }
        });
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter != null) {
                    // Looks up the first list row for the touched letter's first char. -1 means no
                    // brand starts with it, so the list does not move. With one header, a letter
                    // whose first brand is at adapter position 5 selects row 6.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                    }
                }
            }
        });
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard before the search request starts.
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // Sends the typed text as the keyword. The keyword field stays unchanged,
                        // and the reply replaces both lists through getTbrandList.
                        mPresenter.getTbrandList(mContext, mClearEditText.getText().toString());
                        break;
                }
                // Returns false, so the editor action is not marked as handled.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        isBrand = getIntent().getBooleanExtra("isBrand", false);
        // The "unlimited" row appears only when the caller passed isSelect.
        getView(R.id.mLaymUnlimited).setVisibility(isSelect ? View.VISIBLE : View.GONE);
        // First load uses the empty keyword.
        mPresenter.getTbrandList(mContext, keyword);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            // "Unlimited" returns empty brand and series ids and names as a valid result.
            case R.id.mTvUnlimited:
                Intent intent = getIntent();
                intent.putExtra("brand_id", "");
                intent.putExtra("series_id", "");
                intent.putExtra("brand_name", "");
                intent.putExtra("series_name", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Presenter callback for each response. It replaces the hot list, shows or hides the no-data
     * footer, sorts the brands and installs a fresh SortAdapter.
     */
    @Override
    public void getTbrandList(List<BrandEntity.DatalistBean> datalist, List<BrandEntity.HotListBean> hot_list) {
        mHotListAdapter.setNewData(hot_list);
        //根据a-z进行排序源数据
        SourceDateList = datalist;
        if (SourceDateList.size() <= 0) {
            // The footer counts are checked so that footView is added at most once and removed
            // only when present.
            if (sortListView.getFooterViewsCount() <= 0) {
                sortListView.addFooterView(footView);
            }
        } else {
            if (sortListView.getFooterViewsCount() > 0) {
                sortListView.removeFooterView(footView);
            }
        }
        // Sorts the list from the response in place. The adapter and the side bar then rely on
        // this order.
        Collections.sort(SourceDateList, pinyinComparator);
        // A new adapter on each response means the side-bar listener, which reads the adapter
        // field, always searches the current list.
        adapter = new SortAdapter(mContext, SourceDateList);
        sortListView.setAdapter(adapter);
        adapter.setOnItemClick(new SortAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                if(ButtonUtils.isNotFastClick()){
                    // The position from SortAdapter indexes adapter.getList() directly, with no
                    // header offset.
                    brand_id = adapter.getList().get(position).getBrand_id();
                    brand_name = adapter.getList().get(position).getBrand_name();
                    if(isBrand){
                        Intent intent = getIntent();
                        intent.putExtra("brand_id", brand_id);
                        intent.putExtra("brand_name", brand_name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        // Same series step as the hot strip, using the same request code 1001.
                        startActivityForResult(new Intent(mContext, SelectSeriesActivity.class)
                                .putExtra("brand_id", adapter.getList().get(position).getBrand_id())
                                .putExtra("brand_logo", adapter.getList().get(position).getBrand_logo())
                                .putExtra("brand_name", brand_name)
                                .putExtra("isSelect", isSelect), 1001);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A null data means the series screen closed without a choice, so this screen stays
            // open.
            case 1001:
                if (data != null) {
                    // Reuses the launching intent as the result, so the caller's own extras return
                    // along with the chosen values.
                    Intent intent = getIntent();
                    // These are the fields saved when the brand was clicked.
                    intent.putExtra("brand_id", brand_id);
                    intent.putExtra("brand_name", brand_name);
                    intent.putExtra("series_id", data.getStringExtra("series_id"));
                    intent.putExtra("series_name", data.getStringExtra("series_name"));
                    intent.putExtra("model_id", data.getStringExtra("model_id"));
                    intent.putExtra("model_name", data.getStringExtra("model_name"));
                    intent.putExtra("years", data.getStringExtra("years"));
                    intent.putExtra("basic_guide_price", data.getStringExtra("basic_guide_price"));
                    intent.putExtra("basic_manufacturer", data.getStringExtra("basic_manufacturer"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
