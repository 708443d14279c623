/*
 * Builds the network requests for the vehicle publish screen: one submits a listing, one fetches
 * cities under a given id, and one loads a stored listing. Each method fills a NameValuePair list
 * and wraps it in a BaseHandler or BaseListHandler with a web method and a result entity class. It
 * then attaches the caller's listener and starts the call, so results arrive only through that
 * listener.
 */
package com.elratix.car.main.tab5.issueCar;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.IssueCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 作用：车辆发布的Model
 */

public class IssueCarModel implements IssueCarContract.Model {

    /**
     * Every field is sent exactly as given, with no trimming or validation here. id must not be
     * null, since isEmpty is called on it; an empty id simply leaves the "id" field out of the
     * request.
     */
    @Override
    public void addTCarused(Context context, String id, String brand_id, String brand_name, String model_name,
                            String model_id, String insurance_expire, String checkin_date, String checkin_province,
                            String checkin_city, String mileage, String price, String address, String finance_service,
                            String appearance_pic, String internal_pic, String engine_pic, String detials_pic,
                            String contents, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        // The user id comes from preferences at call time, so the request always belongs to the
        // current signed-in user.
        param.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        if (!id.isEmpty())
            param.add(new BasicNameValuePair("id", id));
        param.add(new BasicNameValuePair("brand_id", brand_id));
        param.add(new BasicNameValuePair("brand_name", brand_name));
        param.add(new BasicNameValuePair("model_name", model_name));
        param.add(new BasicNameValuePair("model_id", model_id));
        param.add(new BasicNameValuePair("insurance_expire", insurance_expire));
        param.add(new BasicNameValuePair("checkin_date", checkin_date));
        param.add(new BasicNameValuePair("checkin_province", checkin_province));
        param.add(new BasicNameValuePair("checkin_city", checkin_city));
        param.add(new BasicNameValuePair("mileage", mileage));
        param.add(new BasicNameValuePair("price", price));
        param.add(new BasicNameValuePair("address", address));
        param.add(new BasicNameValuePair("finance_service", finance_service));
        param.add(new BasicNameValuePair("appearance_pic", appearance_pic));
        param.add(new BasicNameValuePair("internal_pic", internal_pic));
        param.add(new BasicNameValuePair("engine_pic", engine_pic));
        param.add(new BasicNameValuePair("detials_pic", detials_pic));
        param.add(new BasicNameValuePair("contents", contents));
        // The reply is parsed into a CarValuationEntity, which is the type the presenter's
        // listener expects.
        BaseHandler baseHandler = new BaseHandler(context, App.WsMethod.addTCarused, param, CarValuationEntity.class);
        baseHandler.setOnPushDataListener(listener);
        baseHandler.Start();
    }

    /**
     * Sends only the given id, with no user id. The list handler parses each element as a
     * CategoryEntity and passes the listener a list plus a page total.
     */
    @Override
    public void getTCityList(Context context, String id, BaseListHandler.OnPushDataListener listener) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("id", id));
        BaseListHandler baseListHandler = new BaseListHandler<CategoryEntity>
                (context, App.WsMethod.getTCityList, param, CategoryEntity.class);
        baseListHandler.setOnPushDataListener(listener);
        baseListHandler.Start();
    }

    @Override
    public void getTCarusedByID(Context context, String id, BaseHandler.OnPushDataListener listener) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        param.add(new BasicNameValuePair("id", id));
        // Uses the getTCarusedByID2 web method and parses the reply as an IssueCarEntity, which
        // the presenter uses to fill the form.
        BaseHandler baseHandler = new BaseHandler(context, App.WsMethod.getTCarusedByID2, param, IssueCarEntity.class);
        baseHandler.setOnPushDataListener(listener);
        baseHandler.Start();
    }
}
