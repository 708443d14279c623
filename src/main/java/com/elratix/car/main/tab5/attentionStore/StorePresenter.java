package com.elratix.car.main.tab5.attentionStore;

/**
 * 关注的店铺
 */
public class StorePresenter extends StoreContract.Presenter {

}
