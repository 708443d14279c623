/*
 * Covers the login screen as App.checkLogin opens it: phone-and-password login, the local input
 * checks, the password eye toggle, and social sign-in. Each social tap reads its open id from the
 * system property "social.openid.<platform>". A known id logs in at once. An unknown one leads to
 * a verification screen whose "type" extra is "1", "2" or "3" for WEIXIN, QQ and SINA. Results
 * travel back through Host.deliver, from the later screen to the earlier one, until the login
 * screen finishes and the user's phone is stored.
 */
package com.elratix.car.main.user.login;

import static com.elratix.car.main.user.UserSteps.click;
import static com.elratix.car.main.user.UserSteps.logIn;
import static com.elratix.car.main.user.UserSteps.loginPrompt;
import static com.elratix.car.main.user.UserSteps.passwordTwice;
import static com.elratix.car.main.user.UserSteps.storedPhone;
import static com.elratix.car.main.user.UserSteps.tap;
import static com.elratix.car.main.user.UserSteps.toastAfter;
import static com.elratix.car.main.user.UserSteps.type;
import static com.elratix.car.main.user.UserSteps.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.user.register.RegisterActivity;
import com.elratix.car.main.user.register.presonRegister.PresonRgActivity;
import com.elratix.car.main.user.verification.VerificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        Host.server();
    }

    /**
     * The open-id properties are process-wide system properties, so each is cleared after every
     * test. Otherwise an id set in one test would change what a social tap does in the next.
     */
    @After
    public void clearOpenIds() {
        for (String platform : new String[]{"WEIXIN", "QQ", "SINA"}) {
            System.clearProperty("social.openid." + platform);
        }
    }

    /** Signs in with an open id the server does not know and opens phone verification. */
    private static VerificationActivity verification(LoginActivity login, String platform, int button, String type) {
        // The "h12" id is one the server does not know, which is what sends the tap down the
        // verification path.
        System.setProperty("social.openid." + platform, "openid-h12-" + platform);
        assertEquals("您的帐号未注册，请先注册", tap(login, button));
        VerificationActivity verify = Host.open(login, VerificationActivity.class).get();
        assertEquals(type, verify.getIntent().getStringExtra("type"));
        return verify;
    }

    @Test
    public void loginByPhoneStoresTheUserAndCloses() {
        LoginActivity login = loginPrompt();
        assertEquals("登录成功", logIn(login, "13800000001", "123456"));
        assertTrue(login.isFinishing());
        assertEquals("13800000001", storedPhone());
    }

    @Test
    public void loginChecksItsInputsAndShowsTheServersMessage() {
        LoginActivity login = loginPrompt();
        // "23800000001" fails because it does not start with 1, and "1380000000" fails because it
        // has only ten digits. Both are rejected before the password is looked at.
        assertEquals("请输入正确的手机号", logIn(login, "23800000001", "123456"));
        assertEquals("请输入正确的手机号", logIn(login, "1380000000", "123456"));
        assertEquals("请输入密码", logIn(login, "13800000001", ""));
        assertEquals("密码不能小于6位", logIn(login, "13800000001", "12345"));
        // The password has six characters and passes the local checks, so this toast is the
        // server's answer for a wrong password on a known phone.
        assertEquals("密码错误", logIn(login, "13800000001", "654321"));
        // No WeChat open id is set in this test, so the social tap fails and shows a toast with a
        // failure prefix instead of starting verification.
        assertTrue(tap(login, R.id.mIvWechat).startsWith("失败："));
        assertFalse(login.isFinishing());
        assertEquals("", storedPhone());
    }

    @Test
    public void theEyeIconShowsAndHidesThePassword() {
        LoginActivity login = loginPrompt();
        EditText password = login.findViewById(R.id.mEtPassWord);
        ImageView eye = login.findViewById(R.id.mIvShowCode);
        // The password field starts masked. Each tap on the eye swaps both the field's
        // transformation method and the eye's drawable, and two taps restore the starting state.
        assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        click(login, R.id.mIvShowCode);
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.mipmap.ic_open_eye, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(login, R.id.mIvShowCode);
        assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(R.mipmap.ic_close_eye, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aKnownOpenIdLogsIn() {
        // The property must be set before the tap. This id is one the server maps to the account
        // of 13800000001, which is why that phone is stored.
        System.setProperty("social.openid.QQ", "openid-test-0001");
        LoginActivity login = loginPrompt();
        assertEquals("登录成功", tap(login, R.id.mIvQQ));
        assertTrue(login.isFinishing());
        assertEquals("13800000001", storedPhone());
    }

    @Test
    public void anUnknownOpenIdIsBoundToTheVerifiedPhoneAndLogsIn() {
        LoginActivity login = loginPrompt();
        VerificationActivity verify = verification(login, "WEIXIN", R.id.mIvWechat, "1");
        verifyPhone(verify, "13800000002");
        assertEquals("登录成功", tap(verify, R.id.mTvSubmit));
        // The login screen only finishes once the verification screen's result is delivered to it;
        // the verification screen's own login toast is not enough.
        Host.deliver(login, verify.getIntent(), verify);
        assertTrue(login.isFinishing());
        assertEquals("13800000002", storedPhone());
    }

    @Test
    public void anUnknownOpenIdWithANewPhoneGoesOnToRegistrationAndBack() {
        String phone = "17712120004";
        LoginActivity login = loginPrompt();
        // SINA produces type "3". The verified phone is not registered, so verification hands off
        // to the register chooser.
        VerificationActivity verify = verification(login, "SINA", R.id.mIvSina, "3");
        verifyPhone(verify, phone);
        assertEquals("该手机号未注册，请先完成注册", tap(verify, R.id.mTvSubmit));
        RegisterActivity chooser = Host.open(verify, RegisterActivity.class).get();
        click(chooser, R.id.mLayPerson);
        PresonRgActivity person = Host.open(chooser, PresonRgActivity.class).get();
        // The code row is hidden because the phone was already verified on the previous screen,
        // and that phone is carried over into the read-only phone field.
        assertEquals(View.GONE, person.findViewById(R.id.mLayCode).getVisibility());
        assertEquals(phone, Host.text(person, R.id.mTvPhone));
        passwordTwice(person, "sina123", "sina123");
        assertEquals("注册成功", tap(person, R.id.mTvSubmit));
        // Results go back one screen at a time, in reverse order: person to chooser, chooser to
        // verification, verification to login. Only the last hand-off triggers the login request,
        // so it is wrapped in toastAfter to catch its reply.
        Host.deliver(chooser, person.getIntent(), person);
        Host.deliver(verify, chooser.getIntent(), chooser);
        assertEquals("登录成功", toastAfter(() -> Host.deliver(login, verify.getIntent(), verify)));
        assertTrue(login.isFinishing());
        assertEquals(phone, storedPhone());
    }

    @Test
    public void verificationChecksThePhoneAndCodeAndAWrongCodeClosesIt() {
        LoginActivity login = loginPrompt();
        VerificationActivity verify = verification(login, "QQ", R.id.mIvQQ, "2");
        assertEquals("请输入正确的手机号", tap(verify, R.id.mBtnSendCode));
        assertEquals("请输入正确的手机号", tap(verify, R.id.mTvSubmit));
        type(verify, R.id.mEtPhone, "17712120005");
        // With a valid phone but no code, the code check comes next, and it is made before any
        // code is sent.
        assertEquals("请输入验证码", tap(verify, R.id.mTvSubmit));
        type(verify, R.id.mEtCode, "123456");
        // A wrong code closes the verification screen without a toast to wait for, so the test
        // waits until the screen is finishing.
        click(verify, R.id.mTvSubmit);
        Host.waitFor(verify::isFinishing);
        // Delivering the result of a failed verification leaves the login screen open and stores
        // no user.
        Host.deliver(login, verify.getIntent(), verify);
        assertFalse(login.isFinishing());
        assertEquals("", storedPhone());
    }
}
