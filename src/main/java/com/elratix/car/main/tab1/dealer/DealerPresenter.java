/*
 * Relays dealer list and brand list requests from the view to the model and routes each result
 * back to the view. A dealer page is passed on as the list plus its total page count, and a dealer
 * list error becomes the view's failure callback. For brands, the view gets only the distance list
 * taken from the returned brand entity.
 */
package com.elratix.car.main.tab1.dealer;

import android.content.Context;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;

import java.util.List;

public class DealerPresenter extends DealerContract.Presenter {

    @Override
    void getTBrandList(Context mContext) {
        mModel.getTBrandList(mContext, new BaseHandler.OnPushDataListener<BrandEntity>() {
            @Override
            public void onPushDataEvent(BrandEntity brandEntity, String errCode) {
                mView.getTBrandList(brandEntity.getDistance_list());
            }

            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

    @Override
    void getTDealerList(Context mContext,String search_str,String type_id,String brand_id,
                           String series_id,String keyword,String lat,String lng,
                           String pageStr) {
        mModel.getTDealerList(mContext, search_str, type_id, brand_id,series_id,keyword,lat,lng, pageStr, new BaseListHandler.OnPushDataListener<List<DealerEntity>>() {
            @Override
            public void onPushDataEvent(List<DealerEntity> list, int pageTotal, String errCode) {
                // The list and the page total are passed through unchanged. The view compares the
                // page total with its own page counter to decide when to end load more.
                mView.getTDealerList(list, pageTotal);
            }

            @Override
            public void onPushError(String error, String errCode) {
                mView.getListFailure();
            }
        });
    }
}
