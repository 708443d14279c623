/*
 * Declares the profile screen's three roles. The model runs the web service calls and reports
 * through a BaseHandler listener. The presenter's abstract methods take only a Context and the
 * form values. The view receives the loaded user through getTUserByID and the update confirmation
 * through updateUserInfo.
 */
package com.elratix.car.main.tab5.personal;

import android.content.Context;

import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

/**
 *接口协定
 */
public interface PersonalContract {
    interface View extends BaseView {
        void getTUserByID(UserEntity entity);

        void updateUserInfo();
    }

    interface Model extends BaseModel {
        void getTUserByID(Context mActivity, BaseHandler.OnPushDataListener listener);

        void updateUserInfo(Context mActivity, String nickname, String sex, String birthday, BaseHandler.OnPushDataListener listener);

        void updatePic(Context mActivity, String head_portrait, BaseHandler.OnPushDataListener listener);
    }

    /**
     * onStart does nothing; the activity loads data itself in initData.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        /**
         * These abstract methods have no access modifier, so they are package-private and must be
         * implemented inside this package.
         */
        abstract void getTUserByID(Context mActivity);

        abstract void updateUserInfo(Context mActivity, String nickname, String sex, String birthday);

        abstract void updatePic(Context mActivity, String head_portrait);
    }
}
