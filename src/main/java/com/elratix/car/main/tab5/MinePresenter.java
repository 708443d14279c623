/*
 * Forwards each Model result straight to the View. The errCode that comes with a successful result
 * is not checked, and onPushError does nothing, so after a failed request the View keeps whatever
 * it last displayed.
 */
package com.elratix.car.main.tab5;

import android.content.Context;

import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;

public class MinePresenter extends MineContract.Presenter {
    @Override
    void getMyMenu(Context context) {
        mModel.getMyMenu(context, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushError(String error, String errCode) {

            }

            @Override
            public void onPushDataEvent(UserEntity userEntity, String errCode) {
                // A null entity is passed through unchanged; MineActivity.getMyMenu ignores it.
                mView.getMyMenu(userEntity);
            }
        });
    }

    @Override
    void getTUserByID(Context context) {
        mModel.getTUserByID(context, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushError(String error, String errCode) {

            }

            @Override
            public void onPushDataEvent(UserEntity userEntity, String errCode) {
                mView.getTUserByID(userEntity);
            }
        });
    }
}
