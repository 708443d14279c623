/*
 * Lets the user pick one car model within a series chosen on the previous screen, and returns that
 * model as result extras. initData reads series_id from the launching intent and asks the
 * presenter to load the models. The presenter answers through getTModelList, which turns each
 * group into an expandable header with its models as children and opens every group. A click on a
 * child copies the model's fields onto the same launching intent and finishes with RESULT_OK, so
 * the caller gets its own extras back plus the model fields.
 */
package com.elratix.car.main.tab5.issueCar.selectModel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elratix.car.R;
import com.elratix.car.entity.ModelEntity;
import com.elratix.car.main.tab5.adapter.SelectModelAdapter;
import com.elratix.car.mvp.BaseMVPActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectModelActivity extends BaseMVPActivity<SelectModelPresenter, SelectModelModel> implements SelectModelContract.View, View.OnClickListener {
    /**
     * Expandable adapter whose data list holds only the group entities set in getTModelList; the
     * selectable models are their sub-items.
     */
    private SelectModelAdapter mAdapter;
    /**
     * Launching intent, stored in initData so the result can be written back onto it; it must be
     * set before any item click can run.
     */
    private Intent mIntent;
    private String series_id, model_id, model_name, years,basic_guide_price,basic_manufacturer;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_select_car_model);
    }


    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("选择款式");

        RecyclerView mRecyclerView = getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no rows; data arrives later through setNewData in getTModelList.
        mAdapter = new SelectModelAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void initListeners() {
        mAdapter.setOnItemClickListener(new SelectModelAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickS(int groupPosition, int childPosition) {
                // groupPosition indexes the adapter's data list, which holds only DatalistBean
                // groups, so this cast matches what getTModelList put there.
                ModelEntity.DatalistBean entity = (ModelEntity.DatalistBean) mAdapter.getData().get(groupPosition);
                ModelEntity.DatalistBean.ModelListBean child = entity.getSubItems().get(childPosition);

                model_id = child.getModel_id();
                model_name = child.getModel_name();
                years = child.getModel_name();
                basic_guide_price = child.getBasic_guide_price();
                basic_manufacturer = child.getBasic_manufacturer();

                mIntent.putExtra("model_id", model_id);
                mIntent.putExtra("model_name", model_name);
                mIntent.putExtra("years", years);
                mIntent.putExtra("basic_guide_price", basic_guide_price);
                mIntent.putExtra("basic_manufacturer", basic_manufacturer);
                // The caller receives its original extras, such as series_id, plus the five model
                // fields written above.
                setResult(RESULT_OK, mIntent);
                finish();
            }
        });


    }

    @Override
    public void initData() {
        mIntent = getIntent();
        series_id = mIntent.getStringExtra("series_id");
        mPresenter.getTModelList(mContext, series_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
        }

    }

    @Override
    public void getTModelList(ModelEntity entity) {
        List<ModelEntity.DatalistBean> list = entity.getDatalist();
        // An empty list is handled the same way as a request failure: no rows are added and the
        // no-data view is shown.
        if (list.size() > 0) {
            stopLoading();
            ArrayList<MultiItemEntity> res = new ArrayList<>();
            for (ModelEntity.DatalistBean model : list) {
                /*二级*/
                for (ModelEntity.DatalistBean.ModelListBean bean : model.getModel_list()){
                    // Copies each group's model list into its sub-items, because the adapter
                    // expands only sub-items; this appends to whatever sub-items the group already
                    // holds.
                    model.addSubItem(bean);
                }

            }
            res.addAll(list);
            mAdapter.setNewData(res);
            // Opens every group at once, so all models show without tapping headers.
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
}
