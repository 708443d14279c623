/*
 * Relays four dealer-page requests from the view to the model and hands each asynchronous result
 * back to the view. Each method passes its arguments unchanged to the model method of the same
 * name, together with an anonymous listener. The listener's success callback forwards the data to
 * the matching view method, plus the page total for the two list requests. mModel and mView are
 * not declared here but inherited, so both must be set before any of these methods runs.
 */
package com.elratix.car.main.tab1.dealer.details;

import android.content.Context;

import com.elratix.car.entity.DealerEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;

import java.util.List;

public class DealerDetailsPresenter extends DealerDetailsContract.Presenter{



    @Override
    void getTDealerByID(Context context, String dealerId) {
        // Only the dealer entity reaches the view; the errCode given to the success callback is
        // not passed on.
        mModel.getTDealerByID(context, dealerId, new BaseHandler.OnPushDataListener<DealerEntity>() {
            @Override
            public void onPushDataEvent(DealerEntity data, String errCode) {
                mView.getTDealerByID(data);
            }

            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

    @Override
    void getTNewcarList(Context context, String dealerId, String keyword, String pageStr) {
        // keyword and pageStr go through untouched; this presenter neither parses nor checks them.
        mModel.getTNewcarList(context, dealerId, keyword, pageStr, new BaseListHandler.OnPushDataListener<List<NewCarEntity>>() {
            @Override
            public void onPushDataEvent(List<NewCarEntity> data, int pageTotal, String errCode) {
                // pageTotal comes from the list handler unchanged, so the view decides paging from
                // it.
                mView.getTNewcarList(data, pageTotal);
            }

            @Override
            public void onPushError(String error, String errCode) {
                // The error text and code are dropped, and the view gets the same getListFailure
                // signal for both new and used car lists.
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTCarusedList(Context context, String dealerId, String keyword, String pageStr) {
        // Mirrors the new car list request but for used cars, with the list and page total going
        // to getTCarusedList.
        mModel.getTCarusedList(context, dealerId, keyword, pageStr, new BaseListHandler.OnPushDataListener<List<UsedCarEntity>>() {
            @Override
            public void onPushDataEvent(List<UsedCarEntity> data, int pageTotal, String errCode) {
                mView.getTCarusedList(data, pageTotal);
            }

            @Override
            public void onPushError(String error, String errCode) {
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTNewcarrFollow(Context context, String dealerId) {
        // The result arrives as a plain String and is handed to the view as it is.
        mModel.getTNewcarrFollow(context, dealerId, new BaseHandler.OnPushDataListener<String>() {
            @Override
            public void onPushDataEvent(String data, String errCode) {
                mView.getTNewcarrFollow(data);
            }

            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }
}
