/*
 * Connects model and view for the brand list: a successful reply passes its datalist and hot_list
 * to the view, while an error is shown as a short toast and the view keeps its current lists.
 */
package com.elratix.car.main.tab5.issueCar.selectBrand;

import android.content.Context;

import com.elratix.car.entity.BrandEntity;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.utils.ToastUtil;

public class SelectBrandPresenter extends SelectBrandContract.Presenter {

    /** 获取品牌详细信息列表*/
    @Override
    void getTbrandList(Context context, String keyword) {
        mModel.getTbrandList(context, keyword, new BaseHandler.OnPushDataListener<BrandEntity>() {
            @Override
            public void onPushDataEvent(BrandEntity data, String errCode) {
                mView.getTbrandList(data.getDatalist(), data.getHot_list());
            }

            @Override
            public void onPushError(String error, String errCode) {
                ToastUtil.showShortToast(error);
            }
        });
    }
}
