/*
 * Tests the location screen reached from a dealer's details page. It checks the address and
 * coordinates shown, the geo Intent sent to a map app, and the toast that appears when no activity
 * can handle that Intent.
 */
package com.elratix.car.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab1.dealer.details.DealerDetailsActivity;
import com.elratix.car.main.tab1.dealer.details.DealerDetailsActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    @Before
    public void setUp() {
        Host.server();
    }

    @Test
    public void showsTheDealersPlaceAndHandsItToTheMapAppOrSaysThereIsNone() {
        DealerDetailsActivity details = DealerDetailsActivityTest.openDetails("沪上名车行");
        details.findViewById(R.id.mLayMap).performClick();
        LocationActivity location = Host.open(details, LocationActivity.class).get();
        assertEquals("黄浦区西藏中路100号", Host.text(location, R.id.mTvAddress));
        // The label shows longitude first, while the geo URI checked below puts latitude first and
        // uses the address as the query label.
        assertEquals("经度：121.4800    纬度：31.2350", Host.text(location, R.id.mTvLatLng));
        location.findViewById(R.id.mTvNavigation).performClick();
        Intent map = shadowOf(location).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:31.2350,121.4800?q=31.2350,121.4800(黄浦区西藏中路100号)", map.getData().toString());

        // With activity checking on, Robolectric fails startActivity when no registered activity
        // resolves the Intent, which is the case where the screen shows the no-map-app toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        location.findViewById(R.id.mTvNavigation).performClick();
        assertEquals("未找到可用的地图应用", ShadowToast.getTextOfLatestToast());
    }
}
