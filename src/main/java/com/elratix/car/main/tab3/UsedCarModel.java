/*
 * Builds form parameters for the screen's two requests and starts a BaseHandler with each, passing
 * on the caller's listener so the result reaches it without the model keeping any state between
 * calls.
 */
package com.elratix.car.main.tab3;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.UsedCarListEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UsedCarModel implements UsedCarContract.Model {

    @Override
    public void getTCarusedList(Context mContext, String brand_id, String series_id, String search_str, String keyword, String pageNo, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The stored app user id goes with every list request; pageNo arrives already as a string,
        // and the page size is fixed at 10 rows.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("brand_id", brand_id));
        params.add(new BasicNameValuePair("series_id", series_id));
        params.add(new BasicNameValuePair("search_str", search_str));
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("pageno", pageNo));
        params.add(new BasicNameValuePair("pagesize", "10"));
        BaseHandler<UsedCarListEntity> mHandler = new BaseHandler<>(mContext, App.WsMethod.getTCarusedList, params, UsedCarListEntity.class);
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }

    @Override
    public void getTBrandList(Context mContext, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The brand-list request sends one fixed source_type parameter and nothing else.
        params.add(new BasicNameValuePair("source_type", "2"));
        BaseHandler<BrandEntity> mHandler = new BaseHandler<>(mContext, App.WsMethod.getTBrandList, params, BrandEntity.class);
        mHandler.setOnPushDataListener(listener);
        mHandler.Start();
    }
}
