/*
 * Empty model for the store screen; it only satisfies StoreContract.Model.
 */
package com.elratix.car.main.tab5.attentionStore;

public class StoreModel implements StoreContract.Model {

}
