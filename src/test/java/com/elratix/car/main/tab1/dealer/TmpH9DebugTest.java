package com.elratix.car.main.tab1.dealer;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.EditText;
import com.elratix.car.Host;
import com.elratix.car.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpH9DebugTest {
    @Before public void setUp() { Host.server(); }
    @Test public void debug() {
        DealerActivity d = DealerActivityTest.openDealers();
        EditText search = d.findViewById(R.id.mEtSearch);
        System.out.println("H9 focusable=" + search.isFocusable() + " fitm=" + search.isFocusableInTouchMode() + " shown=" + search.isShown() + " touch=" + search.isInTouchMode()
            + " req=" + search.requestFocus() + " focus=" + d.getCurrentFocus() + " hasWF=" + d.hasWindowFocus() + " w=" + search.getWidth() + " hasfocus=" + search.hasFocus() + " root=" + search.getRootView() + " decor=" + d.getWindow().getDecorView());
        SwipeRefreshLayout swipe = d.findViewById(R.id.mSwipeRefresh);
        System.out.println("H9 swipe h=" + swipe.getHeight() + " enabled=" + swipe.isEnabled() + " canUp=" + swipe.canChildScrollUp() + " refreshing0=" + swipe.isRefreshing());
        long t = SystemClock.uptimeMillis();
        System.out.println("H9 down=" + swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0)));
        for (int y = 20; y < 900; y += 40) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        System.out.println("H9 refreshing=" + swipe.isRefreshing());
        Host.settle();
        System.out.println("H9 refreshing2=" + swipe.isRefreshing() + " " + DealerActivityTest.rows(d).get(0).getDistance());
    }
}
