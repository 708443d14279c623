/*
 * Stand-in for the common library's DPIUtil: dp to pixels.
 */
package com.webxh.common.tool;

import android.content.Context;

public class DPIUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
