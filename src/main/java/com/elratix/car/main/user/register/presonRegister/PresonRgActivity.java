/*
 * Personal registration screen. It collects a phone number, an SMS code and a password typed
 * twice, checks them locally and asks PresonRgPresenter to register. On success it returns the
 * phone and password to its caller as the activity result. The openId, type and phone intent
 * extras pick the mode: with an empty openId the user types the phone and must enter a code,
 * otherwise the phone is shown read-only and the code step is skipped. A successful code request
 * starts a countdown on the send button.
 */
package com.elratix.car.main.user.register.presonRegister;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;
import com.elratix.car.web.MyWebViewActivity;
import com.elratix.car.widget.TimeCountUtil;

/**
 * 个人注册
 */

public class PresonRgActivity extends BaseMVPActivity<PresonRgPresenter, PresonRgModel> implements PresonRgContract.View, View.OnClickListener {

    private EditText mEtPhone;
    private LinearLayout mLayCode;
    private TextView mTvPhone;
    private EditText mEtCode;
    private EditText mEtOldPass, mEtRePass;
    private Button mBtnSendCode;
    private ImageView mIvSelect;

    private TimeCountUtil timeCountUtil;
    /**
     * openId, type and phone come from intent extras in initData. Empty strings stand in for
     * missing extras, so later isEmpty and equals calls need no null checks.
     */
    private String openId = "";
    private String type = "";
    /**
     * phone and password are fields, not locals, because register() runs later from the server
     * callback and must still see the values submitted.
     */
    private String phone, password;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the checkbox image.
     */
    private boolean isAgreement = true;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_user_preson_rg);
    }

    @Override
    public void initViews() {
        ((TextView) getView(R.id.mTvTitle)).setText("个人注册");
        mEtPhone = getView(R.id.mEtPhone);
        mLayCode = getView(R.id.mLayCode);
        mTvPhone = getView(R.id.mTvPhone);
        mEtCode = getView(R.id.mEtCode);
        mEtOldPass = getView(R.id.mEtOldPass);
        mEtRePass = getView(R.id.mEtRePass);

        mBtnSendCode = getView(R.id.mBtnSendCode);
        mIvSelect = getView(R.id.mIvSelect);
        // The countdown gets 60000 and 1000 plus the send button. It is only started from
        // getSMS(), after the server accepts the request.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, mBtnSendCode);
    }

    @Override
    public void initListeners() {
        mBtnSendCode.setOnClickListener(this);
        mIvSelect.setOnClickListener(this);
    }

    @Override
    public void initData() {
        openId = getIntent().getStringExtra("openId");
        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        if (type == null) type = "";
        if (openId == null) openId = "";
        if (phone == null) phone = "";

        mTvPhone.setText(phone);
        mEtPhone.setText(phone);

        // An empty openId shows the editable phone field and the code row. A non-empty openId
        // shows the phone as plain text and hides the code row, matching the checks skipped in
        // submit().
        mEtPhone.setVisibility(openId.isEmpty() ? View.VISIBLE : View.GONE);
        mTvPhone.setVisibility(openId.isEmpty() ? View.GONE : View.VISIBLE);
        mLayCode.setVisibility(openId.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before the click is handled.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mTvSubmit:
                submit();
                break;
            case R.id.mBtnSendCode:
                phone = mEtPhone.getText().toString();
                // A number passes only if it starts with "1" and has exactly 11 characters. For
                // example, "1" followed by ten digits passes, while a 10-character number fails.
                if (phone.startsWith("1") && phone.length() == 11) {
                    mPresenter.getSMS(mContext, phone);
                } else {
                    ToastUtil.showShortToast("请输入正确的手机号");
                }
                break;
            case R.id.mIvSelect:
                // The image is picked from the old value before it flips. Tapping while
                // isAgreement is true shows the unselected icon and sets it to false.
                mIvSelect.setImageResource(isAgreement ? R.mipmap.ic_dui_unselect : R.mipmap.ic_dui_select);
                isAgreement = !isAgreement;
                break;
            case R.id.mTvAgreement:
                // Opens the agreement page in MyWebViewActivity, using a URL built from App.HOST.
                startActivity(new Intent(mContext, MyWebViewActivity.class).putExtra("url", App.HOST + "/h5/about/about.html"));
                break;

        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without calling
     * the presenter. The code is read and sent even when its row is hidden.
     */
    private void submit() {
        phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        password = mEtOldPass.getText().toString();
        String pass = mEtRePass.getText().toString();

        // The phone and code checks apply only without an openId. With an openId, the phone comes
        // from the extra and the code is not checked.
        if (openId.isEmpty()) {
            if (!phone.startsWith("1") || phone.length() != 11) {
                ToastUtil.showShortToast("请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showShortToast("请输入验证码");
                return;
            }
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast("请输入密码");
            return;
        }
        // The length test counts characters: "12345" is rejected and "123456" passes.
        if (password.length() < 6) {
            ToastUtil.showShortToast("密码不得小于6位");
            return;
        }
        // The comparison is exact, so a trailing space in either field makes them differ.
        if (!pass.equals(password)) {

            ToastUtil.showShortToast("两次输入的密码不一致");

            return;
        }
        if (!isAgreement) {
            ToastUtil.showShortToast("您还未同意车市用户服务协议");
            return;
        }
        mPresenter.register(mContext, openId, type, phone, code, password);
    }

    @Override
    public void register() {
        ToastUtil.showShortToast("注册成功");
        // The launching intent is reused as the result, so its original extras go back to the
        // caller along with the updated phone and password.
        Intent intent = getIntent();
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void getSMS() {
        // Runs only after the presenter reports the code as sent, including the errCode "0" error
        // case.
        timeCountUtil.start();
    }

    /** The code countdown stops with the screen, so it holds neither the screen nor its button. */
    @Override
    protected void onDestroy() {
        timeCountUtil.cancel();
        super.onDestroy();
    }
}
