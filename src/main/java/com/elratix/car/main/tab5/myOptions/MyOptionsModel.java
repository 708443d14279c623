/*
 * Model for the 我的车源 screen; it adds nothing to its contract.
 */
package com.elratix.car.main.tab5.myOptions;

public class MyOptionsModel implements MyOptionsContract.Model {
    
}
