/*
 * Turns each verification request into a list of form parameters and hands it to a BaseHandler,
 * together with an App.WsMethod constant and the given listener. Neither method returns a value;
 * results reach the caller only through the listener.
 */
package com.elratix.car.main.user.verification;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerificationModel implements VerificationContract.Model {
    @Override
    public void getBindUser(Context mContext, String open_id, String type, String phone, String code, BaseHandler.OnPushDataListener<UserEntity> listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("open_id", open_id));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // Passing UserEntity.class gives a handler typed to UserEntity, which matches the typed
        // listener it is given.
        BaseHandler<UserEntity> handler = new BaseHandler<>(mContext, App.WsMethod.getBindUser, params, UserEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void getSMS(Context mContext, String mobile, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", mobile));
        // Unlike the bind request, the SMS request's type is fixed at "3" here instead of coming
        // from the caller.
        params.add(new BasicNameValuePair("type", "3"));
        BaseHandler handler = new BaseHandler(mContext, App.WsMethod.getSMS, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
