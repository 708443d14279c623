/*
 * Sets out the MVP roles for the new-car list. The Model starts requests and reports back through
 * callbacks. The Presenter passes the View's calls to the Model and sends results back to the
 * View. The View receives car pages with a page total, list failures and search option groups.
 */
package com.elratix.car.main.tab2;

import android.content.Context;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

public interface NewCarContract {

    interface Model extends BaseModel{

        /**
         * The page number is passed as a string, and results arrive through the list callback
         * together with a page total.
         */
        void getTNewcarList(Context context, String brand_id, String series_id, String search_str,String keyword, String pageNo,BaseListHandler.OnPushDataListener callback);

        void getTBrandList(Context context, BaseHandler.OnPushDataListener callback);
    }

    interface View extends BaseView{

        /**
         * pageTotal is the number of pages the server reports for the current filters.
         */
        void getTNewcarList(List<NewCarEntity> entity, int pageTotal);

        void getListFailure();

        void getTBrandList(List<BrandEntity.SearchListBean> entity);

    }

    abstract class Presenter extends BasePresenter<Model,View>{

        abstract void getTNewcarList(Context context,String brand_id, String series_id, String search_str,String keyword, String pageNo);

        abstract void getTBrandList(Context context);

        /**
         * onStart does nothing, so no data loads until the View calls the Presenter.
         */
        @Override
        public void onStart() {

        }

    }


}
