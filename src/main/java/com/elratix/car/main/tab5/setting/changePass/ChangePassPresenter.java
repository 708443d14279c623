/*
 * Forwards a password change to the model and turns the result into a view call or a toast.
 */
package com.elratix.car.main.tab5.setting.changePass;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

/**
 * Presenter 更改密码
 */

public class ChangePassPresenter extends ChangePassContract.Presenter {

    @Override
    void updatePassWord(Context context, String oldPassword, String password) {
        mModel.updatePassWord(context, oldPassword, password, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object result, String errCode) {
                mView.updatePassWord();
            }

            // An error callback with errCode "0" still counts as success and notifies the view.
            // Any other code shows the server's error text.
            @Override
            public void onPushError(String error, String errCode) {
                if (errCode.equals("0")) {
                    mView.updatePassWord();
                } else {
                    ToastUtil.showShortToast(error);
                }
            }
        });
    }
}
