/*
 * Connects the home view to the model. Each method starts one model request with an anonymous
 * listener, and that listener forwards the parsed result to the matching view callback. The
 * new-car and used-car failures are reported to the view with a short type tag, "NC" or "SC".
 * Failures of the category and banner requests are dropped, so the view gets no call for them.
 */
package com.elratix.car.main.tab1;

import android.content.Context;

import com.elratix.car.entity.BannerEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;

import java.util.List;

public class HomePagePresenter extends HomePageContract.Presenter {


    /**
     * 首页分类
     *
     * @param mContext
     */
    @Override
    void getIndexLink(Context mContext) {
        mModel.getIndexLink(mContext, new BaseListHandler.OnPushDataListener<List<CategoryEntity>>() {
            @Override
            public void onPushDataEvent(List<CategoryEntity> list, int pageTotal, String errCode) {
                // The list is passed on as received; the view replaces the menu adapter's data
                // with it.
                mView.getIndexLink(list);
            }

            // Left empty, so a failed category request leaves the previous menu in place and does
            // not stop the refresh spinner.
            @Override
            public void onPushError(String error, String errCode) {

            }


        });
    }

    /**
     * 新车列表
     *
     * @param mContext
     */
    @Override
    void getTNewcarList(Context mContext) {
        mModel.getTNewcarList(mContext, new BaseListHandler.OnPushDataListener<List<NewCarEntity>>() {
            @Override
            public void onPushDataEvent(List<NewCarEntity> list, int pageTotal, String errCode) {
                // pageTotal is passed on but the view does not use it.
                mView.getTNewcarList(list, pageTotal);
            }


            @Override
            public void onPushError(String error, String errCode) {
                // "NC" marks the new-car request; the view stops the spinner whatever the tag.
                mView.getListFailure("NC");
            }
        });
    }

    @Override
    void getTCarusedList(Context mContext) {
        mModel.getTCarusedList(mContext, new BaseListHandler.OnPushDataListener<List<UsedCarEntity>>() {
            @Override
            public void onPushDataEvent(List<UsedCarEntity> list, int pageTotal, String errCode) {
                mView.getTCarusedList(list, pageTotal);
            }


            @Override
            public void onPushError(String error, String errCode) {
                mView.getListFailure("SC");
            }
        });
    }

    /**
     * 轮播图
     *
     * @param mContext
     * @param bannerType
     */
    @Override
    void getTBannerList(Context mContext, String bannerType) {
        mModel.getTBannerList(mContext, bannerType, new BaseHandler.OnPushDataListener<BannerEntity>() {

            @Override
            public void onPushDataEvent(BannerEntity entity, String errCode) {
                // Splits the one banner response into the slide list and the separate bottom
                // picture, which the view shows in the footer.
                mView.getTBannerList(entity.getDatalist(),entity.getApp_bottom_pic());
            }


            // Left empty, so a failed banner request keeps the current slides and footer picture.
            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

}
