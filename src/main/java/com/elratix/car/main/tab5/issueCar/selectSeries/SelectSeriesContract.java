/*
 * Declares the three roles for series selection. The view asks the presenter for a brand's series,
 * the presenter calls the model with a listener, and the outcome comes back to the view as either
 * getTSeriesList or getListFailure.
 */
package com.elratix.car.main.tab5.issueCar.selectSeries;

import android.content.Context;

import com.elratix.car.entity.SeriesEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface SelectSeriesContract {
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void getTSeriesList(Context context, String id);

    }

    interface Model extends BaseModel {
        void getTSeriesList(Context context, String id, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        /*获取数据*/
        void getTSeriesList(SeriesEntity entity);

        void getListFailure();
    }


}
