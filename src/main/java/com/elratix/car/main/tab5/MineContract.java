/*
 * Declares the three roles of the profile tab's MVP wiring: the View receives each UserEntity
 * result, the Model starts the two network requests with a listener, and the Presenter joins them.
 * The Presenter's onStart does nothing, so requests happen only when getMyMenu or getTUserByID is
 * called on it.
 */
package com.elratix.car.main.tab5;

import android.content.Context;

import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface MineContract {
    interface View extends BaseView
    {
        void getMyMenu(UserEntity userEntity);
        void getTUserByID(UserEntity userEntity);
    }
    interface Model extends BaseModel
    {
        void getMyMenu(Context context, BaseHandler.OnPushDataListener listener);
        void getTUserByID(Context context, BaseHandler.OnPushDataListener listener);
    }
    abstract class Presenter extends BasePresenter<Model,View>{
        @Override
        public void onStart() {
        }
        abstract void getMyMenu(final Context context);
        abstract void getTUserByID(final Context context);
    }
}
