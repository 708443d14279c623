package com.elratix.car.mvp.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds the i-th generic type argument of an object's superclass with its no-argument
 * constructor. Returns null when the superclass is raw or the type cannot be built.
 */
public class TUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        try {
            return ((Class<T>) ((ParameterizedType) type).getActualTypeArguments()[i]).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}
