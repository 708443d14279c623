/*
 * Drives the three registration screens from the register chooser on the login screen: personal,
 * merchant, and merchant inside a market. Each successful registration passes its result back
 * through the chooser. The login screen then logs in with it and stores the user, whose stored
 * JSON carries user_type "1", "2" or "3" for the three screens. The check tests fill fields one at
 * a time, pinning each screen's exact message and the order of its checks. The merchant helpers
 * pick a district from a popup and a photo through a grid's add cell.
 */
package com.elratix.car.main.user.register;

import static com.elratix.car.main.user.UserSteps.click;
import static com.elratix.car.main.user.UserSteps.loginPrompt;
import static com.elratix.car.main.user.UserSteps.passwordTwice;
import static com.elratix.car.main.user.UserSteps.storedPhone;
import static com.elratix.car.main.user.UserSteps.tap;
import static com.elratix.car.main.user.UserSteps.toastAfter;
import static com.elratix.car.main.user.UserSteps.type;
import static com.elratix.car.main.user.UserSteps.verifyPhone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.user.login.LoginActivity;
import com.elratix.car.main.user.register.commonRegister.CommonRgActivity;
import com.elratix.car.main.user.register.insideRegister.InsideRgActivity;
import com.elratix.car.main.user.register.presonRegister.PresonRgActivity;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Both are rebuilt in setUp for every test. The chooser is opened from the login screen, so
     * results can be delivered back along that chain.
     */
    private LoginActivity login;
    private RegisterActivity chooser;

    @Before
    public void setUp() {
        Host.server();
        // Granted before any screen opens, so the photo-picking tests can reach the picture
        // picker.
        Host.grantPhotoPermissions();
        login = loginPrompt();
        click(login, R.id.mTvRegister);
        chooser = Host.open(login, RegisterActivity.class).get();
    }

    /** Opens one register screen from the chooser. */
    private <T extends Activity> T open(int choice, Class<T> cls) {
        click(chooser, choice);
        return Host.open(chooser, cls).get();
    }

    /** Hands the register screen's result back through the chooser; the login screen logs in. */
    private void returnAndLogIn(Activity screen, String phone, String userType) {
        assertEquals("注册成功", tap(screen, R.id.mTvSubmit));
        Host.deliver(chooser, screen.getIntent(), screen);
        // Only delivering the chooser's result to the login screen triggers the login request, so
        // that delivery is wrapped in toastAfter to catch the reply.
        assertEquals("登录成功", toastAfter(() -> Host.deliver(login, chooser.getIntent(), chooser)));
        assertTrue(login.isFinishing());
        assertEquals(phone, storedPhone());
        // The user JSON stored under "user" in the "car" preferences must contain the user_type of
        // the screen used, for example "1" for personal registration.
        assertTrue(App.app.getSharedPreferences("car", 0).getString("user", "").contains("\"user_type\":\"" + userType + "\""));
    }

    /** Taps the area field once the districts have come and picks the first district. */
    private static void pickArea(Activity a) {
        // The district list arrives from the server, so the area field is tapped again on each
        // poll until a popup window exists. Tapping once too early would open nothing.
        Host.waitFor(() -> {
            click(a, R.id.mTvArea);
            return shadowOf(App.app).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(App.app).getLatestPopupWindow();
        AdapterView<?> districts = popup.getContentView().findViewById(R.id.gridData2);
        // Picking the first district from the popup's second grid, at position 0, fills the area
        // and closes the popup, which the next line checks.
        districts.performItemClick(null, 0, 0);
        assertFalse(popup.isShowing());
    }

    /** Taps the grid's add cell and picks a picture. */
    private static void pickPhoto(Activity a, int gridId) {
        GridView grid = a.findViewById(gridId);
        // The add cell is the grid's last item, at index getCount() - 1. Once a picture is picked,
        // the adapter holds 2 cells.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Host.pickPicture(a);
        assertEquals(2, grid.getAdapter().getCount());
    }

    private static void fillMerchant(Activity a, String phone) {
        // The merchant screens share these fields, filled in the order the personal screen
        // verifies a phone. The charter number and photos are left for each test.
        verifyPhone(a, phone);
        passwordTwice(a, "shop123", "shop123");
        type(a, R.id.mEtMerchantName, "h12车行");
        type(a, R.id.mEtName, "王五");
        pickArea(a);
        type(a, R.id.mEtAddress, "测试路1号");
    }

    @Test
    public void personalRegistrationReturnsPhoneAndPasswordAndTheLoginScreenLogsIn() {
        String phone = "17712120001";
        PresonRgActivity person = open(R.id.mLayPerson, PresonRgActivity.class);
        verifyPhone(person, phone);
        passwordTwice(person, "abc123", "abc123");
        ImageView tick = person.findViewById(R.id.mIvSelect);
        // The agreement tick starts selected, so the first tap clears it, and submitting while it
        // is cleared gives the agreement toast. A second tap selects it again.
        tick.performClick();
        assertEquals(R.mipmap.ic_dui_unselect, shadowOf(tick.getDrawable()).getCreatedFromResId());
        assertEquals("您还未同意车市用户服务协议", tap(person, R.id.mTvSubmit));
        tick.performClick();
        assertEquals(R.mipmap.ic_dui_select, shadowOf(tick.getDrawable()).getCreatedFromResId());
        click(person, R.id.mTvAgreement);
        // The agreement link opens the web view on the about page at App.HOST, passed as the "url"
        // extra.
        assertEquals(App.HOST + "/h5/about/about.html", Host.started(person, MyWebViewActivity.class).getStringExtra("url"));
        returnAndLogIn(person, phone, "1");
    }

    @Test
    public void personalRegistrationChecksItsInputsAndShowsTheServersMessage() {
        PresonRgActivity person = open(R.id.mLayPerson, PresonRgActivity.class);
        assertEquals("请输入正确的手机号", tap(person, R.id.mBtnSendCode));
        assertEquals("请输入正确的手机号", tap(person, R.id.mTvSubmit));
        type(person, R.id.mEtPhone, "13800000001");
        // 13800000001 is already registered, so this screen rejects it when a code is requested.
        // The find-password screen rejects unknown numbers instead.
        assertEquals("该手机号已注册", tap(person, R.id.mBtnSendCode));
        type(person, R.id.mEtPhone, "17712120008");
        assertEquals("请输入验证码", tap(person, R.id.mTvSubmit));
        type(person, R.id.mEtCode, "123456");
        assertEquals("请输入密码", tap(person, R.id.mTvSubmit));
        passwordTwice(person, "abc12", "abc12");
        // This screen's length and mismatch messages are worded differently from the find-password
        // screen's, so each test pins its own screen's text.
        assertEquals("密码不得小于6位", tap(person, R.id.mTvSubmit));
        passwordTwice(person, "abc123", "abc124");
        assertEquals("两次输入的密码不一致", tap(person, R.id.mTvSubmit));
        passwordTwice(person, "abc123", "abc123");
        // Once every local check passes, the dummy code "123456" is rejected by the server, and
        // the screen stays open.
        assertEquals("验证码错误", tap(person, R.id.mTvSubmit));
        assertFalse(person.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void merchantRegistrationReturnsPhoneAndPasswordAndTheLoginScreenLogsIn() {
        String phone = "17712120002";
        CommonRgActivity merchant = open(R.id.mLayCommon, CommonRgActivity.class);
        fillMerchant(merchant, phone);
        type(merchant, R.id.mEtCharterNum, "91310000");
        pickPhoto(merchant, R.id.mGvCharter);
        returnAndLogIn(merchant, phone, "2");
    }

    @Test
    public void merchantRegistrationChecksEachField() {
        CommonRgActivity merchant = open(R.id.mLayCommon, CommonRgActivity.class);
        // The phone and code are typed but never sent. The local checks below all fail before the
        // server would see them.
        type(merchant, R.id.mEtPhone, "17712120006");
        type(merchant, R.id.mEtCode, "123456");
        passwordTwice(merchant, "shop123", "shop123");
        assertEquals("请输入商户名", tap(merchant, R.id.mTvSubmit));
        type(merchant, R.id.mEtMerchantName, "h12车行");
        assertEquals("请输入联系人姓名", tap(merchant, R.id.mTvSubmit));
        type(merchant, R.id.mEtName, "王五");
        assertEquals("请选择所在地区", tap(merchant, R.id.mTvSubmit));
        pickArea(merchant);
        assertEquals("请输入详细地址", tap(merchant, R.id.mTvSubmit));
        type(merchant, R.id.mEtAddress, "测试路1号");
        assertEquals("请输入营业执照号", tap(merchant, R.id.mTvSubmit));
        // Tapping mTvCard switches the papers to an ID card. The number field then asks for an ID
        // number and, once that is typed, for an ID photo.
        click(merchant, R.id.mTvCard);
        assertEquals("请输入身份证号", tap(merchant, R.id.mTvSubmit));
        type(merchant, R.id.mEtCharterNum, "310101199001010011");
        assertEquals("请上传身份证照", tap(merchant, R.id.mTvSubmit));
        // Switching back to the license keeps the typed number, so the next missing item is the
        // license photo.
        click(merchant, R.id.mTvLicense);
        assertEquals("请上传营业执照", tap(merchant, R.id.mTvSubmit));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inMarketMerchantRegistrationChecksItsPapersAndTheLoginScreenLogsIn() {
        String phone = "17712120003";
        InsideRgActivity merchant = open(R.id.mLayInside, InsideRgActivity.class);
        fillMerchant(merchant, phone);
        // The in-market screen checks its papers in order: charter number, license photo, then
        // contract photo from the mGvPact grid.
        assertEquals("请输入营业执照号", tap(merchant, R.id.mTvSubmit));
        type(merchant, R.id.mEtCharterNum, "91310000");
        assertEquals("请上传营业执照", tap(merchant, R.id.mTvSubmit));
        pickPhoto(merchant, R.id.mGvCharter);
        assertEquals("请上传合同照片", tap(merchant, R.id.mTvSubmit));
        pickPhoto(merchant, R.id.mGvPact);
        returnAndLogIn(merchant, phone, "3");
    }
}
