package com.elratix.car.main.tab1.dealer.details;

import android.content.Context;

import com.elratix.car.entity.DealerEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;

import java.util.List;

/**
 * Forwards each model callback to the view; the two list calls report failure through
 * getListFailure, while dealer-detail and follow errors are dropped without any view call.
 */
public class DealerDetailsPresenter extends DealerDetailsContract.Presenter{



    @Override
    void getTDealerByID(Context context, String dealerId) {
        mModel.getTDealerByID(context, dealerId, new BaseHandler.OnPushDataListener<DealerEntity>() {
            @Override
            public void onPushDataEvent(DealerEntity data, String msg) {
                // Data is passed to the view as received, with no null check here.
                mView.getTDealerByID(data);
            }

            @Override
            public void onPushError(String code, String msg) {

            }
        });
    }

    @Override
    void getTNewcarList(Context context, String dealerId, String curPage, String searchStr) {
        mModel.getTNewcarList(context, dealerId, curPage, searchStr, new BaseListHandler.OnPushDataListener<List<NewCarEntity>>() {
            @Override
            public void onPushDataEvent(List<NewCarEntity> data, int isPage, String msg) {
                // isPage comes from the list handler unchanged, so the view decides paging from
                // it.
                mView.getTNewcarList(data, isPage);
            }

            @Override
            public void onPushError(String code, String msg) {
                // New-car and used-car list errors share one view callback, so the view cannot
                // tell which list failed.
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTCarusedList(Context context, String dealerId, String curPage, String searchStr) {
        mModel.getTCarusedList(context, dealerId, curPage, searchStr, new BaseListHandler.OnPushDataListener<List<UsedCarEntity>>() {
            @Override
            public void onPushDataEvent(List<UsedCarEntity> data, int isPage, String msg) {
                mView.getTCarusedList(data, isPage);
            }

            @Override
            public void onPushError(String code, String msg) {
                mView.getListFailure();
            }
        });
    }

    @Override
    void getTNewcarrFollow(Context context, String dealerId) {
        mModel.getTNewcarrFollow(context, dealerId, new BaseHandler.OnPushDataListener<String>() {
            @Override
            public void onPushDataEvent(String data, String msg) {
                // The follow result string is handed to the view as is; the presenter does not
                // interpret it.
                mView.getTNewcarrFollow(data);
            }

            @Override
            public void onPushError(String code, String msg) {

            }
        });
    }
}
