/*
 * Builds form parameters for three web-service calls (register, getSMS and getTCityList) and
 * starts a handler for each. The caller's listener is passed through, so results come back through
 * callbacks rather than return values. Each method builds a fresh name/value list and passes it to
 * BaseHandler or BaseListHandler with the matching App.WsMethod. It then sets the listener and
 * calls Start. No state is kept between calls.
 */
package com.elratix.car.main.user.register.commonRegister;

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
 * 普通注册
 */

public class CommonRgModel implements CommonRgContract.Model {

    /**
     * Sixteen caller values become pairs in a fixed order. Two fixed extras, user_type and
     * city_id, are added that the caller cannot change, and every caller argument is sent as
     * given, without checks.
     */
    @Override
    public void register(Context context, String open_id, String type, String phone, String code, String password, String nick_name, String link_man,
                         String area_id, String address, String business_type, String business_license_no, String business_license_pic, String card_no, String card_no_pic, String recommend, BaseHandler.OnPushDataListener listener) {

        //绑定输入值
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("open_id", open_id));
        param.add(new BasicNameValuePair("type", type));
        param.add(new BasicNameValuePair("phone", phone));
        param.add(new BasicNameValuePair("code", code));

        // The pair carries the result of UtilHelper.getMD5Str(password), not the password string
        // the caller passed in.
        param.add(new BasicNameValuePair("password", UtilHelper.getMD5Str(password)));
        param.add(new BasicNameValuePair("user_type","2"));
        param.add(new BasicNameValuePair("nick_name",nick_name));

        param.add(new BasicNameValuePair("link_man",link_man));
        // This literal is fixed here, and the same literal is sent as id in getTCityList, so the
        // two must be changed together.
        param.add(new BasicNameValuePair("city_id","57"));
        param.add(new BasicNameValuePair("area_id", area_id));
        param.add(new BasicNameValuePair("address",address));

        param.add(new BasicNameValuePair("business_type",business_type));
        param.add(new BasicNameValuePair("business_license_no",business_license_no));
        param.add(new BasicNameValuePair("business_license_pic",business_license_pic));
        param.add(new BasicNameValuePair("card_no",card_no));
        param.add(new BasicNameValuePair("card_no_pic",card_no_pic));
        param.add(new BasicNameValuePair("recommend", recommend));

        // Each request follows this order: construct the handler with its method and params, set
        // the listener, then call Start.
        BaseHandler<String> bh = new BaseHandler<>(context, App.WsMethod.register, param);
        bh.setOnPushDataListener(listener);
        bh.Start();
    }

    @Override
    public void getSMS(Context context, String phone, BaseHandler.OnPushDataListener listener) {
        //绑定输入值
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("phone",phone));
        // Here type is fixed, whereas register takes type from its caller.
        param.add(new BasicNameValuePair("type","1"));

        BaseHandler<String> bh = new BaseHandler<>(context, App.WsMethod.getSMS, param);
        bh.setOnPushDataListener(listener);
        bh.Start();
    }

    @Override
    public void getTCityList(Context context, BaseListHandler.OnPushDataListener listener) {
        //绑定输入值
        List<NameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("id","57"));

        // CategoryEntity.class sets the element type the list handler builds, and the presenter
        // relies on it when it casts the callback data.
        BaseListHandler<CategoryEntity> bh = new BaseListHandler<>(context, App.WsMethod.getTCityList, param, CategoryEntity.class);
        bh.setOnPushDataListener(listener);
        bh.Start();

    }

}
