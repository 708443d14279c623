/*
 * Builds the form parameters for three profile web service calls, each keyed by the stored app
 * user id, and starts a BaseHandler that reports to the caller's listener. Only getTUserByID
 * passes UserEntity.class to the handler; the two update calls build their handlers without a
 * result class.
 */
package com.elratix.car.main.tab5.personal;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *数据处理对象
 */
public class PersonalModel implements PersonalContract.Model {
    @Override
    public void getTUserByID(Context mActivity, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The user id comes from PreferencesManager, not from the caller.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        BaseHandler handler = new BaseHandler<UserEntity>(mActivity, App.WsMethod.getTUserByID, params, UserEntity.class);
        // The listener is attached before Start so the handler has it in place when the call runs.
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void updateUserInfo(Context mActivity, String nickname, String sex, String birthday, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // Values are sent exactly as the activity read them, empty strings included.
        params.add(new BasicNameValuePair("nick_name", nickname));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("birthday", birthday));
        BaseHandler handler = new BaseHandler<UserEntity>(mActivity, App.WsMethod.updateUserInfo, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void updatePic(Context mActivity, String head_portrait, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // head_portrait carries the whole Base64 image string that the activity built from the
        // picked file.
        params.add(new BasicNameValuePair("head_portrait", head_portrait));
        BaseHandler handler = new BaseHandler<UserEntity>(mActivity, App.WsMethod.updatePic, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
