/*
 * Renders used-car listings. Each row loads the car photo with Glide, using the default icon while
 * it loads or if it fails. The row then fills in the series and model names, the check-in date
 * with mileage, the price, and the guide price, which is struck through. Tapping a row opens the
 * listing's link_url in MyWebViewActivity.
 */
package com.elratix.car.main.tab3.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.utils.GlideRoundTransform;
import com.elratix.car.web.MyWebViewActivity;

import java.util.List;

public class UsedCarAdapter extends BaseQuickAdapter<UsedCarEntity, BaseViewHolder> {
    public UsedCarAdapter(List<UsedCarEntity> data) {
        super(R.layout.item_used_car, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UsedCarEntity item) {
        ImageView mIvCar = holder.getView(R.id.mIvCar);
        // The transforms apply in order: first crop to fill the view, then round the corners with
        // a radius argument of 5.
        Glide.with(mContext)
                .load(item.getAppearance_pic())
                .error(R.mipmap.icon_usercar_default)
                .placeholder(R.mipmap.icon_usercar_default)
                .transform(new CenterCrop(mContext), new GlideRoundTransform(mContext, 5))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(mIvCar);
        ((TextView) holder.getView(R.id.mTvPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The time line joins the check-in date, a separator and the mileage in 万公里, so a mileage
        // of 3.5 shows as "<date> | 3.5万公里".
        holder
                .setText(R.id.mTvName, item.getSeries_name())
                .setText(R.id.mTvStyle, item.getModel_name())
                .setText(R.id.mTvTime, item.getCheckin_date() + " | " + item.getMileage() + "万公里")
                .setText(R.id.mTvCarPrice, item.getPrice())
                .setText(R.id.mTvPrice, item.getGuide_price());
        // The listener is set again on every bind, so it captures the current item and replaces
        // the listener a recycled row had for a previous item.
        holder
                .itemView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("title", "详情").putExtra("url", item.getLink_url()));
                    }
                });
    }
}
