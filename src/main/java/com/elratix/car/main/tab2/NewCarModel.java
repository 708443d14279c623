/*
 * Builds form parameters for the car-list and option-group requests, then starts one handler task
 * per call. Each task is given the Presenter's callback, so results go straight back to the
 * Presenter. The list request sends the logged-in user id, every filter, the page number and a
 * fixed page size.
 */
package com.elratix.car.main.tab2;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewCarModel implements NewCarContract.Model {

    @Override
    public void getTNewcarList(Context context, String brand_id, String series_id,String search_str, String keyword, String pageNo,BaseListHandler.OnPushDataListener callback) {
        List<NameValuePair> prams = new ArrayList<>();
        // The stored app user id is added to every list request.
        prams.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        prams.add(new BasicNameValuePair("brand_id", brand_id));
        prams.add(new BasicNameValuePair("series_id", series_id));
        prams.add(new BasicNameValuePair("search_str", search_str));
        prams.add(new BasicNameValuePair("keyword", keyword));
        prams.add(new BasicNameValuePair("pageno", pageNo));
        // The page size is fixed at 10 rows per request, and the Activity does not set it.
        prams.add(new BasicNameValuePair("pagesize", "10"));

        // The list handler parses the response into NewCarEntity items and passes the page total
        // to the callback.
        BaseListHandler<NewCarEntity> mTask = new BaseListHandler<>(context,
                App.WsMethod.getTNewcarList, prams,
                NewCarEntity.class);
        mTask.setOnPushDataListener(callback);
        mTask.Start();
    }

    @Override
    public void getTBrandList(Context context, BaseHandler.OnPushDataListener callback) {
        List<NameValuePair> prams = new ArrayList<>();
        prams.add(new BasicNameValuePair("source_type", "1"));

        // The option groups come back as a single BrandEntity, not as a paged list.
        BaseHandler<BrandEntity> mTask = new BaseHandler<>(context,
                App.WsMethod.getTBrandList, prams,
                BrandEntity.class);
        mTask.setOnPushDataListener(callback);
        mTask.Start();
    }

}
