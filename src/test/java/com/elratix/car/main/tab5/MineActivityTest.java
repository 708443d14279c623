/*
 * Tests of the Mine tab, run after Host.server() in setUp. Each test logs in a user through
 * MineForms, builds the main screen and opens the tab. It then checks what the tab shows and which
 * screen each tap starts. Expected counts come from the server's own getMyMenu reply, so they are
 * never fixed in the test. Every tap goes through tap(), which fails on a view the user could not
 * see.
 */
package com.elratix.car.main.tab5;

import static com.elratix.car.Host.text;
import static com.elratix.car.main.tab5.MineForms.mine;
import static com.elratix.car.main.tab5.MineForms.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.tab5.carValuation.CarValuationActivity;
import com.elratix.car.main.tab5.feedback.FeedbackActivity;
import com.elratix.car.main.tab5.issueCar.IssueCarActivity;
import com.elratix.car.main.tab5.personal.PersonalActivity;
import com.elratix.car.main.tab5.personal.merchant.MerchantActivity;
import com.elratix.car.main.tab5.setting.SettingActivity;
import com.elratix.car.web.MyWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of every login and api call the tests make.
        Host.server();
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is false when the view or any ancestor is not visible, which is how rows inside
        // the collapsed tools panel are told apart.
        return activity.findViewById(id).isShown();
    }

    /** Taps a view the user can see. */
    private static void tap(Activity activity, int id) {
        // performClick fires a view's listener even when the view is hidden, so without this check
        // a test could pass by tapping a row the user cannot reach.
        assertTrue(shown(activity, id));
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsTheUserAndTheHeadOpensTheProfileOfItsType() {
        MineActivity person = mine("13800000001");
        shows(person, R.id.mTvName, "张三", R.id.mTvLevel, "个人用户", R.id.mTvAuthentication, "未认证", R.id.mTvCouponMum, "0张");
        // For a personal user the certified label, the source row and the order count are hidden,
        // and only the uncertified label shows.
        assertTrue(!shown(person, R.id.mTvAuthenticationS) && !shown(person, R.id.mLaySource) && !shown(person, R.id.mTvOrderNum));
        // Asks the server for the same menu data the screen loads, for app_user_id 1, so the
        // expected numbers follow the server's data.
        JsonObject menu = MineForms.api("getMyMenu", "app_user_id", "1").getAsJsonObject("data");
        // Only the car source count carries the 条 suffix; the other three counts are shown as
        // plain numbers.
        shows(person, R.id.mTvCarNum, menu.get("follow_new_car").getAsString(), R.id.mTvStoreNum, menu.get("follow_shop").getAsString(),
                R.id.mTvSubscribeNum, menu.get("follow_appointment").getAsString(), R.id.mTvCarSourceNum, menu.get("sell_used_count").getAsString() + "条");
        tap(person, R.id.mLayHead);
        Host.started(person, PersonalActivity.class);

        MineActivity dealer = mine("13800000002");
        shows(dealer, R.id.mTvName, "沪上名车行", R.id.mTvLevel, "商户", R.id.mTvAuthenticationS, "已认证");
        // The dealer's count is not compared with a fetched menu, so any digits followed by 条 are
        // accepted.
        assertTrue(!shown(dealer, R.id.mTvAuthentication) && text(dealer, R.id.mTvCarSourceNum).matches("\\d+条"));
        // Waits until the head image has become a Glide drawable, so the avatar load has finished
        // before the head is tapped.
        Host.waitFor(() -> ((ImageView) dealer.findViewById(R.id.mIvHead)).getDrawable() instanceof GlideDrawable);
        tap(dealer, R.id.mLayHead);
        Host.started(dealer, MerchantActivity.class);

        MineActivity market = mine("13800000003");
        // The third user's level differs from the dealer's, but its head opens the same
        // MerchantActivity.
        shows(market, R.id.mTvLevel, "场内商户");
        tap(market, R.id.mLayHead);
        Host.started(market, MerchantActivity.class);
    }

    @Test
    public void eachRowOpensItsPageWithItsTitle() {
        MineForms.login("13800000002");
        // Does not wait for the menu reply, so the first tap below lands before any menu data
        // exists.
        MineActivity mine = MineForms.mineTabBeforeItsMenu();
        tap(mine, R.id.mLayCar);
        // Before the reply arrives, a row tap only shows this toast and starts no screen.
        assertEquals("暂未获取到数据，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(mine).peekNextStartedActivity());
        // A filled level text marks the menu as loaded. The tools panel is then opened so every
        // row in the table is shown for tap().
        Host.waitFor(() -> Host.text(mine, R.id.mTvLevel).length() > 0);
        tap(mine, R.id.mLayTool);
        // Pairs of row id and expected page title; the loop steps by two.
        Object[] rows = {R.id.mLayCar, "关注车辆", R.id.mLayStore, "关注店铺", R.id.mLaySubscribe, "我的预约", R.id.mLayOrder, "我的订单",
                R.id.mLayCarSource, "我的车源", R.id.mLayMessage, "我的消息", R.id.mLayActive, "我的活动", R.id.mLayApply, "卖车申请",
                R.id.mLayCoupon, "维修优惠券", R.id.mLayMaintenance, "维保查询", R.id.mLayViolation, "违章查询",
                R.id.mLayAnnualInspection, "年检预约", R.id.mLayLoans, "贷款", R.id.mLayFinance, "金融", R.id.mLayAboutUS, "关于车市"};
        for (int i = 0; i < rows.length; i += 2) {
            tap(mine, (Integer) rows[i]);
            MyWebViewActivity page = Host.open(mine, MyWebViewActivity.class).get();
            shows(page, R.id.mTvTitle, rows[i + 1]);
            // Every row opens the web screen with a url under App.HOST + "/h5/".
            assertTrue(page.getIntent().getStringExtra("url").startsWith(App.HOST + "/h5/"));
        }
    }

    @Test
    public void toolsPanelTogglesAndToolsOpenTheirScreens() {
        MineActivity mine = mine("13800000001");
        ImageView arrow = mine.findViewById(R.id.mIvTool);
        tap(mine, R.id.mLayTool);
        // Opening the panel turns the arrow to ic_up; closing it turns it back to ic_pull_down.
        assertEquals(R.mipmap.ic_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        // Triples of row id, screen class and title; the loop steps by three.
        Object[] tools = {R.id.mLayIssue, IssueCarActivity.class, "发布车辆", R.id.mLayEvaluate, CarValuationActivity.class, "爱车估价",
                R.id.mLayFeedback, FeedbackActivity.class, "意见反馈", R.id.mLaySetting, SettingActivity.class, "设置"};
        Activity screen = null;
        for (int i = 0; i < tools.length; i += 3) {
            tap(mine, (Integer) tools[i]);
            // asSubclass turns the stored Class into an Activity type for Host.open and fails at
            // once if an entry is not an activity.
            screen = Host.open(mine, ((Class<?>) tools[i + 1]).asSubclass(Activity.class)).get();
            shows(screen, R.id.mTvTitle, tools[i + 2]);
        }
        // After the loop, screen holds the last opened screen, the settings screen, which also
        // shows the service phone.
        shows(screen, R.id.mTvPhone, "400-820-8820");
        // A second tap on the panel header collapses the panel and hides the tool rows again.
        tap(mine, R.id.mLayTool);
        assertTrue(!shown(mine, R.id.mLayIssue));
        assertEquals(R.mipmap.ic_pull_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
