/*
 * Builds and sends the two password-recovery requests, each through its own BaseHandler with the
 * presenter's listener attached before Start().
 */
package com.elratix.car.main.user.findPass;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Model
 */

public class FindPassModel implements FindPassContract.Model {
    @Override
    public void resetPassword(Context context, String phone, String code, String pass, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        // The phone and code are sent as typed, and only the password is passed through
        // UtilHelper.getMD5Str.
        params.add(new BasicNameValuePair("phone",phone));
        params.add(new BasicNameValuePair("code",code));
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(pass)));
        BaseHandler<String> baseHandler = new BaseHandler<>(context, App.WsMethod.resetPassword, params);
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone",phone));
        // The SMS request sends a fixed type value of "2" along with the phone.
        params.add(new BasicNameValuePair("type", "2"));
        // A new BaseHandler is created on each call, so each press that passes the phone check
        // sends its own request.
        BaseHandler<String> baseHandler = new BaseHandler<>(context, App.WsMethod.getSMS, params);
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }
}
