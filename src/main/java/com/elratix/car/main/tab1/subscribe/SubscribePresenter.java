/*
 * Presenter for the appointment screen with no behaviour beyond the contract's empty onStart.
 */
package com.elratix.car.main.tab1.subscribe;

public class SubscribePresenter extends SubscribeContract.Presenter {
}
