/*
 * Renders a single-choice option row from a category entry: the selected one gets the c40d23 text
 * colour and a visible check image, the others c_333 and a hidden one.
 */
package com.elratix.car.main.tab1.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.CategoryEntity;

import java.util.List;

public class SelectAreaAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {
    public SelectAreaAdapter(List<CategoryEntity> data) {
        super(R.layout.sub_listview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final CategoryEntity item) {
        // Selection lives in each entity's select flag; the screen flips those flags and calls
        // notifyDataSetChanged, and this method only redraws from them.
        holder.setText(R.id.sub_tv_name, item.getCity_name()).addOnClickListener(R.id.sub_item)
                .setTextColor(R.id.sub_tv_name, mContext.getResources().getColor(item.isSelect() ? R.color.c40d23 : R.color.c_333));
        holder.getView(R.id.sub_iv_dui).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }
}
