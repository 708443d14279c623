/*
 * Fills item_mine_car rows for a string list and styles only the price; the bound string itself is
 * never read.
 */
package com.elratix.car.main.tab5.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;

import java.util.List;

public class CarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CarAdapter(List<String> data) {
        super(R.layout.item_mine_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView mTvPrice = helper.getView(R.id.mTvPrice);
        // setFlags replaces the whole flag set, so strike-through becomes the price paint's only
        // flag.
        mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

}
