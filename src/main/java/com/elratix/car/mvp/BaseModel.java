/*
 * Marker interface with no methods that bounds the model type of an MVP activity.
 */
package com.elratix.car.mvp;

public interface BaseModel{

}
