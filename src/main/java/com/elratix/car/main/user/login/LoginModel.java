package com.elratix.car.main.user.login;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds form parameters for each login call and starts a BaseHandler request, which parses the
 * reply as a UserEntity and reports to the passed listener.
 */
public class LoginModel implements LoginContract.Model {

    @Override
    public void login(Context context, String phone, String password, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("phone", phone));
        // The password is sent only after passing through UtilHelper.getMD5Str, never as typed.
        pairs.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler<UserEntity> handler = new BaseHandler<>(context, App.WsMethod.login, pairs, UserEntity.class);
        handler.hintInfo = "";
        // The listener is attached before Start(), the call that sends the request.
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void getTUserByOpenID(Context context, String open_id, String type, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> pairs = new ArrayList<>();
        // The lookup sends only the OAuth open_id and the platform type code chosen on the login
        // screen.
        pairs.add(new BasicNameValuePair("open_id", open_id));
        pairs.add(new BasicNameValuePair("type", type));
        BaseHandler<UserEntity> handler = new BaseHandler<>(context, App.WsMethod.getTUserByOpenID, pairs, UserEntity.class);
        handler.hintInfo = "";
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

}
