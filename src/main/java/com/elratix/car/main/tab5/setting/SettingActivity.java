/*
 * Runs the settings screen: it shows the service phone number passed in the starting intent, opens
 * the change-password screen, and opens the dialler after the user confirms. BaseMVPActivity calls
 * the hooks below. initData uses mTvPhone, so initViews must have run before it. onClick handles
 * the back, change-password and phone rows by view ID.
 */
package com.elratix.car.main.tab5.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.main.tab5.setting.changePass.ChangePassActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.widget.InfoDialog;

/**
 * 设置
 */
public class SettingActivity extends BaseMVPActivity implements View.OnClickListener {

    private TextView mTvPhone;
    /**
     * The service phone handed over by the profile tab.
     */
    private String phone;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_setting);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("设置");
        mTvPhone = getView(R.id.mTvPhone);
    }

    /**
     * Registers nothing here; the rows are handled in onClick.
     */
    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // The number comes from the "phone" extra of the starting intent.
        phone = getIntent().getStringExtra("phone");
        // A missing extra becomes "", so the label and the dialog never receive null; the dialer
        // then opens with "tel:" and no number.
        if (phone == null) {
            phone = "";
        }
        mTvPhone.setText(phone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mLayChangePass:
                startActivity(new Intent(mContext, ChangePassActivity.class));
                break;
            case R.id.mLayPhone:
                callPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Asks before dialling the service phone.
     */
    private void callPhone() {
        // The title is empty and the number is the message.
        InfoDialog infoDialog = new InfoDialog(mContext, "", phone);
        infoDialog.setConfirmButtonText("呼叫");
        infoDialog.setConfirmButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // ACTION_DIAL only prefills the dialer, so no call permission is needed and the
                // user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
        infoDialog.show();
    }
}
