/*
 * Declares the MVP contract for the merchant profile screen. It covers loading a district list and
 * the current user, saving the profile fields, uploading the avatar, and uploading document
 * photos. Model methods send requests and report to listeners. The presenter methods mirror them
 * without a listener, and the presenter turns each reply into the matching View call.
 * Presenter.upload also takes a type and a local path, which are not sent to the model and are
 * only handed back to View.upload with the URL.
 */
package com.elratix.car.main.tab5.personal.merchant;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

/**
 * 商户资料
 */
public interface MerchantContract {
    interface View extends BaseView {
        /**
         * Receives the districts used to choose area_id.
         */
        void getTCityList(List<CategoryEntity> list);

        /**
         * Receives the signed-in user's stored profile for prefilling the form.
         */
        void getTUserByID(UserEntity entity);

        /**
         * Takes no arguments; it is called once a save has been counted as successful.
         */
        void updateUserInfo();

        /**
         * Delivers the stored URL of one uploaded document photo, with the grid it was picked for
         * (2 licence, 3 contract) and the local path it was uploaded from.
         */
        void upload(String url, int type, String path);
    }

    interface Model extends BaseModel {
        /**
         * Takes no id, because the model fixes which city's list is requested.
         */
        void getTCityList(Context context, BaseListHandler.OnPushDataListener listener);

        void getTUserByID(Context context, BaseHandler.OnPushDataListener listener);

        /**
         * The model decides from business_type which server fields business_no and business_pic
         * are sent under.
         */
        void updateUserInfo(Context context, String business_type, String nick_name, String link_man, String tel, String area_id,
                            String address, String business_no, String business_pic, String contract_pic, BaseHandler.OnPushDataListener listener);

        void updatePic(Context context, String head_portrait, BaseHandler.OnPushDataListener listener);

        /**
         * pic is the image data to store; the reply carries the stored URL.
         */
        void upload(Context context, String pic, BaseHandler.OnPushDataListener listener);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        /**
         * Package-private, so callers must be in this package.
         */
        abstract void getTCityList(Context context);

        abstract void getTUserByID(Context context);

        abstract void updateUserInfo(Context context, String business_type, String nick_name, String link_man, String tel, String area_id,
                                     String address, String business_no, String business_pic, String contract_pic);

        /**
         * head_portrait carries the Base64 image, not a URL.
         */
        abstract void updatePic(Context context, String head_portrait);

        /**
         * type and path stay with the presenter and are only passed back with the result.
         */
        abstract void upload(Context context, String pic, int type, String path);
    }
}
