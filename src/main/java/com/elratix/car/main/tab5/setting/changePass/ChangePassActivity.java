/*
 * Screen for changing the signed-in user's password. It reads three fields and validates them on
 * the device. Only then does it pass the old and new password to the presenter, which calls
 * updatePassWord() on this screen once the server accepts the change.
 */
package com.elratix.car.main.tab5.setting.changePass;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elratix.car.R;
import com.elratix.car.mvp.BaseMVPActivity;
import com.elratix.car.utils.ToastUtil;

/**
 * Activity 更改密码
 */

public class ChangePassActivity extends BaseMVPActivity<ChangePassPresenter, ChangePassModel> implements ChangePassContract.View, View.OnClickListener {
    private EditText mEtOldPass;
    /*新密码*/
    private EditText mEtNewPass;
    /*再次输入的密码*/
    private EditText mEtReNewPass;

    private String oldPassword, password, reNewPass;

    /**
     * view在initView()中初始化
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_tab5_change_pass);
    }

    /**
     * 初始化View的
     */
    @Override
    public void initViews() {

        ((TextView) getView(R.id.mTvTitle)).setText("修改密码");
        mEtOldPass = (EditText) getView(R.id.mEtOldPass);
        mEtNewPass = (EditText) getView(R.id.mEtNewPass);
        mEtReNewPass = (EditText) getView(R.id.mEtReNewPass);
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


    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the switch, so it closes for the back button as well as
        // for submit.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.mIvTitleBack:
                finish();
                break;
            case R.id.mBtnSubmit:
                oldPassword = mEtOldPass.getText().toString();
                password = mEtNewPass.getText().toString();
                reNewPass = mEtReNewPass.getText().toString();

                // The checks run in order and stop at the first failure, showing one toast. The
                // old password is only checked for being non-empty.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtil.showShortToast("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showShortToast("请输入新密码");
                    return;
                }
                // The length check applies to the new password only: "12345" is rejected and
                // "123456" passes.
                if (password.length() < 6) {
                    ToastUtil.showShortToast("密码不能小于6位");
                    return;
                }
                // The confirmation must equal the new password exactly, so an empty confirmation
                // with a non-empty new password fails here.
                if (!(password.equals(reNewPass))) {
                    ToastUtil.showShortToast("两次输入的密码不一致");
                    return;
                }
                mPresenter.updatePassWord(mContext, oldPassword, password);
                break;
        }
    }

    @Override
    public void updatePassWord() {
        // The presenter calls this after the server accepts the change, and the screen closes
        // after the toast.
        ToastUtil.showShortToast("密码修改成功!");
        finish();
    }

}
