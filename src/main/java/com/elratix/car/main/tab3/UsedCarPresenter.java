/*
 * Relays each view call to the model with a listener that turns the handler's success and error
 * callbacks into calls on the view.
 */
package com.elratix.car.main.tab3;

import android.content.Context;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.UsedCarListEntity;
import com.elratix.car.handler.BaseHandler;

public class UsedCarPresenter extends UsedCarContract.Presenter {

    @Override
    void getTCarusedList(Context mContext, String brand_id, String series_id, String search_str, String keyword, String pageNo) {
        mModel.getTCarusedList(mContext, brand_id, series_id, search_str, keyword, pageNo, new BaseHandler.OnPushDataListener<UsedCarListEntity>() {
            @Override
            public void onPushDataEvent(UsedCarListEntity baseEntity, String errCode) {
                // Unpacks the entity: the rows, the page count from getPage().getTp(), the total
                // for sale and the sell-car URL.
                mView.getTCarusedList(baseEntity.getDatalist(), baseEntity.getPage().getTp(), baseEntity.getTotal_sell(), baseEntity.getSell_car_url());
            }

            @Override
            public void onPushError(String error, String errCode) {
                // Any error becomes getListFailure, which reads the view's refresh state to decide
                // what to undo.
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTBrandList(Context mContext) {
        mModel.getTBrandList(mContext, new BaseHandler.OnPushDataListener<BrandEntity>() {
            @Override
            public void onPushDataEvent(BrandEntity baseEntity, String errCode) {
                mView.getTBrandList(baseEntity.getSearchList());
            }

            // Errors are not passed on; the view's json stays empty, and tapping the advanced
            // filter asks again.
            @Override
            public void onPushError(String error, String errCode) {
            }
        });
    }
}
