/*
 * Builds the form parameters for a sell-car appointment and starts a BaseHandler request to the
 * addAppointmentSell web-service method. The reply is parsed as CarValuationEntity and reported
 * through the listener passed in by the presenter. The logged-in user's id is added first, and the
 * rest follow in argument order.
 */
package com.elratix.car.main.tab5.appointmentSellCar;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AppointmentSellCarModel implements AppointmentSellCarContract.Model {
    @Override
    public void addAppointmentSell(Context mContext, String brand_id, String brand_name, String series_id, String series_name,
                                   String model_id, String model_name, String strTime, String strMileage, String strAddress,
                                   String strName, String mobile, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> list_params = new ArrayList<>();
        // The user id is read from stored preferences when the request is made; the caller does
        // not pass it.
        list_params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        list_params.add(new BasicNameValuePair("brand_id", brand_id));
        list_params.add(new BasicNameValuePair("brand_name", brand_name));
        list_params.add(new BasicNameValuePair("series_id", series_id));
        list_params.add(new BasicNameValuePair("series_name", series_name));
        list_params.add(new BasicNameValuePair("model_id", model_id));
        list_params.add(new BasicNameValuePair("model_name", model_name));
        // Some keys differ from the argument names: the registration date goes as car_license, the
        // name as realname and the mobile as phone.
        list_params.add(new BasicNameValuePair("car_license", strTime));
        list_params.add(new BasicNameValuePair("car_mileage", strMileage));
        list_params.add(new BasicNameValuePair("car_address", strAddress));
        list_params.add(new BasicNameValuePair("realname", strName));
        list_params.add(new BasicNameValuePair("phone", mobile));
        BaseHandler<CarValuationEntity> handler = new BaseHandler<>(mContext, App.WsMethod.addAppointmentSell, list_params, CarValuationEntity.class);
        // The listener is attached before Start(), so the handler has somewhere to deliver its
        // result.
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
