/*
 * Forwards the view's twelve form values unchanged to the model, together with a listener. On
 * success the parsed entity goes to mView.addAppointmentSell. On error only a toast with the error
 * text is shown, so the view is not notified and the form stays open.
 */
package com.elratix.car.main.tab5.appointmentSellCar;

import android.content.Context;

import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

public class AppointmentSellCarPresenter extends AppointmentSellCarContract.Presenter {
    @Override
    void addAppointmentSell(Context mContext, String brand_id, String brand_name, String series_id, String series_name, String model_id, String model_name, String strTime, String strMileage, String strAddress, String strName, String mobile) {
        mModel.addAppointmentSell(mContext, brand_id, brand_name, series_id, series_name, model_id, model_name, strTime, strMileage, strAddress, strName, mobile, new BaseHandler.OnPushDataListener<CarValuationEntity>() {
            @Override
            public void onPushDataEvent(CarValuationEntity data, String errCode) {
                mView.addAppointmentSell(data);
            }

            @Override
            public void onPushError(String error, String errCode) {
                ToastUtil.showShortToast(error);
            }
        });
    }
}
