/*
 * Sends feedback through the model and turns the outcome into a toast. On success it also calls
 * the view's addTFeedback; on any other error it shows the server's message and leaves the view
 * open.
 */
package com.elratix.car.main.tab5.feedback;

import android.content.Context;

import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

/**
 * 作用：意见反馈的Presenter
 */

public class FeedbackPresenter extends FeedbackContract.Presenter {
    @Override
    void addTFeedback(Context context, String feedback) {
        mModel.addTFeedback(context, feedback, new BaseHandler.OnPushDataListener() {
            @Override
            public void onPushDataEvent(Object obj, String errCode) {
                ToastUtil.showShortToast("反馈已提交完成");
                mView.addTFeedback();
            }

            @Override
            public void onPushError(String error, String errCode) {
                if ("0".equals(errCode)) { //错误码为 0 时也按提交成功处理
                    ToastUtil.showShortToast("反馈已提交完成");
                    mView.addTFeedback();
                } else {
                    // For every non-zero code the server's error text is shown and the view is not
                    // told to close, so the user can retry.
                    ToastUtil.showShortToast(error);
                }

            }
        });
    }
}
