/*
 * Ties the brand screen's parts together: the Presenter takes a keyword, the Model fetches brands
 * for it and reports through an OnPushDataListener, and the View receives the full brand list and
 * the hot list. Presenter.onStart does nothing, so loading waits for an explicit getTbrandList
 * call.
 */
package com.elratix.car.main.tab5.issueCar.selectBrand;

import android.content.Context;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

/**
 * 功能描述：选择品牌契约类
 */

public interface SelectBrandContract {

    interface Model extends BaseModel{
        /** 获取获取品牌详细信息列表*/
        void getTbrandList(Context context, String keyword, BaseHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {
        /** 获取获取品牌详细信息列表*/
        void getTbrandList(List<BrandEntity.DatalistBean> datalist, List<BrandEntity.HotListBean> hot_list);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        /** 获取获取品牌详细信息列表*/
        abstract void getTbrandList(Context context, String keyword);
    }
}
