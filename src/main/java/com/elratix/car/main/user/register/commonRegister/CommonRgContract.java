/*
 * Declares the three requests of merchant registration at each layer. The activity calls the
 * Presenter's register, getSMS and getTCityList. The Model versions take a handler listener for
 * the reply. The screen implements the View methods of the same names for each outcome.
 */
package com.elratix.car.main.user.register.commonRegister;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

public interface CommonRgContract {

    interface Model extends BaseModel {

        /**
         * Takes both the licence number and picture and the ID-card number and picture; the
         * registration screen fills one pair and passes empty strings for the other.
         */
        void register(Context context, String open_id, String type, String phone, String code, String password, String nick_name, String link_man,
                      String area_id, String address, String business_type, String business_license_no, String business_license_pic,
                      String card_no, String card_no_pic, String recommend, BaseHandler.OnPushDataListener listener);

        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener listener);

        void getTCityList(Context context, BaseListHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void register();

        void getSMS();

        void getTCityList(List<CategoryEntity> list);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void register(Context context, String open_id, String type, String phone, String code, String password, String nick_name, String link_man,
                               String area_id, String address, String business_type, String business_license_no, String business_license_pic,
                               String card_no, String card_no_pic, String recommend);

        abstract void getSMS(Context context, String phone);

        abstract void getTCityList(Context context);

        /**
         * Left empty, so starting the presenter does no work of its own.
         */
        @Override
        public void onStart() {
        }
    }
}
