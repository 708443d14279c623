/*
 * Shows the splash layout for two seconds, then routes to WelcomeActivity on the first launch or
 * to MainActivity otherwise, and finishes so Back does not return here. The delay runs as a
 * Handler message posted in onCreate. onDestroy removes that message, so the routing happens only
 * while the activity is still alive.
 */
package com.elratix.car.main.tab5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.utils.PreferencesManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

    private View view;
    private Map<String, SoftReference<Bitmap>> map = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Delay in milliseconds before the routing message is handled.
     */
    private static final int LOADING_DELAYED = 2000;
    private static final int MSG_LOADING_TIMEOUT = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOADING_TIMEOUT) {
                suggestLaunch();
            }
        }
    };

    /**
     * 建议推出操作
     */
    private void suggestLaunch() {
        Intent intent = new Intent();
        // The first-launch flag is cleared in WelcomeActivity.onCreate, so later launches go
        // straight to MainActivity.
        if (PreferencesManager.getInstance(this.getApplicationContext())
                .getIsFirst()) {
            intent.setClass(this.getApplicationContext(), WelcomeActivity.class);
        } else {
            intent.setClass(this.getApplicationContext(), MainActivity.class);
        }
        this.startActivity(intent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.activity_splash, null);
        setContentView(view);
        //加载界面
        mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_DELAYED);
    }

    /** Leaving before the delay ends (Back) drops the pending hand-off. */
    @Override
    protected void onDestroy() {
        mHandler.removeMessages(MSG_LOADING_TIMEOUT);
        super.onDestroy();
    }
}
