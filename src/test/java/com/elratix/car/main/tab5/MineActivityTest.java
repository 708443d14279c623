package com.elratix.car.main.tab5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elratix.car.Host;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.tab5.carValuation.CarValuationActivity;
import com.elratix.car.main.tab5.feedback.FeedbackActivity;
import com.elratix.car.main.tab5.issueCar.IssueCarActivity;
import com.elratix.car.main.tab5.personal.PersonalActivity;
import com.elratix.car.main.tab5.personal.merchant.MerchantActivity;
import com.elratix.car.main.tab5.setting.SettingActivity;
import com.elratix.car.main.user.login.LoginActivity;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void setUp() {
        Host.server();
        Host.allowActivityGroup();
    }

    /** Types into the login screen and presses its button; true when it logged in (and closed). */
    public static boolean login(String phone, String password) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mEtPhone)).setText(phone);
        ((TextView) login.findViewById(R.id.mEtPassWord)).setText(password);
        login.findViewById(R.id.mBtnLogin).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    /** Logs in (password 123456) and opens the 我的 tab. */
    public static MineActivity mine(String phone) {
        assertTrue(login(phone, "123456"));
        return mineTab();
    }

    /** Builds the main screen, taps the 我的 tab and waits for the menu reply. */
    public static MineActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mTvTabMine).performClick();
        MineActivity mine = (MineActivity) main.getLocalActivityManager().getCurrentActivity();
        Host.waitFor(() -> text(mine, R.id.mTvLevel).length() > 0);
        return mine;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of the class under root (showing the text, if one is given). */
    public static <T extends View> T find(View root, Class<T> cls, String text) {
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheUserAndTheHeadOpensTheProfileOfItsType() {
        MineActivity person = mine("13800000001");
        assertEquals("张三", text(person, R.id.mTvName));
        assertEquals("个人用户", text(person, R.id.mTvLevel));
        assertEquals("未认证", text(person, R.id.mTvAuthentication));
        assertTrue(shown(person, R.id.mTvAuthentication) && !shown(person, R.id.mTvAuthenticationS));
        assertTrue(!shown(person, R.id.mLaySource) && !shown(person, R.id.mTvOrderNum) && !shown(person, R.id.mTvMsgNum));
        assertEquals("0", text(person, R.id.mTvStoreNum));
        assertEquals("0张", text(person, R.id.mTvCouponMum));
        tap(person, R.id.mLayHead);
        Host.started(person, PersonalActivity.class);

        MineActivity dealer = mine("13800000002");
        assertEquals("沪上名车行", text(dealer, R.id.mTvName));
        assertEquals("商户", text(dealer, R.id.mTvLevel));
        assertEquals("已认证", text(dealer, R.id.mTvAuthenticationS));
        assertTrue(shown(dealer, R.id.mTvAuthenticationS) && !shown(dealer, R.id.mTvAuthentication) && shown(dealer, R.id.mLaySource));
        assertTrue(text(dealer, R.id.mTvCarSourceNum).matches("\\d+条"));
        Host.waitFor(() -> ((ImageView) dealer.findViewById(R.id.mIvHead)).getDrawable() instanceof GlideDrawable);
        tap(dealer, R.id.mLayHead);
        Host.started(dealer, MerchantActivity.class);

        MineActivity market = mine("13800000003");
        assertEquals("场内商户", text(market, R.id.mTvLevel));
        tap(market, R.id.mLayHead);
        Host.started(market, MerchantActivity.class);
    }

    /** Taps a row the user can see. */
    private static void tap(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    @Test
    public void eachRowOpensItsPageWithItsTitle() {
        MineActivity mine = mine("13800000002");
        tap(mine, R.id.mLayTool);
        int[] rows = {R.id.mLayCar, R.id.mLayStore, R.id.mLaySubscribe, R.id.mLayOrder, R.id.mLayCarSource,
                R.id.mLayMessage, R.id.mLayActive, R.id.mLayApply, R.id.mLayCoupon, R.id.mLayMaintenance,
                R.id.mLayViolation, R.id.mLayAnnualInspection, R.id.mLayLoans, R.id.mLayFinance, R.id.mLayAboutUS};
        String[] titles = {"关注车辆", "关注店铺", "我的预约", "我的订单", "我的车源", "我的消息", "我的活动", "卖车申请",
                "维修优惠券", "维保查询", "违章查询", "年检预约", "贷款", "金融", "关于车市"};
        for (int i = 0; i < rows.length; i++) {
            tap(mine, rows[i]);
            MyWebViewActivity page = Host.open(mine, MyWebViewActivity.class).get();
            assertEquals(titles[i], text(page, R.id.mTvTitle));
            assertTrue(page.getIntent().getStringExtra("url").startsWith(App.HOST + "/h5/"));
        }
    }

    @Test
    public void toolsPanelTogglesAndToolsOpenTheirScreens() {
        MineActivity mine = mine("13800000001");
        ImageView arrow = mine.findViewById(R.id.mIvTool);
        tap(mine, R.id.mLayTool);
        assertEquals(R.mipmap.ic_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        int[] tools = {R.id.mLayIssue, R.id.mLayEvaluate, R.id.mLayFeedback, R.id.mLaySetting};
        Class<?>[] screens = {IssueCarActivity.class, CarValuationActivity.class, FeedbackActivity.class, SettingActivity.class};
        String[] titles = {"发布车辆", "爱车估价", "意见反馈", "设置"};
        Activity screen = null;
        for (int i = 0; i < tools.length; i++) {
            tap(mine, tools[i]);
            screen = Host.open(mine, screens[i].asSubclass(Activity.class)).get();
            assertEquals(titles[i], text(screen, R.id.mTvTitle));
        }
        assertEquals("400-820-8820", text(screen, R.id.mTvPhone));
        tap(mine, R.id.mLayTool);
        assertTrue(!mine.findViewById(R.id.mLayIssue).isShown());
        assertEquals(R.mipmap.ic_pull_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
