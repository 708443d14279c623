/*
 * Tests the dealer list screen opened from the home menu's 经销商 cell. setUp grants fine location
 * and sets a GPS last-known fix, and the screen's position is taken from that fix. openDealers and
 * rows are public statics so other test classes can open this screen and read its data. pick
 * drives the distance and area popups. The tests cover paging, a failed later page, what happens
 * when the screen is closed, keyword search, each filter, and behaviour without a network.
 */
package com.elratix.car.main.tab1.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.BrandEntity.DistanceListBean;
import com.elratix.car.entity.CategoryEntity;
import com.elratix.car.entity.DealerEntity;
import com.elratix.car.main.tab1.adapter.DealerAdapter;
import com.elratix.car.main.tab5.issueCar.selectBrand.Pickers;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DealerActivityTest {
    /**
     * The marked colour a filter label takes once a value is chosen.
     */
    private static final int RED = 0xFFC40D23;
    /**
     * The area popup's expected options, in display order.
     */
    private static final List<String> AREAS = Arrays.asList("不限", "新车", "二手车", "其他");
    private DealerActivity dealer;

    @Before
    public void setUp() {
        Host.server();
        Context app = RuntimeEnvironment.getApplication();
        // Without this grant the screen could not read a location, and the coordinate checks below
        // would fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        // The fix becomes the GPS provider's last known location, and the tests expect App.app to
        // end up with exactly these coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the dealer list from the home menu's 经销商 cell and waits for its first page. */
    public static DealerActivity openDealers() {
        DealerActivity dealer = Host.open(Host.tapHomeMenu("经销商"), DealerActivity.class).get();
        // Returns only once the first page is in the adapter, so callers can read rows right away.
        Host.waitFor(() -> !rows(dealer).isEmpty());
        return dealer;
    }

    public static List<DealerEntity> rows(DealerActivity dealer) {
        // Reads the adapter's data list, not the row views, so rows that are scrolled off screen
        // are counted too.
        return ((DealerAdapter) list(dealer).getAdapter()).getData();
    }

    private static RecyclerView list(DealerActivity dealer) {
        return dealer.findViewById(R.id.mRecyclerView);
    }

    /**
     * Each request that reloads the list shows the spinner, so its turning off marks the reply as
     * handled.
     */
    private void awaitReply() {
        SwipeRefreshLayout swipe = dealer.findViewById(R.id.mSwipeRefresh);
        Host.waitFor(() -> !swipe.isRefreshing());
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (DealerEntity d : rows(dealer)) out.add(d.getNick_name());
        return out;
    }

    /**
     * Strips the unit and parses the number, so "2.35km" becomes 2.35. An empty distance throws
     * NumberFormatException, so call this only after distances are filled.
     */
    private double km(DealerEntity d) {
        return Double.parseDouble(d.getDistance().replace("km", ""));
    }

    /** Opens the popup behind the filter, checks its option names and taps the one with that text. */
    private void pick(int layId, List<String> options, String text) {
        dealer.findViewById(layId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.sub_listview);
        List<String> shown = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Area options are CategoryEntity and distance options are DistanceListBean; any other
            // item type makes the cast fail.
            shown.add(o instanceof CategoryEntity ? ((CategoryEntity) o).getCity_name() : ((DistanceListBean) o).getName());
        }
        assertEquals(options, shown);
        // The option's row must be laid out before it can be tapped. For example, "3km以内" is at
        // index 2, so three children are needed.
        Host.waitFor(() -> list.getChildCount() > options.indexOf(text));
        list.getChildAt(options.indexOf(text)).findViewById(R.id.sub_item).performClick();
        // Choosing an option must also close the popup.
        assertTrue(!popup.isShowing());
        awaitReply();
    }

    @Test
    public void listTakesTheFixLoadsTenAPagePagesToTheEndAndRefreshesOnPull() {
        dealer = openDealers();
        assertEquals(10, rows(dealer).size());
        // The setUp fix is copied into the App.app coordinate fields.
        assertEquals(31.2304, App.app.mCurrentLat, 1e-9);
        assertEquals(121.4737, App.app.mCurrentLon, 1e-9);

        SwipeRefreshLayout swipe = dealer.findViewById(R.id.mSwipeRefresh);
        // A pull ends with the spinner on and the layout calling its listener.
        swipe.setRefreshing(true);
        dealer.onRefresh();
        // After the refresh, rows carry distances computed from the fix. Waiting for the first
        // row's distance and then for the spinner makes sure the whole reply is in.
        Host.waitFor(() -> !rows(dealer).get(0).getDistance().isEmpty());
        awaitReply();
        assertEquals(10, rows(dealer).size());
        TextView firstDistance = list(dealer).getChildAt(0).findViewById(R.id.mTvDistance);
        // The row view shows the same distance text as its data item.
        assertEquals(rows(dealer).get(0).getDistance(), firstDistance.getText().toString());

        RecyclerView rv = list(dealer);
        // Scrolling to the last row asks for the next page: 10 plus 4 gives 14. Scrolling to the
        // end again adds nothing, so 14 is the end of the list.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        Host.waitFor(() -> rows(dealer).size() == 14);
        Host.scrollToEnd(rv);
        assertEquals(14, rows(dealer).size());
    }

    @Test
    public void aLaterPageThatFailsKeepsTheRowsAndItsRetryLoadsThatPage() {
        dealer = openDealers();
        // The 10 is the first page's size. The returned footer is the retry control shown after
        // the failed load.
        TextView footer = Host.failNextPage(list(dealer), dealer.findViewById(R.id.mSwipeRefresh), 10);
        assertEquals(10, rows(dealer).size());
        footer.performClick();
        Host.waitFor(() -> rows(dealer).size() == 14);
    }

    @Test
    public void theDistanceFilterOpensAfterItsOptionsFailedAndClosingTheScreenStopsLocating() {
        Activity home = Host.tapHomeMenu("经销商");
        // Changed after the home tap but before the dealer screen opens, so only this screen's
        // requests fail.
        App.HOST = "http://127.0.0.1:1";
        ActivityController<DealerActivity> screen = Host.open(home, DealerActivity.class);
        dealer = screen.get();
        awaitReply();
        // The location still arrives even though the list and filter requests failed.
        Host.waitFor(() -> App.app.mCurrentLat == 31.2304);
        dealer.findViewById(R.id.mLayDistance).performClick();
        // The distance popup still opens even though its options failed to load.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        screen.destroy();
        // Reads the location service's private "client" field by reflection.
        LocationClient client = (LocationClient) Host.field(App.app.locationService, "client");
        assertFalse(client.isStarted());
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(30.0);
        moved.setLongitude(120.0);
        shadowOf((LocationManager) dealer.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, moved);
        // Restarting the client by hand with a new fix, the assertion below shows the destroyed
        // screen no longer writes fixes into App.app.
        client.start();
        Host.settle();
        assertEquals(31.2304, App.app.mCurrentLat, 1e-9);
    }

    @Test
    public void imeSearchKeyLooksUpTheKeyword() {
        dealer = openDealers();
        EditText search = dealer.findViewById(R.id.mEtSearch);
        search.requestFocus();
        // Makes the shadowed activity report the search box as its current focus, as it would
        // after a real tap.
        shadowOf(dealer).setCurrentFocus(search);
        search.setText("浦东");
        // The IME search action runs the keyword lookup; only the two dealers whose names contain
        // 浦东 come back.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitReply();
        assertEquals(Arrays.asList("浦东奥迪4S店", "浦东雪佛兰4S店"), names());
    }

    @Test
    public void distanceAndAreaPopupsFilterTheListAndMarkTheirLabels() {
        dealer = openDealers();
        // Waits for the distance options to load first, or the popup list would not match the
        // expected options.
        Host.waitFor(() -> !((List<?>) Host.field(dealer, "mBeanList")).isEmpty());
        pick(R.id.mLayDistance, Arrays.asList("不限", "1km以内", "3km以内", "5km以内", "10km以内", "20km以内"), "3km以内");
        TextView label = dealer.findViewById(R.id.mTvDistance);
        assertEquals("3km以内", label.getText().toString());
        assertEquals(RED, label.getCurrentTextColor());
        // The distance filter must keep some rows, fewer than the full page of 10, and each of
        // them under 3 km.
        assertTrue(!rows(dealer).isEmpty() && rows(dealer).size() < 10);
        for (DealerEntity d : rows(dealer)) assertTrue(km(d) < 3);

        pick(R.id.mLayArea, AREAS, "二手车");
        label = dealer.findViewById(R.id.mTvArea);
        assertEquals("二手车", label.getText().toString());
        assertEquals(RED, label.getCurrentTextColor());
        assertTrue(!rows(dealer).isEmpty());
        // Area filtering adds to the distance filter instead of replacing it: every row has sell
        // type "1" and is still under 3 km.
        for (DealerEntity d : rows(dealer)) assertTrue(d.getSell_used_type().equals("1") && km(d) < 3);
    }

    @Test
    public void brandPickerFiltersByTheChosenBrand() {
        dealer = openDealers();
        dealer.findViewById(R.id.mLayBrand).performClick();
        Intent request = Host.started(dealer, SelectBrandActivity.class);
        assertTrue(request.getBooleanExtra("isBrand", false));
        // The picker is built from the exact Intent the dealer screen sent, so its isBrand extra
        // is what drives it. Host.deliver then hands the result back to the dealer screen.
        SelectBrandActivity picker = Robolectric.buildActivity(SelectBrandActivity.class, request).setup().get();
        assertEquals("奥迪", Pickers.brands(picker).get(0).getBrand_name());
        Pickers.tapBrand(picker, "奥迪");
        Host.deliver(dealer, request, picker);
        awaitReply();
        TextView label = dealer.findViewById(R.id.mTvBrand);
        assertEquals("奥迪", label.getText().toString());
        assertEquals(RED, label.getCurrentTextColor());
        assertEquals(Arrays.asList("沪上名车行", "长宁精品二手车", "浦东奥迪4S店", "松江二手车城"), names());
    }

    @Test
    public void withoutNetworkTheListShowsTheNoNetworkPanelOrAToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the device look offline before the screen opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        dealer = Host.open(Host.tapHomeMenu("经销商"), DealerActivity.class).get();
        Host.settle();
        assertEquals(View.VISIBLE, dealer.findViewById(R.id.layNoWifi).getVisibility());
        // Offline on first open, the screen shows the no-network panel and hides the list.
        assertEquals(View.GONE, list(dealer).getVisibility());

        // Restores the saved network info so the list can load. Going offline again only during
        // the area pick must keep the 10 rows and show a toast instead of the panel.
        shadowOf(cm).setActiveNetworkInfo(online);
        dealer = openDealers();
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(R.id.mLayArea, AREAS, "新车");
        assertEquals("您的网络不太畅通，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, rows(dealer).size());
        assertEquals(View.VISIBLE, list(dealer).getVisibility());
    }
}
