/*
 * Shows the maintenance query screen titled 维保查询. Only the title is set; the listener, data and
 * contract hooks are empty, and onClick closes the screen from the back button.
 */
package com.elratix.car.main.tab5.maintenance;

import android.view.View;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;

/**
 * 维保查询
 */
public class MaintenanceActivity extends BaseMVPActivity<MaintenancePresenter, MaintenanceModel> implements MaintenanceContract.View, View.OnClickListener {
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_maintenance);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("维保查询");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * Only the title back button is handled; any other clicked id falls through the switch and
     * does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                this.finish();
                break;
        }
    }
}
