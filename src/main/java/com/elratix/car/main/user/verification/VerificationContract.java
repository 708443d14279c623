/*
 * Declares the three roles of the phone-verification screen. The view has two result callbacks,
 * the model runs network requests that report through a listener, and the presenter base joins the
 * two. Presenter methods take the model's arguments minus the listener, which the presenter
 * supplies itself.
 */
package com.elratix.car.main.user.verification;

import android.content.Context;

import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface VerificationContract {
    interface View extends BaseView {
        void getBindUser(UserEntity result, String errCode);

        void getSMS();
    }

    interface Model extends BaseModel {
        void getBindUser(Context mContext, String open_id, String type, String phone, String code, BaseHandler.OnPushDataListener<UserEntity> listener);

        void getSMS(Context mContext, String mobile, BaseHandler.OnPushDataListener listener);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getBindUser(Context mContext, String open_id, String type, String phone, String code);

        abstract void getSMS(Context mContext, String mobile);

        /**
         * Left empty because this presenter needs no setup when setVM wires it to its view and
         * model.
         */
        @Override
        public void onStart() {

        }
    }
}
