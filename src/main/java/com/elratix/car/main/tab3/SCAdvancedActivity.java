/*
 * Lets the user pick search options and a brand or series, then hands them back to the caller. The
 * categories arrive as JSON in the starting intent and are shown through the advance adapter. The
 * brand picker reports back through onActivityResult, which fills in the brand and series fields.
 * Search packs the selected options into a JSON-like string and returns it with the ids. Clear
 * resets every selection and returns empty values under code 1002.
 */
package com.elratix.car.main.tab3;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.main.tab2.adapter.AdvanceAdapter;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.widget.NoScrollRecyclerView;

import java.util.List;

/**
 * 高级搜索
 */
public class SCAdvancedActivity extends BaseMVPActivity implements View.OnClickListener {

    private TextView mTvBrand;
    private AdvanceAdapter mAdapter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab2_nc_advanced);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("高级搜索");
        mTvBrand = getView(R.id.mTvBrand);
        NoScrollRecyclerView mRecyclerView = getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty; initData fills it once the intent's JSON is parsed.
        mAdapter = new AdvanceAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {
        mTvBrand.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String json = getIntent().getStringExtra("json");
        // Gson needs a TypeToken to keep the element type of the generic list.
        List<BrandEntity.SearchListBean> list = new Gson().fromJson(json, new TypeToken<List<BrandEntity.SearchListBean>>() {
        }.getType());
        mAdapter.setNewData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                //返回按钮
                finish();
                break;
            case R.id.mTvBrand:
                //选择品牌
                startActivityForResult(new Intent(mContext, SelectBrandActivity.class).putExtra("isSelect", true), 1001);
                break;
            case R.id.mTvClean:
                //清空
                List<BrandEntity.SearchListBean> data = mAdapter.getData();
                // Clears the selected flag on every option of every category; the adapter then
                // redraws them.
                for (int i = 0; i < data.size(); i++) {
                    List<BrandEntity.SearchListBean.ItemBean> list = data.get(i).getItems();
                    for (int j = 0; j < list.size(); j++) {
                        list.get(j).setSelect(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                brand_id= "";
                series_id= "";
                mTvBrand.setText("");
                // The starting intent is reused as the result, so the caller gets it back with
                // empty search, brand and series values.
                Intent intent = getIntent();
                intent.putExtra("search_str", "");
                intent.putExtra("brand_id", "");
                intent.putExtra("series_id", "");
                setResult(1002, intent);
                finish();
                break;
            case R.id.mTvSearch:
                //搜索
                String search_str = "";
                data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    List<BrandEntity.SearchListBean.ItemBean> list = data.get(i).getItems();
                    for (int j = 0; j < list.size(); j++) {
                        // Each selected option adds "type":"value", to the string; e.g. options
                        // (color, 3) and (seats, 5) give "color":"3","seats":"5", at this point.
                        if(list.get(j).isSelect()) search_str+="\""+list.get(j).getSearch_type()+"\":\""+list.get(j).getValue_id()+"\",";
                    }
                }
                // The trailing comma is cut and braces are added, giving
                // {"color":"3","seats":"5"}; with nothing selected the string stays empty.
                if (!search_str.isEmpty())search_str = "{"+search_str.substring(0,search_str.length()-1)+"}";
                intent = getIntent();
                intent.putExtra("search_str", search_str);
                intent.putExtra("brand_id", brand_id);
                intent.putExtra("series_id", series_id);
                // The caller tells a search (RESULT_OK) from a clear (1002) by the result code.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * These hold the ids from the brand picker. They stay empty until the picker returns, clear
     * resets them, and search passes them back unchanged.
     */
    private String brand_id = "";
    private String series_id = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the picker closes without result data, the current brand and series stay as they
        // were.
        if (data == null) return;
        switch (requestCode) {
            case 1001:
                //选择品牌
                brand_id = data.getStringExtra("brand_id");
                series_id = data.getStringExtra("series_id");
                String brand_name = data.getStringExtra("brand_name");
                String series_name = data.getStringExtra("series_name");
                // The label shows one fixed text when both names are empty, the brand plus a
                // second fixed text when only the series is empty, and otherwise both names.
                if (brand_name.isEmpty() && series_name.isEmpty()) {
                    mTvBrand.setText("不限品牌");
                } else if (!brand_name.isEmpty() && series_name.isEmpty()) {
                    mTvBrand.setText(brand_name + " " + "不限车系");
                } else {
                    mTvBrand.setText(brand_name + " " + series_name);
                }

                break;
        }

    }
}
