/*
 * Declares the three roles for model selection. The view starts a load through the presenter, the
 * presenter asks the model and passes it a listener, and the listener's outcome reaches the view
 * as either getTModelList or getListFailure.
 */
package com.elratix.car.main.tab5.issueCar.selectModel;

import android.content.Context;

import com.elratix.car.entity.ModelEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface SelectModelContract {
    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract void getTModelList(Context context, String id);

    }

    interface Model extends BaseModel {
        void getTModelList(Context context, String id, BaseHandler.OnPushDataListener listener);
    }

    interface View extends BaseView {
        /*获取数据*/
        void getTModelList(ModelEntity entity);

        void getListFailure();
    }


}
