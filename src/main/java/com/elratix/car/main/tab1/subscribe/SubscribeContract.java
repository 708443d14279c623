/*
 * Declares empty view and model interfaces for the appointment screen and a presenter base whose
 * onStart does nothing.
 */
package com.elratix.car.main.tab1.subscribe;

import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface SubscribeContract {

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
