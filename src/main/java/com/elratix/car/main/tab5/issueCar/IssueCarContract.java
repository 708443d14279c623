/*
 * Declares the MVP contract for publishing a used car, linking a model that sends the server
 * requests, a presenter, and a view that receives the results. The model calls report back through
 * handler listeners. The presenter methods take the same inputs without a listener, so a concrete
 * presenter has to supply its own listener and pass the results on to the matching view callback.
 * The model and view types are bound to the presenter through BasePresenter's type parameters.
 */
package com.elratix.car.main.tab5.issueCar;

import android.content.Context;

import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.IssueCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

/**
 * 作用：车辆发布
 */
public interface IssueCarContract {

    interface Model extends BaseModel {
        /**
         * Sends every field of the listing as a string, including the picture fields, and reports
         * the result to a BaseHandler listener. On the view side the result arrives as a
         * CarValuationEntity.
         */
        void addTCarused(Context context, String id, String brand_id, String brand_name, String model_name,
                         String model_id, String insurance_expire, String checkin_date, String checkin_province,
                         String checkin_city, String mileage, String price, String address, String finance_service,
                         String appearance_pic, String internal_pic, String engine_pic, String detials_pic,
                         String contents, BaseHandler.OnPushDataListener listener);

        /**
         * Uses a BaseListHandler listener because the result is a list. The view receives it as
         * CategoryEntity items.
         */
        void getTCityList(Context context, String id, BaseListHandler.OnPushDataListener listener);

        /**
         * Loads one listing by its id. The view gets it as an IssueCarEntity, for example to
         * refill the form.
         */
        void getTCarusedByID(Context context, String id, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void addTCarused(CarValuationEntity entity);

        void getTCityList(List<CategoryEntity> list);

        void getTCarusedByID(IssueCarEntity entity);
    }

    /**
     * The abstract methods are package-private, so only classes in this package can implement or
     * call them.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void addTCarused(Context context, String id, String brand_id, String brand_name, String model_name,
                                  String model_id, String insurance_expire, String checkin_date, String checkin_province,
                                  String checkin_city, String mileage, String price, String address, String finance_service,
                                  String appearance_pic, String internal_pic, String engine_pic, String detials_pic, String contents);

        abstract void getTCityList(Context context, String id);

        abstract void getTCarusedByID(Context context, String id);

        /**
         * Left empty so subclasses are not forced to do anything on start.
         */
        @Override
        public void onStart() {
        }
    }
}
