/*
 * Sends recovery requests through the model and turns each result into a view callback or a toast.
 */
package com.elratix.car.main.user.findPass;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

/**
 * Presenter
 */

public class FindPassPresenter extends FindPassContract.Presenter {

    @Override
    void resetPassword(Context context, String phone, String code, String pass) {
        mModel.resetPassword(context, phone, code, pass, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object result, String errCode) {
                mView.resetPassword();
            }

            // errCode is compared with "0".equals(...), so a null code falls to the else branch. A
            // code of "0" counts as success, and the screen closes just as it does after
            // onPushDataEvent.
            @Override
            public void onPushError(String error, String errCode) {
                if ("0".equals(errCode)) {
                    mView.resetPassword();
                } else {
                    ToastUtil.showShortToast(error);
                }

            }
        });
    }

    @Override
    void getSMS(Context context, String phone) {
        mModel.getSMS(context, phone, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object result, String errCode) {
                // The success toast is shown here rather than by the screen, and mView.getSMS()
                // then starts the countdown.
                ToastUtil.showShortToast("短信验证码已发送至您的手机");
                mView.getSMS();

            }

            @Override
            public void onPushError(String error, String errCode) {
                // This follows the same rule as resetPassword: code "0" repeats the success path,
                // including the toast and the countdown, and other codes show the server's error.
                if ("0".equals(errCode)) {
                    ToastUtil.showShortToast("短信验证码已发送至您的手机");

                    mView.getSMS();
                } else {
                    ToastUtil.showShortToast(error);
                }
            }
        });
    }
}
