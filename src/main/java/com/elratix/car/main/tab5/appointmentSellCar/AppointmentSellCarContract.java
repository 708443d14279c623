/*
 * Ties together the model, view and presenter of the sell-car appointment. The presenter receives
 * the brand, series and model ids and names, time, mileage, address, name and mobile number. It
 * passes them to the model, adding a listener for the single-object reply, and the reply reaches
 * the view as a CarValuationEntity.
 */
package com.elratix.car.main.tab5.appointmentSellCar;

import android.content.Context;

import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

/**
 * 作用：预约卖车
 */
public interface AppointmentSellCarContract {

    interface Model extends BaseModel {
        /**
         * The same twelve values as the presenter method, plus the listener that reports the
         * reply.
         */
        void addAppointmentSell(Context mContext, String brand_id, String brand_name, String series_id, String series_name,
                                String model_id, String model_name, String strTime, String strMileage, String strAddress,
                                String strName, String mobile, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void addAppointmentSell(CarValuationEntity entity);
    }

    /**
     * BasePresenter is typed with this contract's Model and View, so an implementation can only be
     * paired with these two interfaces.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Package-private and abstract, so only classes in this package can implement or call it.
         */
        abstract void addAppointmentSell(Context mContext, String brand_id, String brand_name, String series_id, String series_name,
                                         String model_id, String model_name, String strTime, String strMileage, String strAddress,
                                         String strName, String mobile);

        /**
         * Empty, so nothing loads when the screen starts; the only request is the appointment
         * itself.
         */
        @Override
        public void onStart() {
        }
    }
}
