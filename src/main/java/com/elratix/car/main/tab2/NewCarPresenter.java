/*
 * Links the View and the Model. Each call builds an anonymous listener that passes the Model's
 * success or error on to the matching View method. No state is kept between calls.
 */
package com.elratix.car.main.tab2;

import android.content.Context;
import android.support.annotation.Nullable;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;

import java.util.List;

public class NewCarPresenter extends NewCarContract.Presenter {

    @Override
    void getTNewcarList(Context context, String brand_id, String series_id, String search_str,String keyword, String pageNo) {
        mModel.getTNewcarList(context, brand_id, series_id, search_str, keyword, pageNo
                , new BaseListHandler.OnPushDataListener<List<NewCarEntity>>() {
                    @Override
                    public void onPushDataEvent(List<NewCarEntity> data, int pageTotal, String errCode) {
                        // Rows and page total go to the View, and the error code is ignored.
                        mView.getTNewcarList(data,pageTotal);
                    }

                    @Override
                    public void onPushError(@Nullable String error, @Nullable String errCode) {
                        // Every list error goes to getListFailure, which lets the Activity roll
                        // back a failed later page.
                        mView.getListFailure();
                    }
                });
    }

    @Override
    void getTBrandList(Context context) {
        mModel.getTBrandList(context, new BaseHandler.OnPushDataListener<BrandEntity>() {
            @Override
            public void onPushDataEvent(BrandEntity data, String errCode) {
                // Only the search list part of the response goes to the View.
                mView.getTBrandList(data.getSearchList());
            }

            @Override
            public void onPushError(@Nullable String error, @Nullable String errCode) {

            }
        });
    }

}
