/*
 * Defines the MVP contract for the dealer screen: the presenter's two abstract requests are served
 * by the Model, which reports back through listener callbacks. Results reach the View as a dealer
 * page with its page total, a failure signal, or the distance option list.
 */
package com.elratix.car.main.tab1.dealer;

import android.content.Context;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

public interface DealerContract {
    interface Model extends BaseModel {

        void getTBrandList(Context mContext, BaseHandler.OnPushDataListener listener);

        /**
         * pageStr is the 1-based page number as a string; lat and lon are decimal degrees as strings.
         */
        void getTDealerList(Context mContext, String search_str, String type_id, String brand_id, String series_id, String keyword,  String lat, String lon, String pageStr, BaseListHandler.OnPushDataListener listener);

    }

    interface View extends BaseView {

        /**
         * pageTotal is the number of pages available; the screen compares its pageNo against it to
         * decide whether load-more may fetch another page.
         */
        void getTDealerList(List<DealerEntity> mlist, int pageTotal);

        void getListFailure();

        void getTBrandList(List<BrandEntity.DistanceListBean> mBeanList);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        @Override
        public void onStart() {

        }
        abstract void getTDealerList(Context mContext, String search_str, String type_id, String brand_id, String series_id,String keyword,  String lat, String lon, String pageStr);
        abstract void getTBrandList(Context mContext);
    }
}
