/*
 * Defines the feedback roles. The view hands text to the presenter, the presenter calls the model
 * with a listener, and on success the view receives the no-argument addTFeedback callback.
 */
package com.elratix.car.main.tab5.feedback;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

/**
 * 作用：意见反馈
 */

public interface FeedbackContract {

    interface Model extends BaseModel {
        void addTFeedback(Context context, String feedback, BaseHandler.OnPushDataListener listener);//意见反馈
    }

    interface View extends BaseView {
        void addTFeedback();
    }

    abstract class Presenter extends BasePresenter<FeedbackContract.Model, FeedbackContract.View> {
        abstract void addTFeedback(Context context, String feedback);

        /**
         * The feedback presenter needs no start-up work, so onStart does nothing.
         */
        @Override
        public void onStart() {
        }
    }

}
