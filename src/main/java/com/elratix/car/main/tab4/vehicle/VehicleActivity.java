/*
 * Hub screen for plate-registration services. It sets the title, and onClick either finishes on
 * the back button or opens SubscribeActivity. For each of the six service layouts,
 * SubscribeActivity gets an integer "type" extra, numbered 1 for mLayTemporary through 6 for
 * mLayRecord.
 */
package com.elratix.car.main.tab4.vehicle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.main.tab1.subscribe.SubscribeActivity;
import com.elratix.car.mvp.BaseMVPActivity;

public class VehicleActivity extends BaseMVPActivity implements View.OnClickListener {
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab4_vehicle);
    }

    @Override
    public void initViews() {
        TextView mTvTitle = getView(R.id.mTvTitle);
        mTvTitle.setText("汽车上牌服务中心");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayTemporary:
                // The six rows differ only in the type value, so renumbering these cases changes
                // which service SubscribeActivity receives.
                startActivity(new Intent(mContext, SubscribeActivity.class).putExtra("type", 1));
                break;
            case R.id.mLayShangHai:
                startActivity(new Intent(mContext, SubscribeActivity.class).putExtra("type", 2));
                break;
            case R.id.mLayShangHaiC:
                startActivity(new Intent(mContext, SubscribeActivity.class).putExtra("type", 3));
                break;
            case R.id.mLayLargeCar:
                startActivity(new Intent(mContext, SubscribeActivity.class).putExtra("type", 4));
                break;
            case R.id.mLayTransfer:
                startActivity(new Intent(mContext, SubscribeActivity.class).putExtra("type", 5));
                break;
            case R.id.mLayRecord:
                startActivity(new Intent(mContext, SubscribeActivity.class).putExtra("type", 6));
                break;
        }
    }
}
