/*
 * Sends the brand-list request: the stored app user id and the keyword are posted as name-value
 * pairs to the getTBrandList web method, and the reply is parsed into BrandEntity.
 */
package com.elratix.car.main.tab5.issueCar.selectBrand;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectBrandModel implements SelectBrandContract.Model {

    /** 获取获取品牌详细信息列表*/
    @Override
    public void getTbrandList(Context context, String keyword, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // The keyword is sent as given, including the empty string used on first load.
        params.add(new BasicNameValuePair("keyword", keyword));
        BaseHandler<BrandEntity> handler = new BaseHandler<>(context, App.WsMethod.getTBrandList, params, BrandEntity.class);
        // Shows a progress dialog while the request runs. The parsed entity or an error goes to
        // the presenter's listener.
        handler.showDialog = true;
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
