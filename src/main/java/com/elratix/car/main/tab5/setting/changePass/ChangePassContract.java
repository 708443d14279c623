/*
 * Connects the change-password screen, presenter and model. The presenter takes the old and new
 * password from the view and passes them to the model with a result listener. The view's
 * no-argument updatePassWord() signals success.
 */
package com.elratix.car.main.tab5.setting.changePass;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

/**
 * Contract 更改密码
 */

public interface ChangePassContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void updatePassWord(Context context, String oldPassword, String password);
    }

    interface View extends BaseView {
        void updatePassWord();

    }

    interface Model extends BaseModel {
        void updatePassWord(Context context, String oldPassword, String password, BaseHandler.OnPushDataListener onPushDataListener);
    }
}
