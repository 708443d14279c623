/*
 * Marker interface with no methods. BaseMVPActivity wires its presenter only for activities that
 * implement it.
 */
package com.elratix.car.mvp;

public interface BaseView {
}
