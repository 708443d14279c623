/*
 * Declares the store screen's MVP contract: an abstract presenter with an empty onStart, plus
 * model and view interfaces that add nothing to the base MVP types.
 */
package com.elratix.car.main.tab5.attentionStore;

import com.elratix.car.mvp.BaseModel;
import com.elratix.car.mvp.BasePresenter;
import com.elratix.car.mvp.BaseView;

public interface StoreContract {

    abstract class Presenter extends BasePresenter<StoreContract.Model, StoreContract.View> {
        @Override
        public void onStart() {
        }
    }

    interface Model extends BaseModel {
    }

    interface View extends BaseView {
    }
}
