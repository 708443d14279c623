/*
 * Shows each search category as a titled block holding a nested three-column grid of its options,
 * where tapping an option makes it the only selected one in that category. The selection is stored
 * on the option objects, so whoever holds the list can read or reset it later.
 */
package com.elratix.car.main.tab2.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.widget.NoScrollRecyclerView;

import java.util.List;

/**
 * 高级搜索 Adapter
 */

public class AdvanceAdapter extends BaseQuickAdapter<BrandEntity.SearchListBean, BaseViewHolder> {

    public AdvanceAdapter(List<BrandEntity.SearchListBean> data) {
        super(R.layout.item_advance_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BrandEntity.SearchListBean item) {
        helper.setText(R.id.mTvTitle, item.getName());


        // A new layout manager and child adapter are set on every bind, so a recycled row always
        // shows the options of the category now bound to it.
        NoScrollRecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        final AdvanceVehicleAdapter mAdapter = new AdvanceVehicleAdapter(item.getItems());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mLayout) {
                    // Clears every option and then marks only the tapped one; e.g. tapping
                    // position 2 of four options leaves only index 2 selected.
                    for (int i = 0; i < item.getItems().size(); i++) {
                        item.getItems().get(i).setSelect(false);
                        if (i == position) item.getItems().get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
