/*
 * Passes the model's callback on to the view: a parsed ModelEntity goes to the view's
 * getTModelList, and any error goes to getListFailure.
 */
package com.elratix.car.main.tab5.issueCar.selectModel;

import android.content.Context;

import com.elratix.car.entity.ModelEntity;
import com.elratix.car.handler.BaseHandler;

public class SelectModelPresenter extends SelectModelContract.Presenter {

    @Override
    void getTModelList(Context context, String id) {
        mModel.getTModelList(context, id, new BaseHandler.OnPushDataListener<ModelEntity>() {
            @Override
            public void onPushDataEvent(ModelEntity entity, String errCode) {
                mView.getTModelList(entity);
            }

            @Override
            public void onPushError(String error, String errCode) {
                mView.getListFailure();
            }
        });
    }
}
