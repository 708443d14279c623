/*
 * Advanced search screen for new cars that receives filter groups as a JSON list in the "json"
 * extra and shows them as selectable items. The user can also pick a brand and series on a second
 * screen. On search, each selected item becomes a "search_type":"value_id" pair in an object
 * string, which goes back with brand_id and series_id under RESULT_OK. Clear unselects every item,
 * resets the ids and returns empty extras with result code 1002. Both replies reuse the activity's
 * own launching intent.
 */
package com.elratix.car.main.tab2;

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

public class NCAdvancedActivity extends BaseMVPActivity implements View.OnClickListener {

    private TextView mTvBrand;
    private AdvanceAdapter mAdapter;
    /**
     * Empty until a brand is chosen in onActivityResult; the clear action resets it to empty.
     */
    private String brand_id = "";//品牌id
    private String series_id = "";//车系id

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab2_nc_advanced);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("高级搜索");

        mTvBrand = (TextView) getView(R.id.mTvBrand);

        NoScrollRecyclerView mRecyclerView = (NoScrollRecyclerView) getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no data; initData fills it later, so initViews must run first.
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
        // The TypeToken keeps the generic element type, so Gson builds SearchListBean objects
        // rather than plain maps.
        List<BrandEntity.SearchListBean> data = new Gson().fromJson(json, new TypeToken<List<BrandEntity.SearchListBean>>() {
        }.getType());
        mAdapter.setNewData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;

            case R.id.mTvBrand://品牌
                // Request code 1001 is the one onActivityResult checks before reading the brand
                // and series back.
                startActivityForResult(new Intent(mContext, SelectBrandActivity.class).putExtra("isSelect", true), 1001);
                break;

            case R.id.mTvSearch://搜索
                // Built by hand with one pair per selected item, each followed by a comma that is
                // trimmed below.
                String searchStr = "";
                List<BrandEntity.SearchListBean> data_s = mAdapter.getData();
                for (int i = 0; i < data_s.size(); i++) {
                    List<BrandEntity.SearchListBean.ItemBean> items_s = data_s.get(i).getItems();
                    for (int j = 0; j < items_s.size(); j++) {
                        if (items_s.get(j).isSelect()) {
                            // For example, selected items a with value 1 and b with value 2 give
                            // "a":"1","b":"2", here, and {"a":"1","b":"2"} after the trim below.
                            searchStr += "\"" + items_s.get(j).getSearch_type() + "\":\"" + items_s.get(j).getValue_id() + "\",";
                        }
                    }
                }
                // With nothing selected the string stays empty instead of becoming {}.
                if (!searchStr.isEmpty()) {
                    searchStr = "{" + searchStr.substring(0, searchStr.length() - 1) + "}";
                }

                // The launching intent is reused, so its own extras such as json go back along
                // with the results.
                Intent intent_s = getIntent();
                intent_s.putExtra("search_str", searchStr);
                intent_s.putExtra("brand_id", brand_id);
                intent_s.putExtra("series_id", series_id);
                setResult(RESULT_OK, intent_s);
                finish();
                break;


            case R.id.mTvClean://清空条件
                List<BrandEntity.SearchListBean> data = mAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    List<BrandEntity.SearchListBean.ItemBean> items = data.get(i).getItems();
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).setSelect(false);
                    }
                }
                // Items were changed in place, so the adapter must be told to redraw.
                mAdapter.notifyDataSetChanged();

                brand_id = "";
                series_id = "";

                Intent intent = getIntent();
                intent.putExtra("search_str", "");
                intent.putExtra("brand_id", "");
                intent.putExtra("series_id", "");
                // 1002 differs from RESULT_OK, which lets the caller tell a clear apart from a
                // search.
                setResult(1002, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker screen returns no intent, the ids and the label stay as they were.
        if (data == null) {
            return;
        }
        if (requestCode == 1001) {
            brand_id = data.getStringExtra("brand_id");//品牌id
            series_id = data.getStringExtra("series_id");//车系id
            String brand_name = data.getStringExtra("brand_name");//品牌
            String series_name = data.getStringExtra("series_name");//车系
            // A brand with an empty series name shows the brand followed by 不限车系. Any case with a
            // series name falls to the last branch and shows both names joined by a space, even
            // when the brand name is empty.
            if (brand_name.isEmpty() && series_name.isEmpty()) {
                mTvBrand.setText("不限品牌");
            } else if (!brand_name.isEmpty() && series_name.isEmpty()) {
                mTvBrand.setText(brand_name + " 不限车系");
            } else {
                mTvBrand.setText(brand_name + " " + series_name);
            }
        }
    }
}
