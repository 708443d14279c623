/*
 * Declares the personal-registration contract: the model sends the register and SMS requests, and
 * the view exposes one callback for each successful request. The presenter is typed on this Model
 * and View through BasePresenter, which gives it the model and view it calls.
 */
package com.elratix.car.main.user.register.presonRegister;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface PresonRgContract {

    interface Model extends BaseModel {

        void register(Context context, String open_id, String type, String phone, String code, String password, BaseHandler.OnPushDataListener onPushDataListener);

        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        void register();

        void getSMS();

    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void register(Context context, String open_id, String type, String phone, String code, String password);

        abstract void getSMS(Context context, String phone);

        /**
         * onStart does nothing, so no request runs until the view asks for one.
         */
        @Override
        public void onStart() {

        }
    }
}
