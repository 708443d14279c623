/*
 * Declares the view, presenter and model types for the followed-cars screen. None of the three
 * adds anything to its base type, and the presenter's onStart does nothing.
 */
package com.elratix.car.main.tab5.attentionCar;

import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

/**
 * <p>Contract接口中要包含Presenter接口
 * <p>        根据业务逻辑，在Contract接口中需要包含的接口方法，例如数据处理、数据回调
 */
public interface CarContract {
    interface View extends BaseView {

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }

    interface Model extends BaseModel {

    }
}
