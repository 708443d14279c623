/*
 * Password recovery screen that works by phone number. The user asks for an SMS code, then submits
 * the phone, the code and a new password entered twice. The send-code press goes through the
 * presenter's getSMS, and its success callback starts the countdown on that button. Submit goes
 * through resetPassword, and its success callback closes the screen. Both paths run the same phone
 * check before calling the presenter.
 */
package com.elratix.car.main.user.findPass;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.widget.TimeCountUtil;

/**
 * Activity
 */
public class FindPassActivity extends BaseMVPActivity<FindPassPresenter, FindPassModel> implements FindPassContract.View, View.OnClickListener {
    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtOldPass;
    private EditText mEtRePass;
    private Button   mBtnSendCode;

    private String phone;
    private String code;
    private String password;
    private String repass;

    private TimeCountUtil timeCountUtil;

    /**
     * view在initView()中初始化
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_find_pass);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("找回密码");
        mEtPhone = (EditText) getView(R.id.mEtPhone);
        mEtCode = (EditText) getView(R.id.mEtCode);
        mEtOldPass = (EditText) getView(R.id.mEtOldPass);
        mEtRePass = (EditText) getView(R.id.mEtRePass);
        mBtnSendCode = (Button) getView(R.id.mBtnSendCode);
        // The countdown is built once with the send-code button and the values 60000L and 1000L.
        // It is started only from getSMS(), after the server accepts the request.
        timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, mBtnSendCode);

    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {

    }

    /**
     * 初始化监听
     */
    @Override
    public void initListeners() {
        mBtnSendCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvSubmit:
                submit();
                break;
            case R.id.mBtnSendCode:
                phone = mEtPhone.getText().toString();

                // A valid phone starts with "1" and has exactly 11 characters. "13800000000"
                // passes, while "1380000000" (10 characters) or "23800000000" is rejected before
                // any request is sent.
                if (!(phone.startsWith("1") && phone.length() == 11)) {
                    ToastUtil.showShortToast("请输入正确的手机号");
                    return;
                }
                mPresenter.getSMS(mContext, phone);
                break;
        }
    }

    /**
     * Reads every field, then checks them in a fixed order, stopping with one toast at the first
     * failure. The presenter is called only when every check passes.
     */
    private void submit() {
        phone = mEtPhone.getText().toString();
        code = mEtCode.getText().toString();
        /*old:新密码*/
        password = mEtOldPass.getText().toString();
        repass = mEtRePass.getText().toString();
        if (!(phone.startsWith("1") && phone.length() == 11)) {
            ToastUtil.showShortToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showShortToast("密码不能小于6位");
            return;
        }
        // The confirmation is checked for being empty before the equality test, so a blank
        // confirmation gets its own message.
        if (TextUtils.isEmpty(repass)) {
            ToastUtil.showShortToast("请再次输入密码");
            return;
        }
        if (!password.equals(repass)) {
            ToastUtil.showShortToast("两次输入的密码不一样");
            return;
        }
        mPresenter.resetPassword(mContext, phone, code, password);
    }

    @Override
    public void resetPassword() {
        ToastUtil.showShortToast("找回密码成功，前去登录吧");
        finish();
    }

    @Override
    public void getSMS() {
        // Starting the countdown here ties it to a confirmed SMS send rather than to the button
        // press.
        timeCountUtil.start();
    }

    /** The code countdown stops with the screen, so it holds neither the screen nor its button. */
    @Override
    protected void onDestroy() {
        timeCountUtil.cancel();
        super.onDestroy();
    }
}
