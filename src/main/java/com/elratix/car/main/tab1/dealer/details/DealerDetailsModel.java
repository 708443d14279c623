/*
 * Builds parameters for the dealer-detail web calls and starts a handler for each one. These cover
 * the dealer record, the dealer's paged new cars and used cars, and a follow request. Every call
 * begins with the app user id from preferences, then wraps its parameters in a handler typed to
 * the response entity, attaches the listener and calls Start. The two list calls use
 * BaseListHandler with a fixed page size of ten, and the other two use BaseHandler.
 */
package com.elratix.car.main.tab1.dealer.details;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DealerDetailsModel implements DealerDetailsContract.Model{


    @Override
    public void getTDealerByID(Context mContext, String dealer_id, BaseHandler.OnPushDataListener mListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValuePairs.add(new BasicNameValuePair("dealer_id",dealer_id));
        BaseHandler handler = new BaseHandler<DealerEntity>(mContext, App.WsMethod.getTDealerByID,nameValuePairs,DealerEntity.class);
        // showDialog is set only on the dealer lookup. The list requests rely on the screen's
        // swipe spinner instead.
        handler.showDialog=true;
        handler.setOnPushDataListener(mListener);
        handler.Start();
    }

    @Override
    public void getTNewcarList(Context mContext,String dealer_id, String keyword, String pageStr, BaseListHandler.OnPushDataListener mListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValuePairs.add(new BasicNameValuePair("dealer_id",dealer_id));
        // The keyword is sent exactly as typed, so an empty search box sends an empty keyword.
        nameValuePairs.add(new BasicNameValuePair("keyword",keyword));
        // pageStr is the tab's page counter as text, for example "2" after one load more.
        nameValuePairs.add(new BasicNameValuePair("pageno",pageStr));
        // Ten rows per page matches the dealer list request in DealerModel.
        nameValuePairs.add(new BasicNameValuePair("pagesize","10"));
        BaseListHandler handler = new BaseListHandler<NewCarEntity>(mContext, App.WsMethod.getTNewcarList,nameValuePairs,NewCarEntity.class);
        handler.setOnPushDataListener(mListener);
        handler.Start();
    }

    @Override
    public void getTCarusedList(Context mContext,String dealer_id, String keyword, String pageStr, BaseListHandler.OnPushDataListener mListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValuePairs.add(new BasicNameValuePair("dealer_id",dealer_id));
        nameValuePairs.add(new BasicNameValuePair("keyword",keyword));
        nameValuePairs.add(new BasicNameValuePair("pageno",pageStr));
        nameValuePairs.add(new BasicNameValuePair("pagesize","10"));
        // The request has the same shape as the new-car one, but uses the used-car endpoint and
        // parses into UsedCarEntity.
        BaseListHandler handler = new BaseListHandler<UsedCarEntity>(mContext, App.WsMethod.getTCarusedList,nameValuePairs,UsedCarEntity.class);
        handler.setOnPushDataListener(mListener);
        handler.Start();
    }

    @Override
    public void getTNewcarrFollow(Context mContext, String follow_id, BaseHandler.OnPushDataListener mListener) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        nameValuePairs.add(new BasicNameValuePair("follow_id",follow_id));
        // follow_type is a constant, so every follow sent from this screen uses the same type.
        nameValuePairs.add(new BasicNameValuePair("follow_type","3"));
        // No entity class is passed and the handler is typed to String, so the listener receives
        // the follow state string that the view compares with "1".
        BaseHandler handler = new BaseHandler<String>(mContext, App.WsMethod.getTNewcarrFollow,nameValuePairs);
        handler.setOnPushDataListener(mListener);
        handler.Start();
    }
}
