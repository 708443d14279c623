package com.elratix.car.main.user.login;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Connects the login view to the model. openId lookups pass the server code straight to the view
 * on both success and error, with a null user on error, so the view does all the branching.
 * Password login handles success here instead. It records the sign-in with MobclickAgent using the
 * phone, shows a toast, saves the user through App.saveAsPerson and then calls the view.
 */
public class LoginPresenter extends LoginContract.Presenter {

    @Override
    void getTUserByOpenID(Context context, String open_id, String type) {
        mModel.getTUserByOpenID(context, open_id, type, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {

                mView.getTUserByOpenID(errCode,data);
            }

            @Override
            public void onPushError(String error, String errCode) {
                mView.getTUserByOpenID(errCode,null);
            }
        });
    }

    @Override
    void login(final Context context, String phone, String password) {
        mModel.login(context, phone, password, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                MobclickAgent.onProfileSignIn(data.getPhone());
                ToastUtil.showShortToast("登录成功");
                App.saveAsPerson(context, data);
                mView.login();
            }

            @Override
            public void onPushError(String error, String errCode) {
                // An error is toasted only when errCode is not "0". The view gets no callback on
                // failure, so the login screen stays open.
                if (!"0".equals(errCode)) {
                    ToastUtil.showShortToast(error);
                }

            }
        });
    }


}
