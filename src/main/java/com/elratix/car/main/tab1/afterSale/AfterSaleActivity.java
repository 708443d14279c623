/*
 * Shows a static after-sale screen: it inflates its layout, sets the title bar text and finishes
 * itself when the title-bar back button reports a click.
 */
package com.elratix.car.main.tab1.afterSale;

import android.view.View;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;

/**
 * 售后服务
 **/
public class AfterSaleActivity extends BaseMVPActivity implements View.OnClickListener {
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab1_after_sale);
    }

    @Override
    public void initViews() {
        ((TextView)getView(R.id.mTvTitle)).setText("售后服务");

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the back button's id is handled; clicks from any other view are ignored.
        if (i == R.id.mIvTitleBack) {
            this.finish();

        }

    }
}
