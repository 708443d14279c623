package com.elratix.car.main.tab5.personal;

import android.content.Context;

import com.elratix.car.entity.UserEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

public class PersonalPresenter extends PersonalContract.Presenter {


    @Override
    void getTUserByID(Context mContext) {
        mModel.getTUserByID(mContext, new BaseHandler.OnPushDataListener<UserEntity>() {
            @Override
            public void onPushDataEvent(UserEntity data, String errCode) {
                mView.getTUserByID(data);
            }

            // Load failures are ignored, so the view keeps whatever it showed before.
            @Override
            public void onPushError(String error, String errCode) {

            }
        });
    }

    @Override
    void updatePic(Context mContext, String base64Image) {

        mModel.updatePic(mContext, base64Image, new BaseHandler.OnPushDataListener() {


            @Override
            public void onPushDataEvent(Object data, String errCode) {

                ToastUtil.showShortToast("上传头像成功");

            }

            @Override
            public void onPushError(String error, String errCode) {
                // An error callback whose errCode is "0" is still reported as a successful avatar
                // upload, so only a non-zero errCode shows the server message.
                if ("0".equals(errCode)) {
                    ToastUtil.showShortToast("上传头像成功");

                } else {
                    ToastUtil.showShortToast(error);
                }

            }
        });
    }

    @Override
    void updateUserInfo(Context mContext, String nickName, String sex, String birthday) {

        mModel.updateUserInfo(mContext, nickName, sex, birthday, new BaseHandler.OnPushDataListener() {


            @Override
            public void onPushDataEvent(Object data, String errCode) {

                mView.updateUserInfo();

            }

            @Override
            public void onPushError(String error, String errCode) {
                // As with updatePic, errCode "0" in the error path counts as success and closes the
                // view; any other code only toasts the message. A null errCode would throw here.
                if (errCode.equals("0")) {
                    mView.updateUserInfo();

                } else {
                    ToastUtil.showShortToast(error);
                }
            }
        });


    }
}
