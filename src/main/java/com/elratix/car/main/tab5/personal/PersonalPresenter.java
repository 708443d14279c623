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
            public void onPushDataEvent(UserEntity data, String msg) {
                mView.getTUserByID(data);
            }

            // Load failures are ignored, so the view keeps whatever it showed before.
            @Override
            public void onPushError(String msg, String ret) {

            }
        });
    }

    @Override
    void updatePic(Context mContext, String base64Image) {

        mModel.updatePic(mContext, base64Image, new BaseHandler.OnPushDataListener() {


            @Override
            public void onPushDataEvent(Object data, String msg) {

                ToastUtil.showShortToast("上传头像成功");

            }

            @Override
            public void onPushError(String msg, String ret) {
                // An error callback whose ret is "0" is still reported as a successful avatar
                // upload, so only a non-zero ret shows the server message.
                if ("0".equals(ret)) {
                    ToastUtil.showShortToast("上传头像成功");

                } else {
                    ToastUtil.showShortToast(msg);
                }

            }
        });
    }

    @Override
    void updateUserInfo(Context mContext, String nickName, String areaID, String address) {

        mModel.updateUserInfo(mContext, nickName, areaID, address, new BaseHandler.OnPushDataListener() {


            @Override
            public void onPushDataEvent(Object data, String msg) {

                mView.updateUserInfo();

            }

            @Override
            public void onPushError(String msg, String ret) {
                // As with updatePic, ret "0" in the error path counts as success and closes the
                // view; any other code only toasts msg. A null ret would throw here.
                if (ret.equals("0")) {
                    mView.updateUserInfo();

                } else {
                    ToastUtil.showShortToast(msg);
                }
            }
        });


    }
}
