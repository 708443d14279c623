/*
 * Stand-in for the common library's SystemBarTintManager. The app only constructs it and never
 * turns tinting on (nor makes the status bar translucent), and an untinted bar shows nothing, so
 * the stand-in has nothing to do.
 */
package com.webxh.common.service;

import android.app.Activity;

public class SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
    }
}
