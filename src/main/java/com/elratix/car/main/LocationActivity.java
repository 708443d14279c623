/*
 * Shows a dealer's address and coordinates and hands the point to a map app. initData reads the
 * address, lat and lng extras, fills the two labels and keeps the values in fields. openMap later
 * builds a geo URI from those same fields, so it must run after initData. The back view finishes
 * the screen, and any other click is ignored.
 */
package com.elratix.car.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;

/**
 * 商家位置：显示地址和坐标，交给地图应用导航
 */
public class LocationActivity extends BaseMVPActivity implements View.OnClickListener {

    private TextView mTvAddress, mTvLatLng;
    private String address, lat, lng;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_location);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("商家位置");
        mTvAddress = getView(R.id.mTvAddress);
        mTvLatLng = getView(R.id.mTvLatLng);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // A missing extra is null, and string concatenation prints it as the text "null", both in
        // the labels and in the geo URI.
        address = getIntent().getStringExtra("address");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        mTvAddress.setText(address);
        // The label shows longitude first, while the URI uses latitude first.
        mTvLatLng.setText("经度：" + lng + "    纬度：" + lat);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvNavigation:
                openMap();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the place to the device's map app, e.g. geo:31.2,121.4?q=31.2,121.4(某路1号).
     */
    private void openMap() {
        // The coordinates come twice: once as the geo point and again in q, where the
        // parenthesised address labels the pin.
        Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + address + ")");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the geo intent, a toast shows instead of an uncaught
            // exception.
            ToastUtil.showShortToast("未找到可用的地图应用");
        }
    }
}
