/*
 * Presenter for the 我的车源 screen, inheriting only the empty onStart.
 */
package com.elratix.car.main.tab5.myOptions;

public class MyOptionsPresenter extends MyOptionsContract.Presenter {
    
}
