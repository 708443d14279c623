/*
 * Renders the same single-choice row as SelectAreaAdapter, but for BrandEntity's distance options,
 * labelled by getName and sharing the sub_listview_item layout.
 */
package com.elratix.car.main.tab1.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;

import java.util.List;

public class SelectDistanceAdapter extends BaseQuickAdapter<BrandEntity.DistanceListBean, BaseViewHolder> {
    public SelectDistanceAdapter(List<BrandEntity.DistanceListBean > data) {
        super(R.layout.sub_listview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final BrandEntity.DistanceListBean  item) {
        holder.setText(R.id.sub_tv_name, item.getName()).addOnClickListener(R.id.sub_item)
                .setTextColor(R.id.sub_tv_name, mContext.getResources().getColor(item.isSelect() ? R.color.c40d23 : R.color.c_333));
        // INVISIBLE rather than GONE keeps the check image's space, so rows line up whether or not
        // they are selected.
        holder.getView(R.id.sub_iv_dui).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
