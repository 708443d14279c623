/*
 * Declares the model, view and presenter roles for the dealer details screen. Each presenter
 * method mirrors a model method of the same name, and each model method takes a listener that
 * receives that request's result. The view receives a dealer entity, a page of new or used cars
 * with a total page count, a single failure callback, and a follow state string.
 */
package com.elratix.car.main.tab1.dealer.details;

import android.content.Context;

import com.elratix.car.entity.DealerEntity;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.handler.BaseListHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

import java.util.List;

public interface DealerDetailsContract {


    interface Model extends BaseModel {
        void getTDealerByID(Context mContext,String dealer_id,BaseHandler.OnPushDataListener mListener);
        void getTNewcarList(Context mContext, String dealer_id, String keyword, String pageStr, BaseListHandler.OnPushDataListener mListener);
        void getTCarusedList(Context mContext, String dealer_id, String keyword, String pageStr, BaseListHandler.OnPushDataListener mListener);
        void getTNewcarrFollow(Context mContext, String follow_id, BaseHandler.OnPushDataListener mListener);
    }



    interface View extends BaseView {
        void getTDealerByID(DealerEntity dealerEntity);
        void getTNewcarList(List<NewCarEntity> list, int pageTotal);
        void getTCarusedList(List<UsedCarEntity> list, int pageTotal);
        /**
         * Both car lists report failure through this one method. The view uses its active-tab flag
         * to tell which list failed.
         */
        void getListFailure();
        void getTNewcarrFollow(String follow_state);
    }



    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void getTDealerByID(Context mContext,String dealer_id);
        abstract void getTNewcarList(Context mContext, String dealer_id, String keyword, String pageStr);
        abstract void getTCarusedList(Context mContext, String dealer_id, String keyword, String pageStr);
        abstract void getTNewcarrFollow(Context mContext, String follow_id);

        /**
         * onStart does nothing here. The screen starts its requests from the view's initData
         * instead.
         */
        @Override
        public void onStart() {

        }
    }


}
