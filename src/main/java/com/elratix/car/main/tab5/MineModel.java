/*
 * Issues the two profile requests. Each one sends a single app_user_id parameter read from
 * PreferencesManager, builds a BaseHandler that parses the reply into UserEntity, attaches the
 * caller's listener and starts it. The two methods differ only in the App.WsMethod constant they
 * pass, so any change to the request parameters has to be made in both.
 */
package com.elratix.car.main.tab5;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MineModel implements MineContract.Model {
    @Override
    public void getMyMenu(Context context, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        BaseHandler<UserEntity> handler = new BaseHandler<>(context, App.WsMethod.getMyMenu, params, UserEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void getTUserByID(Context context, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        BaseHandler<UserEntity> handler = new BaseHandler<>(context, App.WsMethod.getTUserByID, params, UserEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
