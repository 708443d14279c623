/*
 * Passes the model's callback on to the view: a parsed SeriesEntity goes to getTSeriesList, and
 * any error goes to getListFailure.
 */
package com.elratix.car.main.tab5.issueCar.selectSeries;

import android.content.Context;

import com.elratix.car.entity.SeriesEntity;
import com.elratix.car.handler.BaseHandler;

public class SelectSeriesPresenter extends SelectSeriesContract.Presenter {

    @Override
    void getTSeriesList(Context context, String id) {
        mModel.getTSeriesList(context, id, new BaseHandler.OnPushDataListener<SeriesEntity>() {
            @Override
            public void onPushDataEvent(SeriesEntity entity, String errCode) {
                mView.getTSeriesList(entity);
            }

            @Override
            public void onPushError(String error, String errCode) {
                mView.getListFailure();
            }
        });
    }
}
