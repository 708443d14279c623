/*
 * Tests MainActivity's bottom bar, which swaps the five tab screens it hosts through its
 * LocalActivityManager into the mLayContainer container. setUp creates the main screen after
 * Host.server and Host.allowActivityGroup. showing checks three things: the current embedded
 * activity, that the container holds a single child, and each tab label's colour. One test cycles
 * through all five tabs and back to the start. The other taps home-page controls that switch
 * main's tab from inside the embedded screen.
 */
package com.elratix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elratix.car.main.tab1.HomePageActivity;
import com.elratix.car.main.tab2.NewCarActivity;
import com.elratix.car.main.tab3.UsedCarActivity;
import com.elratix.car.main.tab4.CarServeActivity;
import com.elratix.car.main.tab5.MineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Host.server();
        Host.allowActivityGroup();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Checks that the tab's screen alone fills the container and its label is marked. */
    private void showing(int tabId, Class<?> screen) {
        assertEquals(screen, main.getLocalActivityManager().getCurrentActivity().getClass());
        // A single child shows that the previous tab's view was replaced rather than stacked
        // underneath.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.mLayContainer)).getChildCount());
        int[] tabs = {R.id.mTvTabHome, R.id.mTvTabNewCar, R.id.mTvTabUsedCar, R.id.mTvTabServe, R.id.mTvTabMine};
        for (int id : tabs) {
            // The tapped tab's label must have the first colour, and each of the other four must
            // have the second.
            assertEquals(id == tabId ? 0xffc40d23 : 0xff666666, ((TextView) main.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void theBottomBarSwitchesAmongTheFiveTabsAndKeepsEachScreen() {
        showing(R.id.mTvTabHome, HomePageActivity.class);
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        // The order ends on the home tab, so the loop returns to the starting screen.
        int[] ids = {R.id.mTvTabNewCar, R.id.mTvTabUsedCar, R.id.mTvTabServe, R.id.mTvTabMine, R.id.mTvTabHome};
        Class<?>[] screens = {NewCarActivity.class, UsedCarActivity.class, CarServeActivity.class, MineActivity.class,
                HomePageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            showing(ids[i], screens[i]);
        }
        // The same HomePageActivity instance comes back, so switching tabs keeps each screen
        // instead of recreating it.
        assertSame(home, main.getLocalActivityManager().getCurrentActivity());
    }

    @Test
    public void theHomePageMoreButtonsAndSearchBarShowTheCarTabs() {
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        // These controls sit inside the embedded home activity, yet they change main's current tab
        // and label colours.
        home.findViewById(R.id.mIvMore).performClick();
        showing(R.id.mTvTabNewCar, NewCarActivity.class);
        home.findViewById(R.id.mIvMores).performClick();
        showing(R.id.mTvTabUsedCar, UsedCarActivity.class);
        home.findViewById(R.id.mLaySearch).performClick();
        showing(R.id.mTvTabNewCar, NewCarActivity.class);
    }
}
