/*
 * Presenter for the followed-cars screen, adding nothing to its contract base.
 */
package com.elratix.car.main.tab5.attentionCar;

public class CarPresenter extends CarContract.Presenter {

}
