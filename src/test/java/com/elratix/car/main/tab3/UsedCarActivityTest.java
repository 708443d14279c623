/*
 * Exercises the used-car tab. It covers the total count, ten-row paging, pull to refresh and
 * search, and the price, brand and mileage filters, which stack. It also covers the advanced
 * filter round trip, the sell button, a page that fails while offline and its retry, and a failed
 * load. Shared fields come from setUp. The helpers wait on the swipe indicator for loads, and on
 * the private json field for the filter groups that the popups and the advanced filter need.
 * choose wraps one popup pick: it opens the popup, taps the option, checks that the popup closed
 * and waits for the reloaded list.
 */
package com.elratix.car.main.tab3;

import static com.elratix.car.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.elratix.car.entity.UsedCarEntity;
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
public class UsedCarActivityTest {
    /**
     * The color that a selected filter label turns.
     */
    private static final int RED = 0xffc40d23;
    private UsedCarActivity tab;
    private RecyclerView list;
    private SwipeRefreshLayout swipe;

    @Before
    public void setUp() {
        tab = Host.openTab(R.id.mTvTabUsedCar);
        list = tab.findViewById(R.id.mRecyclerView);
        swipe = tab.findViewById(R.id.mSwipeRefresh);
    }

    private List<String> series() {
        List<String> out = new ArrayList<>();
        // Collects the series names of all loaded rows, in order, from the adapter data.
        for (Object car : ((BaseQuickAdapter) list.getAdapter()).getData()) out.add(((UsedCarEntity) car).getSeries_name());
        return out;
    }

    private void awaitList() {
        Host.waitFor(() -> !swipe.isRefreshing());
    }

    /** Waits for the filter groups (getTBrandList), which the popups and the advanced filter are built from. */
    private void awaitFilters() {
        // json is the empty string until the groups arrive, as the popup test checks first.
        Host.waitFor(() -> !((String) Host.field(tab, "json")).isEmpty());
    }

    /**
     * Scrolls to the top and waits for row 0, then sets the indicator and calls onRefresh the way
     * a pull gesture does, and waits for the load.
     */
    private void pull() {
        list.scrollToPosition(0);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        swipe.setRefreshing(true);
        tab.onRefresh();
        awaitList();
    }

    /** Opens the popup behind the filter, taps the option and waits for the filtered list. */
    private void choose(int filterId, String option) {
        tab.findViewById(filterId).performClick();
        // Takes the popup the click just opened from the application shadow, so the option is
        // tapped in that window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Pickers.tap(popup.getContentView(), R.id.sub_item, option);
        assertFalse(popup.isShowing());
        awaitList();
    }

    @Test
    public void openingShowsTheCountAndTenCarsAPageThenPagesRefreshesAndSearches() {
        // The count bar stays hidden until the first load returns. It then shows the total of 14,
        // while the first page holds only 10 rows.
        assertFalse(tab.findViewById(R.id.mLayNum).isShown());
        awaitList();
        assertTrue(tab.findViewById(R.id.mLayNum).isShown());
        assertEquals("14", text(tab, R.id.mTvNumber));
        assertEquals(10, series().size());
        assertEquals("宝马X1", series().get(0));
        // Reaching position 10 loads the last 4 cars, which makes 14 rows. A pull goes back to the
        // first 10.
        list.scrollToPosition(10);
        Host.waitFor(() -> series().size() == 14);
        pull();
        assertEquals(10, series().size());

        EditText search = tab.findViewById(R.id.mEtSearch);
        search.setText("宝马");
        shadowOf(tab).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitList();
        // The search result and the count change together, to three BMW rows and "3".
        assertEquals(Arrays.asList("宝马X1", "宝马X5", "宝马3系"), series());
        assertEquals("3", text(tab, R.id.mTvNumber));
    }

    @Test
    public void pricePopupFiltersTheBrandLabelKeepsItAndTheMileagePopupFilters() {
        // Both popups, opened before the filter groups arrive, show them the next time.
        assertEquals("", Host.field(tab, "json"));
        tab.findViewById(R.id.mLayPrice).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        tab.findViewById(R.id.mLayMileage).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        awaitList();
        awaitFilters();
        // The 20-30万 price band leaves 4 cars, and the count follows that filter.
        choose(R.id.mLayPrice, "20-30万");
        assertEquals("20-30万", text(tab, R.id.mTvPrice));
        assertEquals(Arrays.asList("宝马X1", "奥迪A4L", "奔驰C级", "奥迪A4L"), series());
        assertEquals("4", text(tab, R.id.mTvNumber));

        tab.findViewById(R.id.mLayBrand).performClick();
        // With a brand picked and no series, the label shows only the brand. The price band still
        // applies, leaving the two Audi A4L rows from the four above.
        Pickers.pickSeries(tab, "奥迪", null);
        awaitList();
        assertEquals("奥迪", text(tab, R.id.mTvBrand));
        assertEquals(Arrays.asList("奥迪A4L", "奥迪A4L"), series());

        // The mileage band is applied on top of the price and brand filters, which leaves one row.
        choose(R.id.mLayMileage, "1-3万公里");
        assertEquals("1-3万公里", text(tab, R.id.mTvMileage));
        assertEquals(RED, ((TextView) tab.findViewById(R.id.mTvMileage)).getCurrentTextColor());
        assertEquals(Arrays.asList("奥迪A4L"), series());
    }

