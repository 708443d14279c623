/*
 * Tests the home tab as hosted inside MainActivity. setUp waits until the first load has finished:
 * the spinner is off, the menu has 8 cells, the new-car list has 6 rows and the banner has its
 * adapter. The helpers find the swipe layout, list adapters, the banner's pager and row views, and
 * check the web-view Intent that detail taps start. The tests cover loading, refreshing and a
 * failed refresh, and what each menu cell, banner page, bottom picture and car row opens,
 * including a cell that needs login.
 */
package com.elratix.car.main.tab1;

import static com.elratix.car.main.user.UserSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.Host;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.tab1.dealer.DealerActivity;
import com.elratix.car.main.tab2.NewCarActivity;
import com.elratix.car.main.tab3.UsedCarActivity;
import com.elratix.car.main.tab5.carValuation.CarValuationActivity;
import com.elratix.car.main.user.login.LoginActivity;
import com.elratix.car.web.MyWebViewActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The very tall screen gives the lists room to lay out their rows.
 * findViewHolderForAdapterPosition returns null for rows that are not laid out, so row() depends
 * on this.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class HomePageActivityTest {
    private MainActivity main;
    private HomePageActivity home;

    @Before
    public void setUp() {
        Host.server();
        Host.allowActivityGroup();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (HomePageActivity) main.getLocalActivityManager().getCurrentActivity();
        // Every later test assumes this state, so each starts only after the menu, the new-car
        // list and the banner have all loaded.
        Host.waitFor(() -> !swipe().isRefreshing() && adapter(R.id.mMenu).getItemCount() == 8
                && adapter(R.id.mNCRecyclerView).getItemCount() == 6 && pager().getAdapter() != null);
    }

    private SwipeRefreshLayout swipe() {
        return home.findViewById(R.id.swipeLayout);
    }

    private BaseQuickAdapter adapter(int id) {
        return (BaseQuickAdapter) ((RecyclerView) home.findViewById(id)).getAdapter();
    }

    private ViewPager pager() {
        // The banner's first child is taken as its ViewPager.
        return (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
    }

    /** The row view of the given data position in that list. */
    private View row(int listId, int position) {
        RecyclerView list = home.findViewById(listId);
        // BaseQuickAdapter counts header views before the data, so data position 0 with one header
        // is adapter position 1.
        int header = ((BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount();
        return list.findViewHolderForAdapterPosition(position + header).itemView;
    }

    private void assertDetailsPage(String path) {
        Intent intent = Host.started(home, MyWebViewActivity.class);
        assertEquals("详情", intent.getStringExtra("title"));
        // Detail pages open in the web view with the title 详情 and a URL built from App.HOST plus
        // the path.
        assertEquals(App.HOST + path, intent.getStringExtra("url"));
    }

    @Test
    public void openingFillsMenuBannerPictureAndBothCarListsAndPullingRefreshes() {
        assertEquals("新车", ((TextView) row(R.id.mMenu, 0).findViewById(R.id.mTvTitle)).getText().toString());
        assertEquals(3, pager().getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mLayPic).getVisibility());
        assertEquals(6, adapter(R.id.mSCRecyclerView).getData().size());
        TextView name = row(R.id.mNCRecyclerView, 0).findViewById(R.id.mTvCarName);
        assertFalse(name.getText().toString().isEmpty());
        List<?> shown = adapter(R.id.mSCRecyclerView).getData();
        // onRefresh called directly does not turn the spinner on, so it is set first; otherwise
        // the wait below could pass before the reply arrives.
        swipe().setRefreshing(true);
        home.onRefresh();
        Host.waitFor(() -> !swipe().isRefreshing());
        // A different list object of the same size shows that the refresh replaced the data
        // instead of keeping the old list.
        assertNotSame(shown, adapter(R.id.mSCRecyclerView).getData());
        assertEquals(6, adapter(R.id.mSCRecyclerView).getData().size());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndKeepsWhatIsShown() {
        // Sends every later request to port 1 on the loopback address, where the refresh is
        // expected to fail.
        App.HOST = "http://127.0.0.1:1";
        swipe().setRefreshing(true);
        home.onRefresh();
        Host.waitFor(() -> !swipe().isRefreshing());
        // Lets any remaining failed calls finish before the counts are checked, so a late failure
        // that cleared a list would be caught.
        Host.settle();
        assertEquals(8, adapter(R.id.mMenu).getItemCount());
        assertEquals(6, adapter(R.id.mNCRecyclerView).getItemCount());
        assertEquals(6, adapter(R.id.mSCRecyclerView).getData().size());
        assertEquals(3, pager().getAdapter().getCount());
    }

    @Test
    public void menuTapsOpenByLinkType() {
        // The first two cells switch main's tab; the others start a new activity from the home
        // screen.
        Host.tapHomeMenu(home, "新车");
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof NewCarActivity);
        Host.tapHomeMenu(home, "二手车");
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof UsedCarActivity);
        Host.tapHomeMenu(home, "经销商");
        Host.started(home, DealerActivity.class);
        Host.tapHomeMenu(home, "爱车估价");
        Host.started(home, CarValuationActivity.class);
        Host.tapHomeMenu(home, "汽车保险");
        Intent web = Host.started(home, MyWebViewActivity.class);
        assertEquals("汽车保险", web.getStringExtra("title"));
        assertEquals(App.HOST + "/h5/page/insurance.html", web.getStringExtra("url"));
    }

    @Test
    public void aLoginOnlyMenuItemAsksForLoginFirst() {
        Host.tapHomeMenu(home, "汽车贷款");
        LoginActivity login = Host.open(home, LoginActivity.class).get();
        // Nothing else was queued behind the login screen, so the loan page was not opened before
        // login.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("登录成功", logIn(login, "13800000001", "123456"));
        Host.tapHomeMenu(home, "汽车贷款");
        assertEquals("汽车贷款", Host.started(home, MyWebViewActivity.class).getStringExtra("title"));
    }

    @Test
    public void bannerAndBottomPictureTapsFollowTheJumpType() {
        tapCurrentPage();
        assertDetailsPage("/h5/newcar/1.html");
        // Jumps to the third page without animation; its jump type opens an outside ACTION_VIEW
        // Intent instead of the in-app web view.
        pager().setCurrentItem(2, false);
        tapCurrentPage();
        Intent outside = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(App.HOST + "/h5/page/activity.html", outside.getDataString());
        home.findViewById(R.id.mIvPic).performClick();
        assertDetailsPage("/h5/sellcar.html");
    }

    /**
     * Re-measures and lays out the pager at its current size so its pages get positions. The page
     * whose left edge equals the pager's scroll offset is the one in view. For example, at scrollX
     * 0 the child with left 0 is tapped. If no page lines up, the test fails.
     */
    private void tapCurrentPage() {
        ViewPager pager = pager();
        pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
        pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void carTapsOpenTheCarsPage() {
        row(R.id.mNCRecyclerView, 0).performClick();
        assertDetailsPage("/h5/newcar/1.html");
        row(R.id.mSCRecyclerView, 0).performClick();
        Intent intent = Host.started(home, MyWebViewActivity.class);
        // Only the used-car URL prefix is checked; the rest of the path comes from the row's data.
        assertTrue(intent.getStringExtra("url").startsWith(App.HOST + "/h5/usedcar/"));
    }
}
