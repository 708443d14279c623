/*
 * Binds one option cell of a search category. The title colour and background follow the option's
 * selected flag, and the cell's height depends on whether the option has a picture. Sizes are
 * derived from the screen width, so cells scale across devices, and the parent adapter receives
 * taps on the registered layout view.
 */
package com.elratix.car.main.tab2.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.muzhi.camerasdk.library.utils.ScreenUtils;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;
import com.webxh.common.tool.DPIUtil;

import java.util.List;

/**
 * 高级搜索 Adapter
 */

public class AdvanceVehicleAdapter extends BaseQuickAdapter<BrandEntity.SearchListBean.ItemBean, BaseViewHolder> {

    public AdvanceVehicleAdapter(List<BrandEntity.SearchListBean.ItemBean> data) {
        super(R.layout.item_tab2_vehicle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity.SearchListBean.ItemBean item) {
        // Registering the layout as a child click target lets the parent adapter get the tap
        // through its item-child listener.
        helper.setText(R.id.mTvTitle, item.getName())
                .setTextColor(R.id.mTvTitle, mContext.getResources().getColor(item.isSelect()?R.color.c40d23:R.color.c666))
                .setBackgroundRes(R.id.mLayout, item.isSelect() ? R.drawable.advance_select_bg : R.drawable.advance_unselect_bg)
                .addOnClickListener(R.id.mLayout);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.mLayout).getLayoutParams();
        ImageView mIvIcon = helper.getView(R.id.mIvIcon);
        TextView mTvTitle = helper.getView(R.id.mTvTitle);
        // A pictured cell's height is 71/273 of the screen width minus 50dp; e.g. a 1080px screen
        // at 3x density gives (1080-150)*71/273 = 241px.
        if (!item.getPic_url().isEmpty()) {
            layoutParams.height = (ScreenUtils.getScreenWidth(mContext) - DPIUtil.dip2px(mContext, 50)) * 71 / 273;
            mIvIcon.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams icon = (LinearLayout.LayoutParams) mIvIcon.getLayoutParams();
            icon.width = ScreenUtils.getScreenWidth(mContext) / 5;
            // The icon is a fifth of the screen wide and keeps a 55:18 ratio; e.g. 216px wide
            // gives 70px tall.
            icon.height = icon.width * 18 / 55;
            //处理margin
            icon.setMargins(DPIUtil.dip2px(mContext, 18),DPIUtil.dip2px(mContext, 18),DPIUtil.dip2px(mContext,18),DPIUtil.dip2px(mContext,13));
            mIvIcon.setLayoutParams(icon);
            Glide.with(mContext)
                    .load(item.getPic_url())
                    .into(mIvIcon);
        } else {
            // A text-only cell hides the icon, zeroes the title's margins and takes 26/273 of the
            // same span, which is 88px in the example above.
            mIvIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams title = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
            title.setMargins(0, 0, 0, 0);
            mTvTitle.setLayoutParams(title);
            layoutParams.height = (ScreenUtils.getScreenWidth(mContext) - DPIUtil.dip2px(mContext, 50)) * 26 / 273;
        }
        // Setting the params again makes the changed height take effect on the cell.
        helper.getView(R.id.mLayout).setLayoutParams(layoutParams);
    }
}
