/*
 * Forwards each publish-screen action to IssueCarModel and routes results back to the matching
 * view method. The three calls handle errors differently. A submit error toasts only when the code
 * is not "0", a city-list error is ignored, and a load error is always toasted. The view is never
 * called on an error, so on failure it keeps its previous state.
 */
package com.elratix.car.main.tab5.issueCar;

import android.content.Context;

import com.elratix.car.entity.CarValuationEntity;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.IssueCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.utils.ToastUtil;

import java.util.List;

/**
 * 作用：车辆发布的Presenter
 */

public class IssueCarPresenter extends IssueCarContract.Presenter {

    @Override
    void addTCarused(Context context, String id, String brand_id, String brand_name, String model_name,
                     String model_id, String insurance_expire, String checkin_date, String checkin_province,
                     String checkin_city, String mileage, String price, String address, String finance_service,
                     String appearance_pic, String internal_pic, String engine_pic, String detials_pic, String contents) {
        mModel.addTCarused(context, id, brand_id, brand_name, model_name, model_id,
                insurance_expire, checkin_date, checkin_province, checkin_city, mileage, price, address,
                finance_service, appearance_pic, internal_pic, engine_pic, detials_pic, contents,
                new BaseHandler.OnPushDataListener<CarValuationEntity>() {
                    @Override
                    public void onPushDataEvent(CarValuationEntity carValuationEntity, String errCode) {
                        // The parsed CarValuationEntity goes straight to the view; what happens
                        // after a successful publish is decided there.
                        mView.addTCarused(carValuationEntity);
                    }

                    @Override
                    public void onPushError(String error, String errCode) {
                        // Error code "0" is silent here but, unlike in the feedback presenter, it
                        // is not treated as success, so the view is not called.
                        if (!"0".equals(errCode))
                            ToastUtil.showShortToast(error);
                    }
                }
        );
    }

    @Override
    void getTCityList(Context context, String id) {
        mModel.getTCityList(context, id, new BaseListHandler.OnPushDataListener<List<CategoryEntity>>() {
            @Override
            public void onPushDataEvent(List<CategoryEntity> list, int pageTotal, String errCode) {
                // Only the list is passed on; pageTotal is ignored, so one reply is treated as the
                // whole city list.
                mView.getTCityList(list);
            }

            // Failures are dropped without a message, so the view's current city list stays as it
            // was.
            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

    @Override
    void getTCarusedByID(Context context, String id) {
        mModel.getTCarusedByID(context, id, new BaseHandler.OnPushDataListener<IssueCarEntity>() {
            @Override
            public void onPushDataEvent(IssueCarEntity issueCarEntity, String errCode) {
                mView.getTCarusedByID(issueCarEntity);
            }

            // A failure is shown; the form stays unfilled.
            @Override
            public void onPushError(String error, String errCode) {
                ToastUtil.showShortToast(error);
            }
        });
    }
}
