/*
 * Builds the request for one series' model list and hands it to a BaseHandler, which delivers a
 * parsed ModelEntity or an error to the given listener. Each call creates a new handler, so
 * repeated calls send separate requests.
 */
package com.elratix.car.main.tab5.issueCar.selectModel;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.ModelEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectModelModel implements SelectModelContract.Model {

    @Override
    public void getTModelList(Context context, String series_id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The app user id stored in preferences is sent with every request, alongside the series
        // id.
        String appUserId = PreferencesManager.getInstance().getAppUserID();
        params.add(new BasicNameValuePair("app_user_id", appUserId));
        params.add(new BasicNameValuePair("series_id", series_id));
        BaseHandler<ModelEntity> handler = new BaseHandler<>(context, App.WsMethod.getTModelList, params, ModelEntity.class);
        handler.setOnPushDataListener(listener);
        // Starts the request; results come back only through the listener, never as a return
        // value.
        handler.Start();
    }
}
