/*
 * MVP contract for the car-service screen. The presenter's getIndexLink starts a fetch through the
 * model, which reports through a BaseListHandler listener. The presenter then passes the list to
 * the view's getIndexLink. onStart does nothing here.
 */
package com.elratix.car.main.tab4;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

public interface CarServeContract {
    abstract class Presenter extends BasePresenter<Model, View> {


        @Override
        public void onStart() {

        }

        /**
         * This method is package-private and abstract, so only a presenter in this package can
         * implement it.
         */
        abstract void getIndexLink(Context mContext);
    }

    interface Model extends BaseModel {
        void getIndexLink(Context mContext, BaseListHandler.OnPushDataListener onPushDataListener);
    }

    interface View extends BaseView {

        void getIndexLink(List<CategoryEntity> data);
    }
}
