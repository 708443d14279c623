/*
 * Binds each dealer record to a row of item_tab1_dealer: an avatar loaded by Glide, four text
 * fields, and a row click that opens DealerDetailsActivity for that dealer's user id.
 */
package com.elratix.car.main.tab1.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.main.tab1.dealer.details.DealerDetailsActivity;

import java.util.List;

public class DealerAdapter extends BaseQuickAdapter<DealerEntity, BaseViewHolder> {

    public DealerAdapter(List<DealerEntity> data) {
        super(R.layout.item_tab1_dealer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DealerEntity item) {
        ImageView imageView=helper.getView(R.id.mIvCar);
        // The placeholder image is shown while the avatar loads.
        Glide.with(mContext).load(item.getHead_portrait()).placeholder(R.mipmap.icon_newcar_default).into(imageView);
        helper
                .setText(R.id.mTvName,item.getNick_name())
                .setText(R.id.mTvPhone,item.getTel())
                .setText(R.id.mTvAddress,item.getAddress())
                .setText(R.id.mTvDistance,item.getDistance());
        // The listener is set again on every bind and captures the current item, so a recycled row
        // opens the dealer it now shows; the id goes out under the "user_id" extra key.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, DealerDetailsActivity.class)
                        .putExtra("user_id",item.getUser_id()));
            }
        });
    }
}
