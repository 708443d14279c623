/*
 * Exercises the new-car tab opened through Host.openTab. It covers ten-row paging, pull to
 * refresh, keyword search, the brand and price filters, the advanced filter round trip, a failed
 * later page and its retry, row clicks, and offline or failed loads. setUp fills the shared tab,
 * list and swipe fields. The helpers wait on the swipe indicator for list loads, and on the
 * activity's private json field for the filter groups. They wait on json because the popups and
 * the advanced filter depend on those groups, and clicks made before the groups arrive behave
 * differently.
 */
package com.elratix.car.main.tab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.main.tab5.issueCar.selectBrand.Pickers;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewCarActivityTest {
    /**
     * The color that a selected filter label turns, the same value the dealer details tab uses for
     * its selected tab.
     */
    private static final int RED = 0xffc40d23;
    private NewCarActivity tab;
    private RecyclerView list;
    private SwipeRefreshLayout swipe;

    @Before
    public void setUp() {
        tab = Host.openTab(R.id.mTvTabNewCar);
        list = tab.findViewById(R.id.mRecyclerView);
        swipe = tab.findViewById(R.id.mSwipeRefresh);
    }

    private List<String> series() {
        List<String> out = new ArrayList<>();
        // Collects series names from the adapter data, in order, so whole pages can be compared
        // with a list.
        for (Object car : ((BaseQuickAdapter) list.getAdapter()).getData()) out.add(((NewCarEntity) car).getSeries_name());
        return out;
    }

    private void awaitList() {
        Host.waitFor(() -> !swipe.isRefreshing());
    }

    /** Waits for the filter groups (getTBrandList), which the popups and the advanced filter are built from. */
    private void awaitFilters() {
        // json stays the empty string until the filter groups arrive; the price popup test asserts
        // exactly that before the wait.
        Host.waitFor(() -> !((String) Host.field(tab, "json")).isEmpty());
    }

    /** Pulls the list down from its top. */
    private void pull() {
        // Scrolls to the top and waits for row 0 to be bound, then sets the indicator and calls
        // onRefresh directly, the same steps a pull gesture triggers. awaitList then waits for the
        // indicator to clear.
        list.scrollToPosition(0);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        swipe.setRefreshing(true);
        tab.onRefresh();
        awaitList();
    }

    /**
     * Checks the text and the text color together, since a chosen filter shows as a red label.
     */
    private static void assertLabel(Activity a, int id, String text, int color) {
        TextView label = a.findViewById(id);
        assertEquals(text, label.getText().toString());
        assertEquals(color, label.getCurrentTextColor());
    }

    @Test
    public void openingLoadsTenCarsAPagePagesToTheEndRefreshesAndSearches() {
        awaitList();
        assertEquals(10, series().size());
        assertEquals("奥迪A4L", series().get(0));
        // Reaching position 10 requests the second page, giving 10 + 5 = 15 rows. scrollToEnd adds
        // nothing more, so 15 is the whole data set, and a pull goes back to the first page of 10.
        list.scrollToPosition(10);
        Host.waitFor(() -> series().size() == 15);
        Host.scrollToEnd(list);
        assertEquals(15, series().size());
        pull();
        assertEquals(10, series().size());

        EditText search = tab.findViewById(R.id.mEtSearch);
        search.setText("宝马");
        shadowOf(tab).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitList();
        assertEquals(Arrays.asList("宝马3系", "宝马X1"), series());
    }

    @Test
    public void theBrandLabelFiltersByTheSeriesChosenInThePickers() {
        awaitList();
        tab.findViewById(R.id.mLayBrand).performClick();
        // Choosing a concrete series in the brand pickers writes it into the label in red and
        // filters the list to that series alone.
        Pickers.pickSeries(tab, "宝马", "宝马X1");
        awaitList();
        assertLabel(tab, R.id.mTvBrand, "宝马X1", RED);
        assertEquals(Arrays.asList("宝马X1"), series());
    }

    @Test
    public void thePricePopupOpenedBeforeTheGroupsShowsThemNextTimeAndFiltersByTheChosenPrice() {
        assertEquals("", Host.field(tab, "json"));
        // The first click comes before the groups have loaded, and that popup is dismissed. The
        // reopened popup is reached through the same captured PopupWindow, so its options are
        // expected in that instance.
        tab.findViewById(R.id.mLayPrice).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.dismiss();
        awaitList();
        awaitFilters();
        tab.findViewById(R.id.mLayPrice).performClick();
        Pickers.tap(popup.getContentView(), R.id.sub_item, "10-15万");
        assertFalse(popup.isShowing());
        awaitList();
        assertLabel(tab, R.id.mTvPrice, "10-15万", RED);
        assertEquals(Arrays.asList("卡罗拉", "轩逸"), series());
    }

    @Test
    public void advancedFilterWaitsForTheGroupsThenSearchesAndClears() {
        // Before the groups arrive the advanced filter only shows a toast and starts nothing.
        tab.findViewById(R.id.mLayFiltrate).performClick();
        assertEquals("暂未获取到数据，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).peekNextStartedActivity());
        awaitList();
        awaitFilters();

        tab.findViewById(R.id.mLayFiltrate).performClick();
        Intent request = Host.started(tab, NCAdvancedActivity.class);
        // Builds the advanced activity from the intent that the tab started, so it sees the same
        // extras.
        NCAdvancedActivity adv = Robolectric.buildActivity(NCAdvancedActivity.class, request).setup().get();
        View root = adv.getWindow().getDecorView();
        // Tapping one type and then another leaves only the last one red, while the earlier one
        // returns to gray 0xff666666. There is no mileage group for new cars.
        Pickers.tap(root, R.id.mLayout, "轿车");
        Pickers.tap(root, R.id.mLayout, "SUV");
        Host.waitFor(() -> ((TextView) Pickers.find(root, R.id.mTvTitle, "SUV")).getCurrentTextColor() == RED);
        assertEquals(0xff666666, ((TextView) Pickers.find(root, R.id.mTvTitle, "轿车")).getCurrentTextColor());
        assertNull(Pickers.find(root, R.id.mTvTitle, "里程"));
        adv.findViewById(R.id.mTvBrand).performClick();
        Pickers.pickSeries(adv, "宝马", null);
        // A brand with no series picked shows "不限车系" after the brand name.
        assertEquals("宝马 不限车系", Host.text(adv, R.id.mTvBrand));
        adv.findViewById(R.id.mTvSearch).performClick();
        // The search_str result carries only the level, here "2"; the brand and series chosen
        // above do not appear in that JSON string.
        assertEquals("{\"level\":\"2\"}", shadowOf(adv).getResultIntent().getStringExtra("search_str"));
        // Host.deliver hands the advanced activity's result back to the tab's request, and the tab
        // then reloads filtered by it.
        Host.deliver(tab, request, adv);
        awaitList();
        assertLabel(tab, R.id.mTvFiltrate, "高级筛选", RED);
        assertEquals(Arrays.asList("宝马X1"), series());

        tab.findViewById(R.id.mLayFiltrate).performClick();
        request = Host.started(tab, NCAdvancedActivity.class);
        adv = Robolectric.buildActivity(NCAdvancedActivity.class, request).setup().get();
        // Clearing turns the label back to 0xff333333, and the list returns to the unfiltered
        // first page of 10.
        adv.findViewById(R.id.mTvClean).performClick();
        Host.deliver(tab, request, adv);
        awaitList();
        assertLabel(tab, R.id.mTvFiltrate, "高级筛选", 0xff333333);
        assertEquals(10, series().size());
    }

    @Test
    public void aLaterPageThatFailsKeepsTheRowsAndItsRetryLoadsThatPage() {
        awaitList();
        // Host.failNextPage makes the page after the first 10 rows fail and returns the footer.
        // The loaded rows stay, the no-data layout stays hidden, and tapping the footer loads that
        // page to 15.
        TextView footer = Host.failNextPage(list, swipe, 10);
        assertEquals(10, series().size());
        assertFalse(tab.findViewById(R.id.layNoData).isShown());
        footer.performClick();
        Host.waitFor(() -> series().size() == 15);
    }

    @Test
    public void aCarOpensItsPage() {
        awaitList();
        Host.waitFor(() -> list.getChildCount() > 0);
        // The first row is car 1, and its page is opened with the title "详情".
        list.getChildAt(0).performClick();
        Intent page = Host.started(tab, MyWebViewActivity.class);
        assertEquals("详情", page.getStringExtra("title"));
        assertEquals(App.HOST + "/h5/newcar/1.html", page.getStringExtra("url"));
    }

    @Test
    public void withoutNetworkTheRowsStayWithAToastAndAFailedLoadShowsNoData() {
        awaitList();
        ConnectivityManager cm = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved so it can be restored. The offline pull only shows a toast and
        // keeps the 10 rows.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pull();
        assertEquals("您的网络不太畅通，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, series().size());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Pointing App.HOST at port 1 on the local host makes the next request fail. A failed load
        // empties the list and shows the no-data layout.
        App.HOST = "http://127.0.0.1:1";
        pull();
        assertEquals(0, series().size());
        assertTrue(tab.findViewById(R.id.layNoData).isShown());
    }
}
