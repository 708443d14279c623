/*
 * Builds the request parameters for three server calls used by a registration screen: registering
 * an account, sending an SMS code and loading a city list. Each method fills a fresh NameValuePair
 * list and creates a BaseHandler or BaseListHandler bound to an App.WsMethod entry. It then
 * attaches the caller's listener and calls Start. Results reach the caller only through that
 * listener. No fields are kept, so the methods can be called in any order and any number of times.
 */
package com.elratix.car.main.user.register.insideRegister;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * InsideRgPresenter is the caller; it supplies the listeners that turn each reply into a view call
 * or a toast.
 */
public class InsideRgModel implements InsideRgContract.Model {

    /**
     * 注册
     */
    @Override
    public void register(Context context, String open_id, String type, String phone, String code,
                         String password, String nick_name, String link_man, String area_id, String area_addres,
                         String business_license_no, String business_license_pic, String contract_pic,
                         String recommend_user, BaseHandler.OnPushDataListener onPushDataListener) {

        // The parameter names sent to the server differ from some argument names: area_addres goes
        // out as "address" and recommend_user as "recommend".
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("open_id", open_id));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        // The password goes through UtilHelper.getMD5Str instead of being sent as typed.
        params.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        params.add(new BasicNameValuePair("nick_name", nick_name));
        params.add(new BasicNameValuePair("link_man", link_man));
        // province_id and city_id are fixed here rather than taken from the arguments. The city_id
        // value is the same one getTCityList sends as "id".
        params.add(new BasicNameValuePair("province_id", ""));
        params.add(new BasicNameValuePair("city_id", "57"));
        params.add(new BasicNameValuePair("area_id", area_id));
        params.add(new BasicNameValuePair("address", area_addres));
        params.add(new BasicNameValuePair("business_license_no", business_license_no));
        params.add(new BasicNameValuePair("business_license_pic", business_license_pic));
        params.add(new BasicNameValuePair("contract_pic", contract_pic));
        // user_type is fixed to "3" for this flow, where PresonRgModel sends "1".
        params.add(new BasicNameValuePair("user_type", "3"));
        params.add(new BasicNameValuePair("recommend", recommend_user));

        // The Object type argument leaves the reply untyped; the presenter ignores the data and
        // only reacts to which callback fires.
        BaseHandler<Object> handler = new BaseHandler<>(context, App.WsMethod.register, params);
        handler.setOnPushDataListener(onPushDataListener);
        // Start is called only after the listener is attached.
        handler.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener onPushDataListener) {

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("phone", phone));
        // The SMS request always carries type "1", the same pair PresonRgModel.getSMS sends.
        params.add(new BasicNameValuePair("type", "1"));
        BaseHandler<Object> handler = new BaseHandler<>(context, App.WsMethod.getSMS, params);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }

    @Override
    public void getTCityList(Context context, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", "57"));
        // Passing CategoryEntity.class lets BaseListHandler build a typed list, which reaches the
        // listener as List<CategoryEntity>.
        BaseListHandler<CategoryEntity> handler = new BaseListHandler<>(context, App.WsMethod.getTCityList, params, CategoryEntity.class);
        handler.setOnPushDataListener(onPushDataListener);
        handler.Start();
    }
}
