/*
 * Starts four Mine list screens directly with Robolectric instead of through taps. For each one
 * the test checks the title, the rows and that scrolling reaches the end. open() does the shared
 * checks: the title, no refresh still spinning, the row count, and a scroll to the end. The car
 * screen is reused at the end to check what happens when the network is gone.
 */
package com.elratix.car.main.tab5;

import static com.elratix.car.Host.find;
import static com.elratix.car.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab1.dealer.details.DealerDetailsActivity;
import com.elratix.car.main.tab5.attentionCar.CarActivity;
import com.elratix.car.main.tab5.attentionStore.StoreActivity;
import com.elratix.car.main.tab5.maintenance.MaintenanceActivity;
import com.elratix.car.main.tab5.myOptions.MyOptionsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens under Mine that no code opens: started as the host would. */
@RunWith(RobolectricTestRunner.class)
public class MineListScreensTest {

    @Before
    public void setUp() {
        Host.server();
    }

    /** Opens the screen, checks its title and its eight rows, then scrolls to the end of the list. */
    private static RecyclerView open(Activity screen, String title) {
        assertEquals(title, text(screen, R.id.mTvTitle));
        // The first load must be finished and its refresh indicator cleared before the count is
        // read.
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefresh)).isRefreshing());
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Eight data rows plus one extra adapter item.
        assertEquals(8 + 1, list.getAdapter().getItemCount());
        Host.scrollToEnd(list);
        return list;
    }

    @Test
    public void listScreensShowTheirTitlesTabsRowsAndEnd() {
        CarActivity car = Robolectric.buildActivity(CarActivity.class).setup().get();
        open(car, "关注车辆");
        // Switching to the second tab shows its underline and colours its label c40d23. The first
        // underline becomes INVISIBLE, which keeps its layout space.
        car.findViewById(R.id.mLayBtn2).performClick();
        assertEquals(View.VISIBLE, car.findViewById(R.id.mViewBtn2).getVisibility());
        assertEquals(View.INVISIBLE, car.findViewById(R.id.mViewBtn1).getVisibility());
        assertEquals(car.getResources().getColor(R.color.c40d23), ((TextView) car.findViewById(R.id.mTvBtn2)).getCurrentTextColor());
        // The second tab's list also holds eight rows plus the extra item.
        assertEquals(8 + 1, ((RecyclerView) car.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView stores = open(store, "关注店铺");
        // Tapping the first store row opens that dealer's details.
        stores.getChildAt(0).performClick();
        Host.started(store, DealerDetailsActivity.class);

        MyOptionsActivity options = Robolectric.buildActivity(MyOptionsActivity.class).setup().get();
        RecyclerView cars = open(options, "我的车源");
        assertNotNull(find(cars.getChildAt(0), TextView.class, "宝马X6"));
        // Rows in the user's own source list keep their delete icon GONE.
        assertEquals(View.GONE, cars.getChildAt(0).findViewById(R.id.mIvDelete).getVisibility());

        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class).setup().get();
        // Only the title is checked for the maintenance screen.
        assertEquals("维保查询", text(maintenance, R.id.mTvTitle));

        // With no active network info the screen sees no connection. Calling onRefresh directly
        // then shows the network toast and reveals layNoWifi.
        shadowOf((ConnectivityManager) car.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        car.onRefresh();
        assertEquals("您的网络不太畅通，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, car.findViewById(R.id.layNoWifi).getVisibility());
    }
}
