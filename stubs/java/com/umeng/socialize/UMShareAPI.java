/*
 * Stand-in for the umeng social SDK's UMShareAPI (a sign-in service stand-in, not the SDK): the
 * platform's sign-in answers with the open id set in the System property
 * social.openid.&lt;PLATFORM&gt; (e.g. social.openid.QQ), as data keys openid and uid; with none
 * set it reports an error. Callbacks arrive on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String key = "social.openid." + platform.name();
        final String openId = System.getProperty(key);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (openId == null || openId.isEmpty()) {
                    listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("未设置 " + key));
                } else {
                    Map<String, String> data = new HashMap<>();
                    data.put("openid", openId);
                    data.put("uid", openId);
                    listener.onComplete(platform, ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    /** No platform screen is opened, so there is no result to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
