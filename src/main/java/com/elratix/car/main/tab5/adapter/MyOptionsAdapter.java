/*
 * Fills item_mine_car rows with the same literal car name, style, date-and-mileage text and two
 * prices, whatever string each row is bound to, and removes the delete icon.
 */
package com.elratix.car.main.tab5.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;

import java.util.List;

public class MyOptionsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public MyOptionsAdapter(List<String> data) {
        super(R.layout.item_mine_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView mTvPrice = helper.getView(R.id.mTvPrice);
        // setFlags replaces the previous flag set, so strike-through becomes the price paint's
        // only flag.
        mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ImageView mIvDelete = helper.getView(R.id.mIvDelete);
        // GONE rather than INVISIBLE, so the hidden delete icon also takes no space in the row.
        mIvDelete.setVisibility(View.GONE);
        helper.setText(R.id.mTvName, "宝马X6")
                .setText(R.id.mTvStyle, "2012款 改款 动感型运动版")
                .setText(R.id.mTvGuidePrice, "2013年12月 | 7.94万公里")
                .setText(R.id.mTvCarPrice, "108.66")
            .setText(R.id.mTvPrice, "122.66万");
    }

}
