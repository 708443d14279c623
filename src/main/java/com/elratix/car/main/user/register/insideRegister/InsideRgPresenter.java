/*
 * Forwards view requests to the model and routes each server reply either to a view method or to a
 * toast. register and getSMS treat an error callback whose errCode is "0" exactly like a success,
 * so the view's success method runs in both cases. Any other errCode shows the server's message as
 * a short toast. getTCityList hands the loaded list straight to the view. mModel and mView are
 * used without null checks, so both must be in place before these methods are called.
 */
package com.elratix.car.main.user.register.insideRegister;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.ToastUtil;

import java.util.List;

public class InsideRgPresenter extends InsideRgContract.Presenter {

    /**
     * 注册
     */
    @Override
    void register(Context context, String open_id, String type, String phone, String code,
                  String password, String nick_name, String link_man, String area_id, String area_addres,
                  String business_license_no, String business_license_pic, String contract_pic,
                  String recommend_user) {
        // The listener is created per call, so each register request reports only to its own
        // callbacks.
        mModel.register(context, open_id, type, phone, code, password, nick_name, link_man,
                area_id, area_addres, business_license_no, business_license_pic, contract_pic, recommend_user,
                new BaseHandler.OnPushDataListener() {
                    @Override
                    public void onPushDataEvent(Object data, String errCode) {
                        // The returned data is discarded; the view only learns that registration
                        // succeeded.
                        mView.register();
                    }

                    @Override
                    public void onPushError(String error, String errCode) {
                        // errCode "0" counts as success even on the error path, so the view still
                        // gets register(); for example, errCode "2" would toast the error text
                        // instead.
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
                // The toast comes before mView.getSMS(), which is where the view starts its resend
                // countdown.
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

    @Override
    void getTCityList(Context context) {
        mModel.getTCityList(context, new BaseListHandler.OnPushDataListener<List<CategoryEntity>>() {
            @Override
            public void onPushDataEvent(List<CategoryEntity> data, int pageTotal, String errCode) {
                  // pageTotal and errCode are ignored; the whole list goes to the view as
                  // received.
                  mView.getTCityList(data);
            }

            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

}
