/*
 * Ties together the model, view and presenter of the car valuation screen, which needs two
 * requests. The first is the valuation itself, with car ids and names, registration date, province
 * and city, mileage, condition and contact details. The second is a city list lookup for the
 * registration place. The valuation reply uses a single-object listener and arrives as
 * CarValuationEntity. The city reply uses a list listener and arrives as CategoryEntity rows.
 */
package com.elratix.car.main.tab5.carValuation;

import android.content.Context;

import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

/**
 * 作用：爱车估价
 */
public interface CarValuationContract {

    interface Model extends BaseModel {
        /**
         * card_province and card_city come before mileage, and link_man and phone are the contact
         * pair. The argument order must match the presenter's method.
         */
        void carValuation(Context context, String brand_id, String brand_name, String series_id, String series_name, String model_id,
                          String model_name, String card_date, String card_province, String card_city, String mileage,
                          String condition, String link_man, String phone, BaseHandler.OnPushDataListener listener);

        /**
         * id names the parent whose child areas are returned.
         */
        void getTCityList(Context context, String id, BaseListHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void carValuation(CarValuationEntity entity);

        /**
         * Rows built from id and city_name, ready for a picker.
         */
        void getTCityList(List<CategoryEntity> list);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void carValuation(Context context, String brand_id, String brand_name, String series_id, String series_name, String model_id,
                                   String model_name, String card_date, String card_province, String card_city, String mileage,
                                   String condition, String link_man, String phone);

        /**
         * Package-private, so only this package's presenter can implement or call it.
         */
        abstract void getTCityList(Context context, String id);

        /**
         * Empty, so nothing is fetched when the screen starts; both requests come from user
         * actions.
         */
        @Override
        public void onStart() {
        }
    }
}
