/*
 * Connects the valuation screen to its model: each method passes the view's arguments to the
 * matching model call and turns the listener callbacks into view calls. A successful valuation
 * goes to mView.carValuation and a failed one becomes a toast; area lists go to
 * mView.getTCityList.
 */
package com.elratix.car.main.tab5.carValuation;

import android.content.Context;

import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.ToastUtil;

import java.util.List;

public class CarValuationPresenter extends CarValuationContract.Presenter {

    //爱车估价
    @Override
    void carValuation(Context context, String brand_id, String brand_name, String series_id, String series_name, String model_id, String model_name, String card_date, String card_province, String card_city, String mileage, String condition, String link_man, String phone) {
        mModel.carValuation(context, brand_id, brand_name, series_id, series_name, model_id, model_name, card_date, card_province, card_city, mileage, condition, link_man, phone, new BaseHandler.OnPushDataListener<CarValuationEntity>() {
            @Override
            public void onPushDataEvent(CarValuationEntity entity, String errCode) {
                // Only reached on success, so the activity can open the entity's link and close
                // the form.
                mView.carValuation(entity);
            }

            @Override
            public void onPushError(String error, String errCode) {
                ToastUtil.showShortToast(error);
            }
        });
    }

    //获取省份列表
    @Override
    void getTCityList(Context context, String id) {
        mModel.getTCityList(context, id, new BaseListHandler.OnPushDataListener<List<CategoryEntity>>() {
            @Override
            public void onPushDataEvent(List<CategoryEntity> cityList, int pageTotal, String errCode) {
                // pageTotal is not used because the area list is fetched one level at a time.
                mView.getTCityList(cityList);
            }

            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

}
