/*
 * Lists stores in item_mine_store rows, leaving the layout's own content untouched, and opens the
 * dealer details screen when any row is tapped.
 */
package com.elratix.car.main.tab5.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elratix.car.R;
import com.elratix.car.main.tab1.dealer.details.DealerDetailsActivity;

import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StoreAdapter(List<String> data) {
        super(R.layout.item_mine_store, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so every row opens the same details screen.
                mContext.startActivity(new Intent(mContext, DealerDetailsActivity.class));
            }
        });
    }
}
