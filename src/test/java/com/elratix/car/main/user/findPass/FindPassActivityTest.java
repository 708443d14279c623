/*
 * Exercises the find-password screen, reached from the login prompt's link, against the test
 * server. One test follows the whole path: request a code, watch the send button count down and
 * come back, reset the password with the server's code, then log in with the new password. The
 * other test walks the screen's checks in the order it makes them, each fixed before the next tap,
 * ending with the server's wrong-code reply.
 */
package com.elratix.car.main.user.findPass;

import static com.elratix.car.main.user.UserSteps.SENT;
import static com.elratix.car.main.user.UserSteps.click;
import static com.elratix.car.main.user.UserSteps.logIn;
import static com.elratix.car.main.user.UserSteps.loginPrompt;
import static com.elratix.car.main.user.UserSteps.passwordTwice;
import static com.elratix.car.main.user.UserSteps.storedPhone;
import static com.elratix.car.main.user.UserSteps.tap;
import static com.elratix.car.main.user.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FindPassActivityTest {

    /**
     * Runs before every test, ahead of any screen that calls UserSteps, which reads SMS codes from
     * the same Host.server().
     */
    @Before
    public void setUp() {
        Host.server();
    }

    /**
     * Tapping the link only asks the login screen to start the next activity, so Host.open is
     * needed to build the screen it started.
     */
    private static FindPassActivity findPass(LoginActivity login) {
        click(login, R.id.mTvFindPass);
        return Host.open(login, FindPassActivity.class).get();
    }

    @Test
    public void aTypeTwoCodeResetsThePasswordAndTheNewOneLogsIn() {
        String phone = "13900000112";
        LoginActivity login = loginPrompt();
        FindPassActivity find = findPass(login);
        Button send = find.findViewById(R.id.mBtnSendCode);
        type(find, R.id.mEtPhone, phone);
        assertEquals(SENT, tap(find, R.id.mBtnSendCode));
        // After the code is sent, the button stays disabled while it counts down from 60 seconds,
        // and its label is shown exactly as set.
        assertFalse(send.isEnabled());
        assertEquals("60s后重新获取", send.getText().toString());
        assertNull("shown as set, not in capitals", send.getTransformationMethod());
        // Idling the main looper for the full 60 seconds runs the whole countdown, so the button
        // is enabled again with its resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());

        type(find, R.id.mEtCode, Host.server().lastSmsCode(phone));
        passwordTwice(find, "found1", "found1");
        // A successful reset closes this screen. The login screen is still open underneath, so the
        // next step logs in on it with the new password.
        assertEquals("找回密码成功，前去登录吧", tap(find, R.id.mTvSubmit));
        assertTrue(find.isFinishing());

        assertEquals("登录成功", logIn(login, phone, "found1"));
        assertEquals(phone, storedPhone());
    }

    @Test
    public void findPasswordChecksItsInputsAndShowsTheServersMessage() {
        FindPassActivity find = findPass(loginPrompt());
        assertEquals("请输入正确的手机号", tap(find, R.id.mBtnSendCode));
        assertEquals("请输入正确的手机号", tap(find, R.id.mTvSubmit));
        type(find, R.id.mEtPhone, "17712120009");
        // This number is unknown to the server, so the send button shows the server's
        // not-registered reply instead of the SMS-sent toast.
        assertEquals("该手机号未注册", tap(find, R.id.mBtnSendCode));
        assertEquals("请输入验证码", tap(find, R.id.mTvSubmit));
        type(find, R.id.mEtCode, "123456");
        assertEquals("请输入密码", tap(find, R.id.mTvSubmit));
        // "abc12" has five characters, one short of the six-character minimum. Because the repeat
        // field is empty, only the length check can produce this toast.
        passwordTwice(find, "abc12", "");
        assertEquals("密码不能小于6位", tap(find, R.id.mTvSubmit));
        passwordTwice(find, "abc123", "");
        assertEquals("请再次输入密码", tap(find, R.id.mTvSubmit));
        passwordTwice(find, "abc123", "abc124");
        assertEquals("两次输入的密码不一样", tap(find, R.id.mTvSubmit));
        // Switching to a registered number with code "123456" passes every local check, so the
        // server's wrong-code reply is what comes back, and the screen stays open.
        type(find, R.id.mEtPhone, "13800000003");
        passwordTwice(find, "abc123", "abc123");
        assertEquals("验证码错误", tap(find, R.id.mTvSubmit));
        assertFalse(find.isFinishing());
    }
}
