package com.elratix.car.utils;

import android.widget.Toast;

import com.elratix.car.app.App;

/**
 * Short toasts over the application context, so callers need no Context.
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(App.app, msg, Toast.LENGTH_SHORT).show();
    }
}
