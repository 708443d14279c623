/*
 * Empty model for the appointment screen, adding nothing beyond the contract.
 */
package com.elratix.car.main.tab1.subscribe;

public class SubscribeModel implements SubscribeContract.Model {
}
