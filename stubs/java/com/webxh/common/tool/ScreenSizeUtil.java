/*
 * Stand-in for the common library's ScreenSizeUtil: screen height in pixels (the same value as
 * camerasdk ScreenUtils.getScreenHeight, since callers mix the two).
 */
package com.webxh.common.tool;

import android.content.Context;

public class ScreenSizeUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
