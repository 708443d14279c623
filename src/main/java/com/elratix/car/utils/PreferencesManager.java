/*
 * Reads and writes the app's settings in the private SharedPreferences file "car". It stores a
 * first-run flag and the signed-in user's id, nick name, user name and user JSON. Each getInstance
 * call builds a new wrapper, and all wrappers share the same underlying store. Writes go through
 * apply, which saves in the background, but reads see the new value at once.
 */
package com.elratix.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elratix.car.app.App;

/**
 * The app's stored settings (SharedPreferences "car"): first-run flag and the signed-in user.
 */
public class PreferencesManager {

    private static final String NAME = "car";
    private static final String KEY_IS_FIRST = "is_first";
    private static final String KEY_APP_USER_ID = "app_user_id";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER = "user";

    private SharedPreferences sp;

    private PreferencesManager(Context context) {
        // The application context is used, so a wrapper never holds on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesManager getInstance() {
        // Relies on App.app already being set.
        return getInstance(App.app);
    }

    /** A light wrapper; the platform keeps one SharedPreferences per name. */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public boolean getIsFirst() {
        // Defaults to true, so a fresh install reads as a first run until setIsFirst(false) is
        // stored.
        return sp.getBoolean(KEY_IS_FIRST, true);
    }

    public void setIsFirst(boolean isFirst) {
        sp.edit().putBoolean(KEY_IS_FIRST, isFirst).apply();
    }

    public String getAppUserID() {
        // Returns an empty string when nothing is stored, so callers test for empty rather than
        // null.
        return sp.getString(KEY_APP_USER_ID, "");
    }

    public void setAppUserID(String appUserID) {
        sp.edit().putString(KEY_APP_USER_ID, appUserID).apply();
    }

    public String getNickName() {
        return sp.getString(KEY_NICK_NAME, "");
    }

    public void setNickName(String nickName) {
        sp.edit().putString(KEY_NICK_NAME, nickName).apply();
    }

    public String getUserName() {
        return sp.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        sp.edit().putString(KEY_USER_NAME, userName).apply();
    }

    /**
     * Stores the raw JSON string; this class has no matching getter.
     */
    public void setUser(String json) {
        sp.edit().putString(KEY_USER, json).apply();
    }
}
