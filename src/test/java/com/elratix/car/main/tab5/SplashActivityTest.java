/*
 * Tests the launch flow. The splash finishes after two seconds and opens either the guide or the
 * main screen with the home tab selected. Time moves by advancing the paused main looper's clock
 * with idleFor, so the delayed step runs without real waiting. The guide leaves for the main
 * screen when the finger lifts on its last page or swipes past it, and it does so exactly once.
 */
package com.elratix.car.main.tab5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.elratix.car.Host;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.main.tab1.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Host.server();
        // Called before any MainActivity is built, as MineForms.mineTabBeforeItsMenu also does.
        Host.allowActivityGroup();
    }

    private SplashActivity splashAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start before the delay has elapsed.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // Advances the main looper's clock by two seconds, which runs the splash's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstRunShowsTheGuideThenLaterRunsGoStraightToTheHomeTab() {
        WelcomeActivity welcome = Host.open(splashAfterTwoSeconds(), WelcomeActivity.class).get();
        welcome.findViewById(R.id.mTvOpen).performClick();
        MainActivity main = Host.open(welcome, MainActivity.class).get();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomePageActivity);

        // The second splash in the same test skips the guide, so the first pass must leave stored
        // state that marks the guide as seen.
        MainActivity again = Host.open(splashAfterTwoSeconds(), MainActivity.class).get();
        assertTrue(again.getLocalActivityManager().getCurrentActivity() instanceof HomePageActivity);
    }

    @Test
    public void backDuringTheSplashOpensNothingAfterwards() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Back is pressed and the splash is torn down before the delay runs out; after the wait
        // nothing starts.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void liftingTheFingerOnTheLastGuidePageOpensTheMainScreen() {
        WelcomeActivity welcome = Host.open(splashAfterTwoSeconds(), WelcomeActivity.class).get();
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.viewpager);
        View.OnTouchListener touch = welcome;
        // A lift on the first page must not leave the guide.
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
        // Jumps to the last page: count minus one.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Host.started(welcome, MainActivity.class);
    }

    @Test
    public void oneSwipePastTheLastGuidePageOpensTheMainScreenOnce() {
        WelcomeActivity welcome = Host.open(splashAfterTwoSeconds(), WelcomeActivity.class).get();
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        View.OnTouchListener touch = welcome;
        // Down at x=400, move to 200, up at 200: a 200-pixel swipe to the left on the last page.
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 10, 0));
        touch.onTouch(pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 10, 0));
        Host.started(welcome, MainActivity.class);
        // No second MainActivity start follows, so the move and up events together open the main
        // screen only once.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }
}
