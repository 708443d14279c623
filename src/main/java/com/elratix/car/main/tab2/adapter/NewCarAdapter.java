/*
 * Binds a new-car list item: a picture sized from the screen width, the series, model and price
 * texts, and a tap that opens the item's link in the app's web view screen with a fixed title.
 */
package com.elratix.car.main.tab2.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.elratix.car.R;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.web.MyWebViewActivity;
import com.webxh.common.tool.DPIUtil;

import java.util.List;

/**
 * 新车 Adapter
 */

public class NewCarAdapter extends BaseQuickAdapter<NewCarEntity, BaseViewHolder> {

    public NewCarAdapter(List<NewCarEntity> data) {
        super(R.layout.item_new_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewCarEntity item) {
        final ImageView mIvCar = helper.getView(R.id.mIvCar);
        // Width is half of the screen minus 48dp, and height is 3/8 of that span, giving a 4:3
        // cell; e.g. 1080px at 3x density gives 936/2 = 468 wide by 936*3/8 = 351 tall.
        int width = (ScreenUtils.getScreenWidth(mContext) - DPIUtil.dip2px(mContext, 48)) / 2;
        final int height = (ScreenUtils.getScreenWidth(mContext) - DPIUtil.dip2px(mContext, 48)) * 3 / 8;
        LinearLayout.LayoutParams linearLp = (LinearLayout.LayoutParams) mIvCar.getLayoutParams();
        linearLp.width = width;
        linearLp.height = height;
        // The size is set before loading starts, so the cell already has its final height while
        // the placeholder shows.
        mIvCar.setLayoutParams(linearLp);

        // The bitmap is requested at the exact cell size into the view itself, so binding a
        // recycled row cancels the load still running for the item it showed before.
        Glide.with(mContext)
                .load(item.getPic_url())
                .asBitmap()
                .placeholder(R.mipmap.icon_newcar_default)
                .error(R.mipmap.icon_newcar_default)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .into(mIvCar);
        helper.setText(R.id.mTvCarName, item.getSeries_name())
                .setText(R.id.mTvCarModel, item.getModel_name())
                .setText(R.id.mTvCarPrice, item.getSell_price());


        // The listener is replaced on each bind, so a recycled row opens the link of the item it
        // now shows and not the one it showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, MyWebViewActivity.class)
                        .putExtra("title", "详情")
                        .putExtra("url", item.getLink_url()));
            }
        });
    }
}
