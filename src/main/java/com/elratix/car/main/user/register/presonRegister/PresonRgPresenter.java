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
                    public void onPushDataEvent(Object data, String msg) {
                        mView.register();
                    }

                    @Override
                    public void onPushError(String message, String errorCode) {
                        if (("0").equals(errorCode)) {
                            mView.register();
                        } else {
                            ToastUtil.showShortToast(message);
                        }
                    }
                });
    }

    @Override
    void getSMS(Context context, String phone) {
        mModel.getSMS(context, phone, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String msg) {
                ToastUtil.showShortToast("短信验证码已发送至您的手机");
                mView.getSMS();
            }

            @Override
            public void onPushError(String message, String errorCode) {
                if (("0").equals(errorCode)) {
                    ToastUtil.showShortToast("短信验证码已发送至您的手机");
                    mView.getSMS();
                } else {
                    ToastUtil.showShortToast(message);
                }
            }
        });
    }

}
