/*
 * Binds hot-list brand rows into a RecyclerView, each showing a Glide-loaded logo and a brand
 * name.
 */
package com.elratix.car.main.tab5.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;

import java.util.List;

public class HotListAdapter extends BaseQuickAdapter<BrandEntity.HotListBean, BaseViewHolder> {
    public HotListAdapter(@Nullable List<BrandEntity.HotListBean> data) {
        super(R.layout.item_brand_hotlist_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity.HotListBean item) {
        ImageView imageView = helper.getView(R.id.mIvPic);
        // The default new-car icon shows while the logo loads, and stays in place if the load
        // fails.
        Glide.with(mContext).load(item.getBrand_logo())
             .placeholder(R.mipmap.icon_newcar_default)
             .error(R.mipmap.icon_newcar_default).into(imageView);
        // addOnClickListener sends taps on mLayout to the adapter's item-child click listener,
        // which the host registers.
        helper.setText(R.id.mTvTitle, item.getBrand_name())
               .addOnClickListener(R.id.mLayout);
    }
}
