/*
 * Declares the View, Model and Presenter types the maintenance screen is built from; none adds
 * members, and the presenter's onStart does nothing.
 */
package com.elratix.car.main.tab5.maintenance;

import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface MaintenanceContract {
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
