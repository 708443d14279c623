/*
 * These Robolectric tests cover the settings screen reached after logging in through the login
 * screen. The first test checks the change-password form's guards in order and that only the new
 * password logs in afterwards. The second test checks that the service phone row opens a dialog
 * whose confirm button starts a dial intent.
 */
package com.elratix.car.main.tab5.setting;

import static com.elratix.car.Host.text;
import static com.elratix.car.main.user.UserSteps.logIn;
import static com.elratix.car.main.user.UserSteps.tap;
import static com.elratix.car.main.user.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.main.tab5.setting.changePass.ChangePassActivity;
import com.elratix.car.main.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Host.server();
    }

    /** Logs in through the login screen and opens 设置 from the 我的 tab's tools. */
    private static SettingActivity settings(String phone, String password) {
        // logIn returns the toast shown; requiring 登录成功 makes sure the session exists before the
        // 我的 tab row is tapped.
        assertEquals("登录成功", logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password));
        return Host.open(MineForms.tapMineRow(R.id.mLaySetting), SettingActivity.class).get();
    }

    /** Fills the change-password form, presses 确定 and gives the toast (waiting for the reply when the input passes). */
    private static String change(ChangePassActivity page, String old, String password, String again) {
        type(page, R.id.mEtOldPass, old);
        type(page, R.id.mEtNewPass, password);
        type(page, R.id.mEtReNewPass, again);
        // tap returns the toast, so each call shows which check stopped the submit.
        return tap(page, R.id.mBtnSubmit);
    }

    @Test
    public void changePasswordChecksItsInputAndTheNewPasswordLogsIn() {
        SettingActivity settings = settings("13800000003", "123456");
        settings.findViewById(R.id.mLayChangePass).performClick();
        ChangePassActivity page = Host.open(settings, ChangePassActivity.class).get();
        assertEquals("修改密码", text(page, R.id.mTvTitle));
        // Checks run in order: old password present, new present, at least six characters (five is
        // refused), both copies equal, and old password right on the server. The page stays open
        // until the change succeeds.
        assertEquals("请输入原密码", change(page, "", "", ""));
        assertEquals("请输入新密码", change(page, "123456", "", ""));
        assertEquals("密码不能小于6位", change(page, "123456", "65432", "65432"));
        assertEquals("两次输入的密码不一致", change(page, "123456", "654321", "654322"));
        assertEquals("原密码错误", change(page, "111111", "654321", "654321"));
        assertFalse(page.isFinishing());
        assertEquals("密码修改成功!", change(page, "123456", "654321", "654321"));
        assertTrue(page.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password is now refused; settings() then asserts a successful login with the new
        // one.
        assertEquals("密码错误", logIn(login, "13800000003", "123456"));
        assertFalse(login.isFinishing());
        settings("13800000003", "654321");
    }

    @Test
    public void servicePhoneOpensTheCallDialog() {
        SettingActivity settings = settings("13800000001", "123456");
        assertEquals("400-820-8820", text(settings, R.id.mTvPhone));
        settings.findViewById(R.id.mLayPhone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-820-8820", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the button's tap be handled, so the dial intent has been
        // started when the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-820-8820", call.getDataString());
    }
}
