package com.elratix.car.main.user.register.commonRegister;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.ToastUtil;

import java.util.List;

public class CommonRgPresenter extends CommonRgContract.Presenter {

    @Override
    void register(Context context, String open_id, String type, String phone, String code, String password, String nick_name, String link_man,
                  String area_id, String address, String business_type, String business_license_no, String business_license_pic, String card_no, String card_no_pic, String recommend) {
        mModel.register(context, open_id, type, phone, code, password, nick_name, link_man, area_id, address, business_type, business_license_no,
                business_license_pic, card_no, card_no_pic, recommend, new BaseHandler.OnPushDataListener() {
                    @Override
                    public void onPushDataEvent(Object data, String msg) {
                        mView.register();
                    }

                    @Override
                    public void onPushError(String msg, String errorno) {
                        if ("0".equals(errorno)) {
                            mView.register();
                        } else {
                            ToastUtil.showShortToast(msg);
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
            public void onPushError(String msg, String errorno) {
                if ("0".equals(errorno)) {
                    ToastUtil.showShortToast("短信验证码已发送至您的手机");
                    mView.getSMS();
                } else {
                    ToastUtil.showShortToast(msg);
                }
            }
        });
    }

    @Override
    void getTCityList(Context context) {
        mModel.getTCityList(context, new BaseListHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, int total, String msg) {
                mView.getTCityList((List<CategoryEntity>) data);
            }

            @Override
            public void onPushError(String msg, String errorno) {

            }
        });
    }
}
