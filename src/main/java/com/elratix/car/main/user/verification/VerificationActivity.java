/*
 * Binds an account, identified by the openId and type in the starting intent, to a phone number
 * checked by an SMS code. Sending a code asks the presenter for an SMS, and on success the
 * presenter calls getSMS to start the resend countdown. Submitting checks both fields and asks the
 * presenter to bind. getBindUser then opens registration, or saves the user and finishes, or just
 * finishes. A successful registration result is passed on to this screen's caller through
 * onActivityResult.
 */
package com.elratix.car.main.user.verification;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.main.user.register.RegisterActivity;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.widget.TimeCountUtil;

public class VerificationActivity extends BaseMVPActivity<VerificationPresenter, VerificationModel> implements VerificationContract.View, View.OnClickListener {
    private Button mBtnSendCode;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TimeCountUtil timeCountUtil;      //倒计时

    private Intent intent;
    private String openId;
    private String type;
    private String phone;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_verification_phone);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("手机验证");
        mEtPhone = getView(R.id.mEtPhone);
        mEtCode = getView(R.id.mEtCode);
        mBtnSendCode = getView(R.id.mBtnSendCode);
        // The countdown is created once here, started by getSMS and cancelled in onDestroy, and it
        // is tied to the send button.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, mBtnSendCode);
    }

    @Override
    public void initListeners() {
        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        openId = getIntent().getStringExtra("openId");
        type = getIntent().getStringExtra("type");
        // Missing extras become empty strings, so the presenter never receives null for openId or
        // type. phone gets the same default until a click reads the field.
        type = type == null ? "" : type;
        openId = openId == null ? "" : openId;
        phone = phone == null ? "" : phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack://返回
                finish();
                break;
            case R.id.mTvSubmit://提交
                // phone is kept in the field rather than a local because getBindUser later
                // forwards it to registration.
                phone = mEtPhone.getText().toString();
                String code = mEtCode.getText().toString();
                // A number passes only if it starts with "1" and has exactly 11 characters.
                // "12345678901" passes, while the 10-character "1234567890" is rejected before the
                // code is checked.
                if (!phone.startsWith("1") || phone.length() != 11) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShortToast("请输入验证码");
                    return;
                }
                mPresenter.getBindUser(mContext, openId, type, phone, code);
                break;

            case R.id.mBtnSendCode:
                phone = mEtPhone.getText().toString();
                if (!phone.startsWith("1") || phone.length() != 11) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                } else {
                    mPresenter.getSMS(mContext, phone);
                }
                break;
        }
    }

    @Override
    public void getBindUser(UserEntity result, String errCode) {
        // The presenter sends a null result on any request error, so a failed bind closes the
        // screen.
        if (result == null) {
            finish();
            return;
        }
        String is_register = result.getIs_register();
        // A non-null is_register means login is not complete. Only "1" goes on to registration;
        // any other value just shows the tips and stays here.
        if (is_register != null) {
            if (result.getTips() != null) {
                ToastUtil.showShortToast(result.getTips());
            }
            if (is_register.equals("1")) {
                Intent registerIntent = new Intent(mContext, RegisterActivity.class);
                registerIntent.putExtra("type", type);
                registerIntent.putExtra("openId", openId);
                registerIntent.putExtra("phone", phone);
                startActivityForResult(registerIntent, 1001);
            }
        } else {
            // A missing is_register flag counts as a finished login: the user is saved and the
            // caller gets result code 1002 with its original intent.
            ToastUtil.showShortToast("登录成功");
            App.saveAsPerson(mContext, result);
            setResult(1002, getIntent());
            finish();
        }
    }

    @Override
    public void getSMS() {
        timeCountUtil.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // The caller's own intent is reused as the result, with the phone and password
                // returned by registration and the openId added.
                intent = getIntent();
                intent.putExtra("phone", data.getStringExtra("phone"));
                intent.putExtra("password", data.getStringExtra("password"));
                intent.putExtra("openId", openId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /** The code countdown stops with the screen, so it holds neither the screen nor its button. */
    @Override
    protected void onDestroy() {
        timeCountUtil.cancel();
        super.onDestroy();
    }
}
