package com.elratix.car.main.user.login;

import android.content.Context;

import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

/**
 * Declares the MVP contract for login. The model sends the two requests with a listener, and the
 * presenter offers the same calls without one. The view receives either a bare login success or
 * the openId lookup's code together with the user.
 */
public interface LoginContract {
    interface Model extends BaseModel {
        void login(Context context, String phone, String password, BaseHandler.OnPushDataListener listener);

        void getTUserByOpenID(Context context, String open_id, String type, BaseHandler.OnPushDataListener listener);

    }

    interface View extends BaseView {
        void login();

        void getTUserByOpenID(String code,UserEntity data);

    }

    /**
     * onStart is left empty, so the presenter does nothing until the view calls login or
     * getTUserByOpenID.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        //check account
        abstract void login(Context context, String phone, String password);

        abstract void getTUserByOpenID(Context context, String open_id, String type);

    }
}
