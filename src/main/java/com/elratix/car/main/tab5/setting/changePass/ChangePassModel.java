/*
 * Builds and sends the change-password request for the user id stored in preferences.
 */
package com.elratix.car.main.tab5.setting.changePass;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Model 更改密码
 */

public class ChangePassModel implements ChangePassContract.Model {
    @Override
    public void updatePassWord(Context context, String oldPassword, String password, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // Both passwords go into the request as UtilHelper.getMD5Str values, not as the text typed
        // on the screen.
        params.add(new BasicNameValuePair("oldpassword", UtilHelper.getMD5Str(oldPassword)));
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        BaseHandler<String> baseHandler = new BaseHandler<String>(context, App.WsMethod.updatePassWord, params);
        // The caller's listener is attached before Start(), so the outcome of this request goes
        // back to the presenter.
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }
}
