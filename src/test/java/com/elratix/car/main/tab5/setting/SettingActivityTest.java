package com.elratix.car.main.tab5.setting;

import static com.elratix.car.main.tab5.MineActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineActivity;
import com.elratix.car.main.tab5.MineActivityTest;
import com.elratix.car.main.tab5.setting.changePass.ChangePassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        Host.server();
        Host.allowActivityGroup();
    }

    private static SettingActivity settings(String phone, String password) {
        assertTrue(MineActivityTest.login(phone, password));
        MineActivity mine = MineActivityTest.mineTab();
        mine.findViewById(R.id.mLayTool).performClick();
        mine.findViewById(R.id.mLaySetting).performClick();
        return Host.open(mine, SettingActivity.class).get();
    }

    /** Fills the change-password form, presses 确定 and gives the toast (waiting for the reply when the input passes). */
    private static String change(ChangePassActivity page, String old, String password, String again) {
        ((TextView) page.findViewById(R.id.mEtOldPass)).setText(old);
        ((TextView) page.findViewById(R.id.mEtNewPass)).setText(password);
        ((TextView) page.findViewById(R.id.mEtReNewPass)).setText(again);
        ShadowToast.reset();
        page.findViewById(R.id.mBtnSubmit).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static ChangePassActivity openChangePass(SettingActivity settings) {
        settings.findViewById(R.id.mLayChangePass).performClick();
        ChangePassActivity page = Host.open(settings, ChangePassActivity.class).get();
        assertEquals("修改密码", text(page, R.id.mTvTitle));
        return page;
    }

    @Test
    public void changePasswordChecksItsInputAndTheNewPasswordLogsIn() {
        ChangePassActivity page = openChangePass(settings("13800000003", "123456"));
        assertEquals("请输入原密码", change(page, "", "", ""));
        assertEquals("请输入新密码", change(page, "123456", "", ""));
        assertEquals("密码不能小于6位", change(page, "123456", "65432", "65432"));
        assertEquals("两次输入的密码不一致", change(page, "123456", "654321", "654322"));
        assertEquals("原密码错误", change(page, "111111", "654321", "654321"));
        assertFalse(page.isFinishing());
        assertEquals("密码修改成功!", change(page, "123456", "654321", "654321"));
        assertTrue(page.isFinishing());

        assertFalse(MineActivityTest.login("13800000003", "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ChangePassActivity back = openChangePass(settings("13800000003", "654321"));
        assertEquals("密码修改成功!", change(back, "654321", "123456", "123456"));
    }

    @Test
    public void servicePhoneOpensTheCallDialog() {
        SettingActivity settings = settings("13800000001", "123456");
        assertEquals("400-820-8820", text(settings, R.id.mTvPhone));
        settings.findViewById(R.id.mLayPhone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-820-8820", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-820-8820", call.getDataString());
    }
}
