/*
 * Binds each category to a home-menu cell, loading its icon with Glide and showing its title; taps
 * are not handled here but reported as a child click on mLayout.
 */
package com.elratix.car.main.tab1.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.CategoryEntity;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {

    public HomeMenuAdapter(List<CategoryEntity> data) {
        super(R.layout.item_home_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CategoryEntity item) {
        ImageView imageView=helper.getView(R.id.mIvIcon);
        Glide.with(mContext).load(item.getIcon()).into(imageView);
        // addOnClickListener only registers mLayout; the click reaches whatever
        // OnItemChildClickListener the owning screen sets on this adapter.
        helper.setText(R.id.mTvTitle,item.getTitle())
              .addOnClickListener(R.id.mLayout);
    }
}
