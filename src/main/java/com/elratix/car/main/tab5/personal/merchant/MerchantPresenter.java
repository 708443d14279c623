/*
 * Connects the merchant view to MerchantModel, using the mModel and mView fields from
 * BasePresenter. Each method forwards its arguments to the model with an anonymous listener, and
 * that listener turns the reply into a view call or a toast. For the profile save and the avatar
 * upload, an error callback whose code is "0" is handled the same way as success. Other error
 * codes show the server's message. Failures while loading the district list or the user show
 * nothing.
 */
package com.elratix.car.main.tab5.personal.merchant;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.ToastUtil;

import java.util.List;

/**
 * 商户资料的Presenter
 */
public class MerchantPresenter extends MerchantContract.Presenter {

    @Override
    void getTCityList(Context context) {
        // Passes the list through unchanged and ignores pageTotal and errCode.
        mModel.getTCityList(context, new BaseListHandler.OnPushDataListener<List<CategoryEntity>>() {
            @Override
            public void onPushDataEvent(List<CategoryEntity> list, int pageTotal, String errCode) {
                mView.getTCityList(list);
            }

            // Left empty, so a failed load leaves the view as it was, with no message.
            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

    @Override
    void getTUserByID(Context context) {
        mModel.getTUserByID(context, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                // The view reads the entity without a null check.
                if (data != null) {
                    mView.getTUserByID(data);
                }
            }

            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

    @Override
    void updateUserInfo(Context context, String business_type, String nick_name, String link_man, String tel, String area_id,
                        String address, String business_no, String business_pic, String contract_pic) {
        // The argument order must match the model's parameter order, because every value is a
        // String and a swap would still compile.
        mModel.updateUserInfo(context, business_type, nick_name, link_man, tel, area_id, address, business_no, business_pic, contract_pic,
                new BaseHandler.OnPushDataListener() {
                    @Override
                    public void onPushDataEvent(Object data, String errCode) {
                        // A normal success shows the toast, then tells the view.
                        ToastUtil.showShortToast("更新成功");
                        mView.updateUserInfo();
                    }

                    @Override
                    public void onPushError(String error, String errCode) {
                        // Example: errCode "0" shows the success toast and calls
                        // mView.updateUserInfo(); errCode "1" only shows the error text.
                        if ("0".equals(errCode)) {
                            ToastUtil.showShortToast("更新成功");
                            mView.updateUserInfo();
                        } else {
                            ToastUtil.showShortToast(error);
                        }
                    }
                });
    }

    @Override
    void updatePic(Context context, String head_portrait) {
        // Only toasts; the view is never told that the avatar changed.
        mModel.updatePic(context, head_portrait, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                ToastUtil.showShortToast("上传头像成功");
            }

            @Override
            public void onPushError(String error, String errCode) {
                // Handles errCode "0" the same way as updateUserInfo does, but without a view
                // call.
                if ("0".equals(errCode)) {
                    ToastUtil.showShortToast("上传头像成功");
                } else {
                    ToastUtil.showShortToast(error);
                }
            }
        });
    }

    @Override
    void upload(Context context, String pic, final int type, final String path) {
        mModel.upload(context, pic, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object data, String errCode) {
                // Example: upload(ctx, pic, 3, p) ends in mView.upload(url, 3, p), so the URL
                // lands in the grid that was picked from.
                mView.upload(data.toString(), type, path);
            }

            @Override
            public void onPushError(String error, String errCode) {
                // Code "0" here means a reply without a URL, so there is nothing to add.
                if (!"0".equals(errCode)) {
                    ToastUtil.showShortToast(error);
                }
            }
        });
    }
}
