/*
 * Builds and starts the two server requests for personal registration: registering with phone,
 * code and password, and sending an SMS code. Each call fills a fresh parameter list and binds a
 * BaseHandler to an App.WsMethod entry. It then attaches the caller's listener and calls Start, so
 * results arrive only through that listener. No state is kept between calls.
 */
package com.elratix.car.main.user.register.presonRegister;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.handler.BaseHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PresonRgModel implements PresonRgContract.Model {

    /**
     * 注册
     */
    @Override
    public void register(Context context, String open_id, String type, String phone, String code,
                         String password, BaseHandler.OnPushDataListener onPushDataListener) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("open_id", open_id));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // The password goes through UtilHelper.getMD5Str instead of being sent as typed.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        // user_type is fixed to "1" here, where InsideRgModel sends "3" to the same register
        // method.
        params.add(new BasicNameValuePair("user_type", "1"));

        BaseHandler<Object> handler = new BaseHandler<>(context, App.WsMethod.register, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        // The SMS type is always "1", whichever registration flow asks for the code.
        params.add(new BasicNameValuePair("type", "1"));
        BaseHandler<Object> handler = new BaseHandler<>(context, App.WsMethod.getSMS, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
