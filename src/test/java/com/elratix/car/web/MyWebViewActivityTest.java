/*
 * Tests the web page screen opened from the home menu's insurance item. It keeps the title it was
 * given rather than the page's own title, loads App.HOST plus the page path, and closes on back.
 * It also handles page calls through MineForms: "sellCar" with no user stored opens login, and
 * "login" opens a login screen flagged to reload. After that login the page closes, and a fresh
 * web screen loads the same URL again.
 */
package com.elratix.car.web;

import static com.elratix.car.Host.text;
import static com.elratix.car.main.user.UserSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.main.user.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {
    private static final String PAGE = "/h5/page/insurance.html";
    private MyWebViewActivity page;

    @Before
    public void setUp() {
        Host.server();
        // Every test starts from the page that the home menu's insurance item opens.
        page = Host.open(Host.tapHomeMenu("汽车保险"), MyWebViewActivity.class).get();
    }

    private static WebView web(MyWebViewActivity activity) {
        return activity.findViewById(R.id.mWebView);
    }

    @Test
    public void showsTheGivenTitleAndLoadsTheUrlAndBackCloses() {
        assertEquals("汽车保险", text(page, R.id.mTvTitle));
        assertEquals(App.HOST + PAGE, shadowOf(web(page)).getLastLoadedUrl());
        // A title reported by the page's chrome client is ignored; the title from the menu stays.
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), "网页标题");
        assertEquals("汽车保险", text(page, R.id.mTvTitle));
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSellFormCallAsksForLoginWhenNoUserIsStored() {
        MineForms.callPage(page, "sellCar");
        // This test asserts nothing besides Host.started, so it relies on that call to find the
        // started login intent.
        Host.started(page, LoginActivity.class);
    }

    @Test
    public void aPageAskingForLoginOpensLoginAndIsOpenedAgainAfterwards() {
        MineForms.callPage(page, "login");
        Intent ask = Host.started(page, LoginActivity.class);
        // The login intent carries isReload=true, which is why a successful login finishes the
        // page below and opens the web screen again.
        assertTrue(ask.getBooleanExtra("isReload", false));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, ask).setup().get();
        assertEquals("登录成功", logIn(screen, "13800000001", "123456"));
        assertTrue(page.isFinishing());
        MyWebViewActivity again = Host.open(screen, MyWebViewActivity.class).get();
        assertEquals(App.HOST + PAGE, shadowOf(web(again)).getLastLoadedUrl());
        shadowOf(web(again)).getWebChromeClient().onReceivedTitle(web(again), "汽车保险");
        assertEquals("汽车保险", text(again, R.id.mTvTitle));
    }
}
