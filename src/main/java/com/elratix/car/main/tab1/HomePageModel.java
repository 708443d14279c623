/*
 * Builds the form parameters for the four home-page requests and starts a network handler for
 * each. Every method creates a fresh handler, gives it the caller's listener, then starts it, so
 * results go straight to the presenter's callback. The three list requests use BaseListHandler
 * with a per-item entity class. The banner request uses BaseHandler with one BannerEntity, because
 * that single response holds both the slide list and the bottom picture.
 */
package com.elratix.car.main.tab1;

import android.content.Context;

import com.elratix.car.app.App;
import com.elratix.car.entity.BannerEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomePageModel  implements HomePageContract.Model {


    /**
     * 获取首页分类导航
     */
    @Override
    public void getIndexLink(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> list = new ArrayList<>();
        // Type "1" selects the category set requested for the home menu.
        list.add(new BasicNameValuePair("type", "1"));
        BaseListHandler<CategoryEntity> baseListHandler = new BaseListHandler<CategoryEntity>(mContext, App.WsMethod.getIndexLink, list, CategoryEntity.class);
        // The listener is set before Start so that an early answer still reaches the presenter.
        baseListHandler.setOnPushDataListener(onPushDataListener);
        baseListHandler.Start();
    }

    /**
     * 获取新车列表
     */
    @Override
    public void getTNewcarList(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> list = new ArrayList<>();
        // The current user's id from PreferencesManager goes with the request; it is read on each
        // call, so a login change applies to the next refresh.
        list.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        list.add(new BasicNameValuePair("is_recommend", "1"));
        // Asks only for the first page of six recommended items; the home page has no paging, so
        // later pages are never requested.
        list.add(new BasicNameValuePair("pageno", "1"));
        list.add(new BasicNameValuePair("pagesize", "6"));
        BaseListHandler<NewCarEntity> baseListHandler = new BaseListHandler<NewCarEntity>(mContext, App.WsMethod.getTNewcarList, list, NewCarEntity.class);
        baseListHandler.setOnPushDataListener(onPushDataListener);
        baseListHandler.Start();
    }

    /**
     * 获取二手车列表
     */
    @Override
    public void getTCarusedList(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("app_user_id", PreferencesManager.getInstance().getAppUserID()));
        // Same paging as the new-car request, plus is_index "1", which the new-car request does
        // not send.
        list.add(new BasicNameValuePair("is_index", "1"));
        list.add(new BasicNameValuePair("is_recommend", "1"));
        list.add(new BasicNameValuePair("pageno", "1"));
        list.add(new BasicNameValuePair("pagesize", "6"));
        BaseListHandler<UsedCarEntity> baseListHandler = new BaseListHandler<UsedCarEntity>(mContext, App.WsMethod.getTCarusedList, list, UsedCarEntity.class);
        baseListHandler.setOnPushDataListener(onPushDataListener);
        baseListHandler.Start();
    }

    /**
     * 获取轮播图
     *
     * @param mContext
     * @param bannerType
     * @param onPushDataListener
     */
    @Override
    public void getTBannerList(Context mContext, String bannerType, BaseHandler.OnPushDataListener onPushDataListener) {
        List<NameValuePair> list = new ArrayList<>();
        // The banner type is fixed to 1, so the bannerType argument has no effect on the request.
        list.add(new BasicNameValuePair("banner_type", "1"));
        // Uses the single-entity handler, so the listener receives one BannerEntity rather than a
        // list.
        BaseHandler<BannerEntity> baseHandler = new BaseHandler<BannerEntity>(mContext, App.WsMethod.getTBannerList, list, BannerEntity.class);
        baseHandler.setOnPushDataListener(onPushDataListener);
        baseHandler.Start();
    }

}
