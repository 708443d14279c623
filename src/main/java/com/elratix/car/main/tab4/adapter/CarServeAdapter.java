/*
 * Binds each category into item_car_serve. Glide loads the icon URL into mIvIcon, and the title is
 * set. mLayout is registered as a child click target, so CarServeActivity's
 * OnItemChildClickListener receives taps together with the row position.
 */
package com.elratix.car.main.tab4.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.CategoryEntity;

import java.util.List;

public class CarServeAdapter extends BaseQuickAdapter<CategoryEntity, BaseViewHolder> {
    public CarServeAdapter(List<CategoryEntity> data) {
        super(R.layout.item_car_serve, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryEntity item) {
        Glide.with(mContext)
                .load(item.getIcon())
                .into((ImageView) holder.getView(R.id.mIvIcon));

        holder
                .setText(R.id.mTvTitle, item.getTitle())
                .addOnClickListener(R.id.mLayout);

    }
}
