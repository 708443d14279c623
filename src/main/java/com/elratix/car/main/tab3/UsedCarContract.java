/*
 * Declares the three roles of the used-car screen: the model sends requests through a handler, the
 * presenter relays the results, and the view receives the rows, a failure signal or the search
 * option lists.
 */
package com.elratix.car.main.tab3;

import android.content.Context;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

public interface UsedCarContract {
    interface Model extends BaseModel {
        void getTCarusedList(Context mContext, String brand_id, String series_id, String search_str, String keyword, String pageNo, BaseHandler.OnPushDataListener listener);

        void getTBrandList(Context mContext, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        void getTCarusedList(List<UsedCarEntity> list, int pageTotal, String total, String sell_car_url);

        void getListFailure();

        void getTBrandList(List<BrandEntity.SearchListBean> mList);
    }

    /**
     * onStart is empty here, so loading begins only when the view calls the presenter.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getTCarusedList(Context context, String brand_id, String series_id, String search_str, String keyword, String pageNo);

        abstract void getTBrandList(Context context);

        @Override
        public void onStart() {
        }
    }
}
