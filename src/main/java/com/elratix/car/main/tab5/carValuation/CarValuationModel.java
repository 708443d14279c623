/*
 * Sends the two remote requests behind the valuation screen: the valuation form and one level of
 * the area list. Each method builds name/value parameters and hands them to a handler with the
 * matching App.WsMethod entry and result type. The caller's listener is attached before Start is
 * called, and the reply reaches the presenter through that listener.
 */
package com.elratix.car.main.tab5.carValuation;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CarValuationModel implements CarValuationContract.Model {

    //爱车估价
    @Override
    public void carValuation(Context context, String brand_id, String brand_name, String series_id, String series_name, String model_id, String model_name, String card_date, String card_province, String card_city, String mileage, String condition, String link_man, String phone, BaseHandler.OnPushDataListener listener) {
        // Form fields are sent under their server parameter names; app_user_id comes from stored
        // preferences rather than the form, and the contact name is sent as link_man.
        List<NameValuePair> mParam = new ArrayList<>();
        mParam.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        mParam.add(new BasicNameValuePair("brand_id", brand_id));
        mParam.add(new BasicNameValuePair("brand_name", brand_name));
        mParam.add(new BasicNameValuePair("series_id", series_id));
        mParam.add(new BasicNameValuePair("series_name", series_name));
        mParam.add(new BasicNameValuePair("model_id", model_id));
        mParam.add(new BasicNameValuePair("model_name", model_name));
        mParam.add(new BasicNameValuePair("card_date", card_date));
        mParam.add(new BasicNameValuePair("card_province", card_province));
        mParam.add(new BasicNameValuePair("card_city", card_city));
        mParam.add(new BasicNameValuePair("mileage", mileage));
        mParam.add(new BasicNameValuePair("condition", condition));
        mParam.add(new BasicNameValuePair("link_man", link_man));
        mParam.add(new BasicNameValuePair("phone", phone));
        // The handler is typed to CarValuationEntity, the type the presenter's listener receives.
        BaseHandler<CarValuationEntity> handler = new BaseHandler<>(context, App.WsMethod.carValuation, mParam, CarValuationEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    //获取地址列表
    @Override
    public void getTCityList(Context context, String id, BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> mParam = new ArrayList<>();
        // The only parameter is id: pid for the first level, or the address string passed from the
        // popup's next step.
        mParam.add(new BasicNameValuePair("id", id));
        // The list handler is typed to CategoryEntity, matching the list that the activity's
        // getTCityList takes.
        BaseListHandler<CategoryEntity> handler = new BaseListHandler<>(context, App.WsMethod.getTCityList, mParam, CategoryEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
