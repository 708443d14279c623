/*
 * MVP contract for the inside-registration screen: sending a registration, requesting an SMS code
 * and loading the city list. The Presenter's methods take the same arguments as the Model's but
 * without the push listener, so a presenter supplies its own listener and then calls back into the
 * View. The View receives the city list as CategoryEntity items.
 */
package com.elratix.car.main.user.register.insideRegister;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

public interface InsideRgContract {

    interface Model extends BaseModel {

        /**
         * Every registration field is passed as a String in one call, and the listener receives
         * the outcome.
         */
        void register(Context context, String open_id, String type, String phone, String code,
                      String password, String nick_name, String link_man, String area_id, String area_addres,
                      String business_license_no, String business_license_pic, String contract_pic,
                      String recommend_user, BaseHandler.OnPushDataListener onPushDataListener);

        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener);

        void getTCityList(Context context, BaseListHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        void register();

        void getSMS();

        void getTCityList(List<CategoryEntity> list);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * These abstract methods are package-private, so only a presenter class in this package
         * can implement them.
         */
        abstract void register(Context context, String open_id, String type, String phone, String code,
                               String password, String nick_name, String link_man, String area_id, String area_addres,
                               String business_license_no, String business_license_pic, String contract_pic,
                               String recommend_user);

        abstract void getSMS(Context context, String phone);

        abstract void getTCityList(Context context);

        /**
         * Left empty, so nothing runs when the presenter starts unless a subclass overrides it.
         */
        @Override
        public void onStart() {
        }
    }
}
