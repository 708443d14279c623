/*
 * Shows one brand's series grouped under headers, then either returns the chosen series or
 * continues to model selection. initData reads the brand and an isSelect flag from the launching
 * intent, shows the brand logo and name, and asks the presenter for the series list, which comes
 * back to getTSeriesList. With isSelect true, a series click or the unlimited option ends the
 * screen with the series written on the launching intent. Otherwise a click opens
 * SelectModelActivity with request code 1001, and onActivityResult merges the returned model
 * fields with the chosen series before finishing.
 */
package com.elratix.car.main.tab5.issueCar.selectSeries;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elratix.car.R;
import com.elratix.car.entity.SeriesEntity;
import com.elratix.car.main.tab5.adapter.SelectSeriesAdapter;
import com.elratix.car.main.tab5.issueCar.selectModel.SelectModelActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectSeriesActivity extends BaseMVPActivity<SelectSeriesPresenter, SelectSeriesModel> implements SelectSeriesContract.View, View.OnClickListener {
    private SelectSeriesAdapter mAdapter;
    private ImageView mIvHead;
    private TextView title;  //品牌
    private LinearLayout mLayout;

    /**
     * Read from the launching intent and false when absent. True returns a series directly and
     * shows the unlimited option; false goes on to model selection.
     */
    private boolean isSelect;

    /**
     * series_name and series_id hold the last clicked series, so onActivityResult can return them
     * together with the model fields.
     */
    private String brand_id, series_name, series_id;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_select_car_series);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("选择品牌车系");
        RecyclerView mRecyclerView = getView(R.id.mRecyclerView);

        title = getView(R.id.title);
        mIvHead = getView(R.id.mIvHead);

        mLayout = getView(R.id.mLayout);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new SelectSeriesAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListeners() {

        mAdapter.setOnItemClickListener(new SelectSeriesAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickS(final int groupPosition, final int childPosition) {
                // Ignores rapid repeat taps, so one choice cannot open two model screens or finish
                // twice.
                if (ButtonUtils.isNotFastClick()) {
                    SeriesEntity.DatalistBean entity = (SeriesEntity.DatalistBean) mAdapter.getData().get(groupPosition);
                    // Reads from getSeries_list, whose beans are the same ones getTSeriesList
                    // added as sub-items, so childPosition points at the same series.
                    series_name = entity.getSeries_list().get(childPosition).getSeries_name();
                    series_id = entity.getSeries_list().get(childPosition).getSeries_id();
                    if (isSelect) {
                        Intent intent = getIntent();
                        intent.putExtra("series_id", series_id);
                        intent.putExtra("series_name", series_name);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Request code 1001 is the one onActivityResult checks;
                        // SelectModelActivity reads series_id from these extras.
                        startActivityForResult(new Intent(mContext, SelectModelActivity.class)
                                .putExtra("series_name", series_name).putExtra("series_id", series_id), 1001);
                    }
                }
            }
        });


    }

    @Override
    public void initData() {
        brand_id = getIntent().getStringExtra("brand_id");
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        String brand_logo = getIntent().getStringExtra("brand_logo");
        Glide.with(mContext).load(brand_logo).into(mIvHead);
        title.setText(getIntent().getStringExtra("brand_name"));
        // The unlimited option is shown only when isSelect is true.
        getView(R.id.mTvUnlimited).setVisibility(isSelect ? View.VISIBLE : View.GONE);
        mPresenter.getTSeriesList(mContext, brand_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvUnlimited:
                Intent intent = getIntent();
                // Empty strings for both fields tell the caller that no series was chosen.
                intent.putExtra("series_id", "");
                intent.putExtra("series_name", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public void getTSeriesList(SeriesEntity entity) {
        List<SeriesEntity.DatalistBean> list = entity.getDatalist();
        // An empty list is handled like a failure: no rows are added and the no-data view is
        // shown.
        if (list.size() > 0) {
            stopLoading();
            ArrayList<MultiItemEntity> res = new ArrayList<>();
            for (SeriesEntity.DatalistBean model : list) {
                /*二级*/
                for (SeriesEntity.DatalistBean.SeriesListBean bean : model.getSeries_list()) {
                    // The adapter expands only sub-items, so each group's series are copied into
                    // them here.
                    model.addSubItem(bean);
                }

            }
            res.addAll(list);
            mAdapter.setNewData(res);
            mAdapter.expandAll();
        } else {
            mAdapter.loadMoreFail();
            showNodata(0);

        }
    }

    @Override
    public void getListFailure() {
        mAdapter.loadMoreFail();
        showNodata(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001: {
                // data is null when the model screen closes without setting a result, for example
                // through its back button, so this screen stays open and the user can pick again.
                if (data != null) {
                    Intent intent = getIntent();
                    // The series values come from the fields set at click time, not from data.
                    intent.putExtra("series_name", series_name);
                    intent.putExtra("series_id", series_id);
                    intent.putExtra("model_id", data.getStringExtra("model_id"));
                    intent.putExtra("model_name", data.getStringExtra("model_name"));
                    intent.putExtra("years", data.getStringExtra("years"));
                    intent.putExtra("basic_guide_price", data.getStringExtra("basic_guide_price"));
                    intent.putExtra("basic_manufacturer", data.getStringExtra("basic_manufacturer"));
                    // The caller gets its own extras back plus the series and model fields in one
                    // result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

        }

    }
}
