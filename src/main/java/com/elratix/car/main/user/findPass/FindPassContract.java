/*
 * Connects the password-recovery screen, presenter and model across two requests: sending an SMS
 * code and resetting the password. Each model call takes a listener, and the matching no-argument
 * view method is the success callback.
 */
package com.elratix.car.main.user.findPass;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

/**
 * Contract
 */

public interface FindPassContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void resetPassword(Context context, String phone, String code, String pass);

        /**
         * This method is package-private, as is resetPassword, so callers must be in this package.
         */
        abstract void getSMS(Context context, String phone);

    }

    interface View extends BaseView {

        void resetPassword();

        void getSMS();
    }

    interface Model extends BaseModel {
        void resetPassword(Context context, String phone, String code, String pass, BaseHandler.OnPushDataListener onPushDataListener);

        void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener);

    }
}
