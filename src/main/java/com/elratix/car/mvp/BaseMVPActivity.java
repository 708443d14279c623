/*
 * Adds presenter and model creation to BaseActivity, taking both from TUtil.getT by index. The
 * presenter is wired to this activity and the model before the base onCreate runs initViews and
 * initData. On destroy the presenter is told to release its view.
 */
package com.elratix.car.mvp;

import android.os.Bundle;

import com.elratix.car.mvp.utils.TUtil;

public abstract class BaseMVPActivity<T extends BasePresenter,E extends BaseModel>
        extends BaseActivity{

    public T mPresenter;
    public E mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = (T) TUtil.getT(this,0);
        mModel = (E) TUtil.getT(this,1);
        // Only activities that implement BaseView are wired; in any other activity the presenter
        // has no view or model set.
        if (this instanceof BaseView){
            mPresenter.setVM(this,mModel);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter!=null){
            mPresenter.onDestroy();
        }
    }

}
