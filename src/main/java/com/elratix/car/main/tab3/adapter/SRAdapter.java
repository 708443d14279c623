/*
 * Binds brand search items into sub_listview_item rows. Each row shows the item's name. A selected
 * item gets the c40d23 text color and a visible check icon. Taps on sub_item go to the adapter's
 * child-click listener.
 */
package com.elratix.car.main.tab3.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;

import java.util.List;

public class SRAdapter extends BaseQuickAdapter<BrandEntity.SearchListBean.ItemBean, BaseViewHolder> {
    public SRAdapter(List<BrandEntity.SearchListBean.ItemBean> data) {
        super(R.layout.sub_listview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BrandEntity.SearchListBean.ItemBean item) {
        holder.setText(R.id.sub_tv_name, item.getName()).addOnClickListener(R.id.sub_item)
                .setTextColor(R.id.sub_tv_name, mContext.getResources().getColor(item.isSelect() ? R.color.c40d23 : R.color.c_333));

        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when the
        // selection changes.
        holder.getView(R.id.sub_iv_dui).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);

    }
}
