/*
 * Passes the model's category list straight to the view and ignores pageTotal and errCode.
 */
package com.elratix.car.main.tab4;

import android.content.Context;

import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.handler.BaseListHandler;

import java.util.List;

public class CarServePresenter extends CarServeContract.Presenter {
    @Override
    void getIndexLink(Context mContext) {
        mModel.getIndexLink(mContext, new BaseListHandler.OnPushDataListener<List<CategoryEntity>>() {
            @Override
            public void onPushDataEvent(List<CategoryEntity> list, int pageTotal, String errCode) {
                mView.getIndexLink(list);
            }

            // A failure does nothing, so the menu keeps whatever it last showed.
            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }
}
