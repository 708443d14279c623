/*
 * Requests the car-service categories. It builds a single type=2 parameter and creates a
 * BaseListHandler for App.WsMethod.getIndexLink that parses results as CategoryEntity. It then
 * attaches the caller's listener and starts the handler.
 */
package com.elratix.car.main.tab4;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseListHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CarServeModel implements CarServeContract.Model {

    @Override
    public void getIndexLink(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", "2"));
        BaseListHandler<CategoryEntity> handler = new BaseListHandler<>(mContext, App.WsMethod.getIndexLink, params, CategoryEntity.class);
        // The listener is attached before Start() so that it is in place when the handler reports.
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
