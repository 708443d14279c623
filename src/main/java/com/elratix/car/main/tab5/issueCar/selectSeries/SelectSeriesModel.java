/*
 * Builds the request for one brand's series list and hands it to a BaseHandler, which delivers a
 * parsed SeriesEntity or an error to the given listener. Each call creates a new handler, so a
 * repeated call sends a separate request.
 */
package com.elratix.car.main.tab5.issueCar.selectSeries;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.SeriesEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectSeriesModel implements SelectSeriesContract.Model {

    @Override
    public void getTSeriesList(Context context, String brand_id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The stored app user id is sent with the brand id on every request.
        String appUserId = PreferencesManager.getInstance().getAppUserID();
        params.add(new BasicNameValuePair("app_user_id", appUserId));
        params.add(new BasicNameValuePair("brand_id", brand_id));
        BaseHandler<SeriesEntity> handler = new BaseHandler<>
                (context, App.WsMethod.getTSeriesList, params, SeriesEntity.class);
        // Sets the handler's public showDialog flag before starting; the model-list request in
        // SelectModelModel does not set it.
        handler.showDialog = true;
        handler.setOnPushDataListener(listener);
        // The request starts here, and its outcome arrives only through the listener.
        handler.Start();

    }
}
