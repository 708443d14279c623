/*
 * Connects PresonRgActivity to PresonRgModel. It starts each request with a fresh listener and
 * turns the reply into a view call or a toast. In both methods, an error callback whose errCode is
 * "0" is handled exactly like a success. Any other errCode shows the server's error text, and the
 * view is not called.
 */
package com.elratix.car.main.user.register.presonRegister;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

public class PresonRgPresenter extends PresonRgContract.Presenter {

    /**
     * 注册
     */
    @Override
    void register(Context context, String open_id, String type, String phone, String code,
                  String password) {
        mModel.register(context, open_id, type, phone, code, password,
                new BaseHandler.OnPushDataListener() {
                    @Override
                    public void onPushDataEvent(Object data, String errCode) {
                        // The reply data is ignored; register() on the view returns the stored
                        // phone and password and closes the screen.
                        mView.register();
                    }

                    @Override
                    public void onPushError(String error, String errCode) {
                        // errCode "0" counts as success even on the error path; for example,
                        // errCode "1" would toast the error instead.
                        if ("0".equals(errCode)) {
                            mView.register();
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
            public void onPushDataEvent(Object data, String errCode) {
                // The confirmation toast shows before mView.getSMS(), which starts the send
                // button's countdown.
                ToastUtil.showShortToast("短信验证码已发送至您的手机");
                mView.getSMS();
            }

            @Override
            public void onPushError(String error, String errCode) {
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