    @Test
    public void advancedFilterWaitsForTheGroupsThenSearchesAndClears() {
        tab.findViewById(R.id.mLayFiltrate).performClick();
        assertEquals("暂未获取到数据，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).peekNextStartedActivity());
        awaitList();
        awaitFilters();

        tab.findViewById(R.id.mLayFiltrate).performClick();
        Intent request = Host.started(tab, SCAdvancedActivity.class);
        SCAdvancedActivity adv = Robolectric.buildActivity(SCAdvancedActivity.class, request).setup().get();
        View root = adv.getWindow().getDecorView();
        // A mileage option and the 日产 轩逸 series are picked. After the result is delivered, the
        // label is red and only 轩逸 matches.
        Pickers.tap(root, R.id.mLayout, "8万公里以上");
        adv.findViewById(R.id.mTvBrand).performClick();
        Pickers.pickSeries(adv, "日产", "轩逸");
        assertEquals("日产 轩逸", text(adv, R.id.mTvBrand));
        adv.findViewById(R.id.mTvSearch).performClick();
        Host.deliver(tab, request, adv);
        awaitList();
        assertEquals(RED, ((TextView) tab.findViewById(R.id.mTvFiltrate)).getCurrentTextColor());
        assertEquals(Arrays.asList("轩逸"), series());

        tab.findViewById(R.id.mLayFiltrate).performClick();
        request = Host.started(tab, SCAdvancedActivity.class);
        adv = Robolectric.buildActivity(SCAdvancedActivity.class, request).setup().get();
        // Clearing in the advanced activity turns the label back to 0xff333333 and restores the
        // full count of 14.
        adv.findViewById(R.id.mTvClean).performClick();
        Host.deliver(tab, request, adv);
        awaitList();
        assertEquals(0xff333333, ((TextView) tab.findViewById(R.id.mTvFiltrate)).getCurrentTextColor());
        assertEquals("14", text(tab, R.id.mTvNumber));
    }

    @Test
    public void theSellButtonWaitsForTheListThenOpensTheSellPageAndACarOpensItsPage() {
        // The sell button only shows a toast until the first list load has ended. After that it
        // opens the sell page URL built from App.HOST.
        tab.findViewById(R.id.mIvSellCar).performClick();
        assertEquals("暂未获取到数据，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).peekNextStartedActivity());
        awaitList();
        tab.findViewById(R.id.mIvSellCar).performClick();
        assertEquals(App.HOST + "/h5/sellcar.html", Host.started(tab, MyWebViewActivity.class).getStringExtra("url"));

        Host.waitFor(() -> list.getChildCount() > 0);
        // The first row here is car 14, so its page URL ends in 14.html.
        list.getChildAt(0).performClick();
        Intent page = Host.started(tab, MyWebViewActivity.class);
        assertEquals("详情", page.getStringExtra("title"));
        assertEquals(App.HOST + "/h5/usedcar/14.html", page.getStringExtra("url"));
    }

    @Test
    public void aLaterPageThatFailsOfflineKeepsTheRowsAndItsRetryLoadsThatPage() {
        awaitList();
        ConnectivityManager cm = (ConnectivityManager) tab.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With the network removed, scrolling to position 10 requests the second page, which fails
        // with the "加载失败" footer. The first 10 rows, the count bar and the swipe refresh all stay
        // as they were.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollToPosition(10);
        Host.waitFor(() -> Host.find(list, TextView.class, "加载失败") != null);
        assertTrue(swipe.isEnabled());
        assertEquals(10, series().size());
        assertTrue(tab.findViewById(R.id.mLayNum).isShown());
        // Once the network is back, tapping the footer retries that page and brings the rows to
        // 14.
        shadowOf(cm).setActiveNetworkInfo(network);
        Host.find(list, TextView.class, "加载失败").performClick();
        Host.waitFor(() -> series().size() == 14);
    }

    @Test
    public void aFailedLoadHidesTheCountAndShowsNoData() {
        awaitList();
        // A request to port 1 on the local host fails. The failed load hides the count bar,
        // empties the list and shows the no-data layout.
        App.HOST = "http://127.0.0.1:1";
        pull();
        assertFalse(tab.findViewById(R.id.mLayNum).isShown());
        assertEquals(0, series().size());
        assertTrue(tab.findViewById(R.id.layNoData).isShown());
    }
}
