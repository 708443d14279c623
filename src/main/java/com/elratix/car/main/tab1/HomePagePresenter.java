package com.elratix.car.main.tab1;

import android.content.Context;

import com.elratix.car.entity.BannerEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;

import java.util.List;

/**
 * Forwards each model reply to the view; failures are reported only for the two car lists.
 */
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
            public void onPushDataEvent(List<CategoryEntity> list, int total_count, String msg) {
                // Menu failures are ignored, so the menu keeps its previous items.
                mView.getIndexLink(list);
            }

            @Override
            public void onPushError(String s, String extraInfo) {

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
            public void onPushDataEvent(List<NewCarEntity> list, int total_count, String msg) {
                // total_count is passed on but the view does not use it.
                mView.getTNewcarList(list, total_count);
            }


            @Override
            public void onPushError(String s, String extraInfo) {
                // A new-car failure also stops the refresh spinner, even if the used-car request
                // is still running.
                mView.getListFailure("NC");
            }
        });
    }

    @Override
    void getTCarusedList(Context mContext) {
        mModel.getTCarusedList(mContext, new BaseListHandler.OnPushDataListener<List<UsedCarEntity>>() {
            @Override
            public void onPushDataEvent(List<UsedCarEntity> list, int total_count, String msg) {
                mView.getTCarusedList(list, total_count);
            }


            @Override
            public void onPushError(String s, String extraInfo) {
                mView.getListFailure("SC");
            }
        });
    }

    /**
     * 轮播图
     *
     * @param mContext
     * @param s
     */
    @Override
    void getTBannerList(Context mContext, String s) {
        mModel.getTBannerList(mContext, s, new BaseHandler.OnPushDataListener<BannerEntity>() {

            @Override
            public void onPushDataEvent(BannerEntity entity, String s) {
                // entity is read without a null check; the banner list and the bottom picture are
                // both passed to the view.
                mView.getTBannerList(entity.getDatalist(),entity.getApp_bottom_pic());
            }


            @Override
            public void onPushError(String s, String s1) {

            }
        });
    }

}
