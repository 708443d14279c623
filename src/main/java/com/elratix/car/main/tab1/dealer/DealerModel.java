/*
 * Builds request parameters for the dealer list and brand list web calls, then starts a handler
 * that delivers the parsed result to the caller's listener. Each method fills a list of name-value
 * pairs and wraps it in a handler typed to the entity the response is parsed into. It attaches the
 * listener and only then calls Start. Paging state is not kept here: the caller passes the page
 * number in on each call.
 */
package com.elratix.car.main.tab1.dealer;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealerModel implements DealerContract.Model {

    @Override
    public void getTDealerList(Context mContext,String search_str,String type_id,String brand_id,
                               String series_id,String keyword,String lat,String lng,
                               String pageStr,
                               BaseListHandler.OnPushDataListener mListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The app user id is read from the preferences singleton on every call, so it always
        // reflects the user signed in at request time.
        nameValuePairs.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValuePairs.add(new BasicNameValuePair("search_str",search_str));
        nameValuePairs.add(new BasicNameValuePair("type_id",type_id));
        nameValuePairs.add(new BasicNameValuePair("brand_id",brand_id));
        nameValuePairs.add(new BasicNameValuePair("series_id",series_id));
        nameValuePairs.add(new BasicNameValuePair("keyword",keyword));
        nameValuePairs.add(new BasicNameValuePair("lat",lat));
        nameValuePairs.add(new BasicNameValuePair("lng",lng));
        // The page number arrives as a string, and the page size is fixed at 10 rows per request.
        nameValuePairs.add(new BasicNameValuePair("pageno",pageStr));
        nameValuePairs.add(new BasicNameValuePair("pagesize","10"));
        // The list handler reports a list together with a total page count, which the presenter
        // hands to the view for its load-more decisions.
        BaseListHandler handler = new BaseListHandler<DealerEntity>(mContext, App.WsMethod.getTDealerList,nameValuePairs,DealerEntity.class);
        handler.setOnPushDataListener(mListener);
        handler.Start();
    }

    @Override
    public void getTBrandList(Context mContext, BaseHandler.OnPushDataListener mListener) {
        // The brand request sends an empty parameter list. Unlike the dealer list, it does not
        // include even the app user id.
        List<NameValuePair> nameValuePairs = new ArrayList<>();

        BaseHandler handler = new BaseHandler<BrandEntity>(mContext, App.WsMethod.getTBrandList,nameValuePairs,BrandEntity.class);
        handler.setOnPushDataListener(mListener);
        handler.Start();
    }
}
