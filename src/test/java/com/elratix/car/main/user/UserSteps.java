package com.elratix.car.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.user.login.LoginActivity;
import com.elratix.car.utils.PreferencesManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps the user-screen tests share (login prompt, login, typing, taps that end in a toast). */
public final class UserSteps {
    public static final String SENT = "短信验证码已发送至您的手机";

    private UserSteps() {
    }

    /** The login screen as App.checkLogin opens it from a screen while no user is stored. */
    public static LoginActivity loginPrompt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(App.checkLogin(from));
        return Host.open(from, LoginActivity.class).get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Runs the action and returns the toast it leads to, waiting for a server reply if needed. */
    public static String toastAfter(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        Host.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    public static String tap(Activity a, int id) {
        return toastAfter(() -> click(a, id));
    }

    /** Types the phone and password into the login screen and presses its button; gives the toast. */
    public static String logIn(Activity login, String phone, String password) {
        type(login, R.id.mEtPhone, phone);
        type(login, R.id.mEtPassWord, password);
        return tap(login, R.id.mBtnLogin);
    }

    /** Types the phone, asks for a code and types the code the server sent. */
    public static void verifyPhone(Activity a, String phone) {
        type(a, R.id.mEtPhone, phone);
        assertEquals(SENT, tap(a, R.id.mBtnSendCode));
        type(a, R.id.mEtCode, Host.server().lastSmsCode(phone));
    }

    public static void passwordTwice(Activity a, String password, String again) {
        type(a, R.id.mEtOldPass, password);
        type(a, R.id.mEtRePass, again);
    }

    /** The phone (user name) of the stored user, "" when none. */
    public static String storedPhone() {
        return PreferencesManager.getInstance(App.app).getUserName();
    }
}
