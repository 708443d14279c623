package com.elratix.car.main.tab1;

import android.content.Context;

import com.elratix.car.entity.BannerEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

/**
 * MVP contract for the home tab, joining the view callbacks, the presenter requests and the model
 * calls that fetch them.
 */
public interface HomePageContract {

    interface View extends BaseView {
        /**
         * 轮播图
         * @param list
         * @param app_bottom_pic
         */
        void getTBannerList(List<BannerEntity.DatalistBean> list, BannerEntity.DatalistBean app_bottom_pic);

        /**
         * 首页分类
         * @param list
         */
        void getIndexLink(List<CategoryEntity> list);

        /**
         * 发生错误
         * @param type
         */
        void getListFailure(String type);

        /**
         * 新车列表
         * @param list
         * @param pageTotal
         */
        void getTNewcarList(List<NewCarEntity> list, int pageTotal);

        /**
         * 二手车列表
         * @param list
         * @param pageTotal
         */
        void getTCarusedList(List<UsedCarEntity> list, int pageTotal);

    }

    /**
     * The presenter has no start-up work; requests are started only by the view.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }

        /**
         * 轮播图
         * @param mContext
         * @param bannerType
         */
        abstract void getTBannerList(Context mContext, String bannerType);

        /**
         * 首页分类
         * @param mContext
         */
        abstract void getIndexLink(Context mContext);

        /**
         * 新车列表
         * @param mContext
         */
        abstract void getTNewcarList(Context mContext);

        /**
         * 二手车列表
         * @param mContext
         */
        abstract void getTCarusedList(Context mContext);
    }

    interface Model extends BaseModel {
        /**
         * 轮播图
         * @param mContext
         * @param bannerType
         * @param onPushDataListener
         */
        void getTBannerList(Context mContext, String bannerType, BaseHandler.OnPushDataListener onPushDataListener);

        /**
         * 首页分类
         * @param mContext
         * @param onPushDataListener
         */
        void getIndexLink(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener);

        /**
         * 新车列表
         * @param mContext
         * @param onPushDataListener
         */
        void getTNewcarList(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener);

        /**
         * 二手车列表
         * @param mContext
         * @param onPushDataListener
         */
        void getTCarusedList(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener);
    }
}
