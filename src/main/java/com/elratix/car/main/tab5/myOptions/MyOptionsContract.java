/*
 * Declares the View, Model and Presenter types for the 我的车源 screen; none adds members, and onStart
 * does nothing.
 */
package com.elratix.car.main.tab5.myOptions;

import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface MyOptionsContract {
    interface View extends BaseView {

    }

    interface Model extends BaseModel {

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {

        }
    }
}
