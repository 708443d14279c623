/*
 * Builds a two-field request holding the stored user id and the feedback text. It starts a
 * BaseHandler call to the addTFeedback web method, and the result or error goes only to the
 * caller's listener.
 */
package com.elratix.car.main.tab5.feedback;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 作用：意见反馈的Model
 */

public class FeedbackModel implements FeedbackContract.Model {
    @Override
    public void addTFeedback(Context context, String feedback, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The user id is read from preferences at call time, so it reflects whoever is signed in
        // when submit is pressed.
        param.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        param.add(new BasicNameValuePair("feedback", feedback));
        // No result entity class is given, since the presenter only needs to know that the call
        // finished.
        BaseHandler baseHandler = new BaseHandler(context, App.WsMethod.addTFeedback, param);
        baseHandler.setOnPushDataListener(listener);
        baseHandler.Start();
    }
}
