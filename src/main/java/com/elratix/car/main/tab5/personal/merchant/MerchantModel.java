/*
 * Builds form parameters for each merchant profile request and starts a handler against the
 * matching App.WsMethod endpoint. The handler reports to the listener supplied by the presenter.
 * Every request except the district list names the user by the app user ID read from
 * PreferencesManager. Handlers for the district list and the user profile are given an entity
 * class for the reply. The update and upload handlers are given none, and their callers only use
 * the raw data or the error code.
 */
package com.elratix.car.main.tab5.personal.merchant;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商户资料的Model
 */
public class MerchantModel implements MerchantContract.Model {

    /**
     * Sends a single fixed id, so it ignores which user is signed in.
     */
    @Override
    public void getTCityList(Context context, BaseListHandler.OnPushDataListener listener) {
        // "57" is Shanghai; the list holds its districts.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", "57"));
        // Uses the list handler, whose listener also receives a page total.
        BaseListHandler<CategoryEntity> handler = new BaseListHandler<>(context, App.WsMethod.getTCityList, params, CategoryEntity.class);
        handler.setOnPushDataListener(listener);
        // The listener is attached before Start(), which sends the request.
        handler.Start();
    }

    @Override
    public void getTUserByID(Context context, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        // The ID is read at call time, so it follows whichever login is stored when the request is
        // made.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        BaseHandler handler = new BaseHandler<UserEntity>(context, App.WsMethod.getTUserByID, params, UserEntity.class);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void updateUserInfo(Context context, String business_type, String nick_name, String link_man, String tel, String area_id,
                               String address, String business_no, String business_pic, String contract_pic, BaseHandler.OnPushDataListener listener) {
        // Business type "1" keeps the number and photos as ID card data, any other as licence data.
        boolean isCard = "1".equals(business_type);
        // business_type itself is not sent; it only chooses the keys below.
        List<NameValuePair> params = new ArrayList<>();
        // Each field is sent as given, including null or empty values.
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        params.add(new BasicNameValuePair("nick_name", nick_name));
        params.add(new BasicNameValuePair("link_man", link_man));
        params.add(new BasicNameValuePair("tel", tel));
        params.add(new BasicNameValuePair("area_id", area_id));
        params.add(new BasicNameValuePair("address", address));
        // Example: business_type "1" sends business_no as card_no and business_pic as card_no_pic,
        // while "2" sends them as business_license_no and business_license_pic.
        params.add(new BasicNameValuePair(isCard ? "card_no" : "business_license_no", business_no));
        params.add(new BasicNameValuePair(isCard ? "card_no_pic" : "business_license_pic", business_pic));
        // contract_pic is sent under the same key whatever the business type.
        params.add(new BasicNameValuePair("contract_pic", contract_pic));
        // No entity class is given; the presenter only acts on whether the reply succeeded.
        BaseHandler handler = new BaseHandler(context, App.WsMethod.updateUserInfo, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void updatePic(Context context, String head_portrait, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // The image string is forwarded unchanged.
        params.add(new BasicNameValuePair("head_portrait", head_portrait));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.updatePic, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }

    @Override
    public void upload(Context context, String pic, BaseHandler.OnPushDataListener listener) {
        // No entity class: the reply's data is the stored image URL as a string.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // Only the image goes to the server; the grid type and local path never leave the
        // presenter.
        params.add(new BasicNameValuePair("pic", pic));
        BaseHandler handler = new BaseHandler(context, App.WsMethod.uploadPic, params);
        handler.setOnPushDataListener(listener);
        handler.Start();
    }
}
