package com.elratix.car.utils;

/**
 * Guards against double taps: a click within one second of the last accepted one is refused.
 */
public class ButtonUtils {

    private static final long MIN_DELAY = 1000;
    private static long lastClickTime;

    public static boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
