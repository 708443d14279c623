/*
 * Joins the verification view to its model by passing an anonymous listener with each request and
 * turning the two outcomes into view calls. A bind success passes the entity on, and any bind
 * error is reported as a null entity. For SMS, success or an error with code "0" both show the
 * sent toast and start the view's countdown. Other errors show the error text from the handler.
 */
package com.elratix.car.main.user.verification;

import android.content.Context;

import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

public class VerificationPresenter extends VerificationContract.Presenter {
    @Override
    void getBindUser(Context mContext, String open_id, String type, String phone, String code) {
        mModel.getBindUser(mContext, open_id, type, phone, code, new BaseHandler.OnPushDataListener<UserEntity>() {

            @Override
            public void onPushDataEvent(UserEntity result, String errCode) {
                mView.getBindUser(result, errCode);
            }

            @Override
            public void onPushError(String error, String errCode) {
                // The error text is dropped: the view sees only null plus the code, and it closes
                // itself.
                mView.getBindUser(null, errCode);
            }
        });
    }

    @Override
    void getSMS(Context mContext, String mobile) {
        mModel.getSMS(mContext, mobile, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object result, String errCode) {
                ToastUtil.showShortToast("短信验证码已发送至您的手机");
                mView.getSMS();
            }

            @Override
            public void onPushError(String error, String errCode) {
                // Calling equals on the literal means a null errCode does not throw; it falls
                // through to the error-text branch.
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
