/*
 * Drives the dealer-details screen the way a user reaches it. The code opens the dealer list, taps
 * the row whose nickname matches and waits until the header shows that name. The tests then read
 * the header fields, the follow heart, the new and used car tabs with their adapters, and what the
 * introduction and phone rows start. openDetails is public and static, so it can be called without
 * an instance of this class. open keeps the resulting activity in the details field and also waits
 * for the swipe refresh to end, so list assertions only run after the first load.
 */
package com.elratix.car.main.tab1.dealer.details;

import static com.elratix.car.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.NewCarEntity;
import com.elratix.car.entity.UsedCarEntity;
import com.elratix.car.main.tab1.dealer.DealerActivity;
import com.elratix.car.main.tab1.dealer.DealerActivityTest;
import com.elratix.car.main.tab2.adapter.NewCarAdapter;
import com.elratix.car.main.tab3.adapter.UsedCarAdapter;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DealerDetailsActivityTest {
    private DealerDetailsActivity details;

    @Before
    public void setUp() {
        // Runs before every test; the dealer names, phone numbers and car counts asserted below
        // all come from the data behind Host.server.
        Host.server();
    }

    /** Opens the dealer list from the home menu, taps the dealer's row and waits for the header. */
    public static DealerDetailsActivity openDetails(String name) {
        DealerActivity dealer = DealerActivityTest.openDealers();
        RecyclerView list = dealer.findViewById(R.id.mRecyclerView);
        // Scans the dealer rows from the top until the nick_name matches. A name that is not in
        // the list runs past the end, and List.get then throws an index error.
        int at = 0;
        while (!DealerActivityTest.rows(dealer).get(at).getNick_name().equals(name)) at++;
        // The lambdas below need an effectively final copy, because at is changed by the loop.
        int position = at;
        // RecyclerView only binds rows that are laid out, so findViewHolderForAdapterPosition
        // stays null until the scrolled-to row is attached; the wait covers that gap.
        list.scrollToPosition(position);
        Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Picks up the DealerDetailsActivity that the row click started.
        DealerDetailsActivity details = Host.open(dealer, DealerDetailsActivity.class).get();
        // The header name only matches once the details response has been applied.
        Host.waitFor(() -> text(details, R.id.mTvName).equals(name));
        return details;
    }

    private void open(String name) {
        details = openDetails(name);
        awaitList();
    }

    private void awaitList() {
        SwipeRefreshLayout swipe = details.findViewById(R.id.mSwipeRefresh);
        // The swipe indicator is cleared when a list load ends, so its false state marks the end
        // of the load.
        Host.waitFor(() -> !swipe.isRefreshing());
    }

    private List<NewCarEntity> newCars() {
        // Reads the adapter's backing data rather than child views, so rows that are scrolled off
        // screen are still counted.
        return ((NewCarAdapter) ((RecyclerView) details.findViewById(R.id.mNewRv)).getAdapter()).getData();
    }

    private List<UsedCarEntity> usedCars() {
        return ((UsedCarAdapter) ((RecyclerView) details.findViewById(R.id.mUsedRv)).getAdapter()).getData();
    }

    private int heart() {
        // Compares the resource id the heart drawable was created from, so it can be checked
        // against the two heart mipmaps.
        return shadowOf(((ImageView) details.findViewById(R.id.mIvFollow)).getDrawable()).getCreatedFromResId();
    }

    private int visibility(int id) {
        return details.findViewById(id).getVisibility();
    }

    @Test
    public void headerAndBothTabsComeFromTheDealerEachPagedAndSearchable() {
        open("沪上名车行");
        assertEquals("021-60000002", text(details, R.id.mTvPhone));
        assertEquals("黄浦区西藏中路100号", text(details, R.id.mTvAddress));
        // This dealer sells both new and used cars, and the first tab starts selected in red
        // 0xFFC40D23 with the new car list showing.
        assertEquals(R.mipmap.ic_heart_unselect, heart());
        assertEquals(View.VISIBLE, visibility(R.id.mLayBtn1));
        assertEquals(View.VISIBLE, visibility(R.id.mLayBtn2));
        assertEquals(0xFFC40D23, ((TextView) details.findViewById(R.id.mTvBtn1)).getCurrentTextColor());
        assertEquals(View.VISIBLE, visibility(R.id.mNewRv));
        assertEquals(1, newCars().size());
        assertEquals("迈腾", newCars().get(0).getSeries_name());
        Host.scrollToEnd(details.findViewById(R.id.mNewRv));

        // Switching to the used tab starts a new load, so awaitList must run again before the
        // adapter is read.
        details.findViewById(R.id.mLayBtn2).performClick();
        awaitList();
        assertEquals(View.VISIBLE, visibility(R.id.mUsedRv));
        assertEquals(View.GONE, visibility(R.id.mNewRv));
        assertEquals(2, usedCars().size());
        Host.scrollToEnd(details.findViewById(R.id.mUsedRv));
        EditText search = details.findViewById(R.id.mEtSearch);
        // Focus is set both on the view and on the shadow activity, so code that calls
        // getCurrentFocus sees the search field. The search action then narrows the two used cars
        // to one.
        search.requestFocus();
        shadowOf(details).setCurrentFocus(search);
        search.setText("宝马");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitList();
        assertEquals(1, usedCars().size());
        assertEquals("宝马3系", usedCars().get(0).getSeries_name());
    }

    @Test
    public void onlyTheTabsOfWhatTheDealerSellsShow() {
        // A dealer with only new cars hides the second tab. A dealer with only used cars hides the
        // first tab and shows its used list right away.
        open("浦东奥迪4S店");
        assertEquals(View.VISIBLE, visibility(R.id.mLayBtn1));
        assertEquals(View.GONE, visibility(R.id.mLayBtn2));
        assertEquals(3, newCars().size());

        open("普陀二手车行");
        assertEquals(View.GONE, visibility(R.id.mLayBtn1));
        assertEquals(View.VISIBLE, visibility(R.id.mLayBtn2));
        assertEquals(View.VISIBLE, visibility(R.id.mUsedRv));
        assertEquals(2, usedCars().size());
    }

    @Test
    public void followTogglesTheHeartForTheLoggedInUser() {
        // The login comes before opening the screen, so the follow clicks act for that user. Each
        // click flips the heart, first to selected and then back, and the waits cover the request
        // in between.
        MineForms.login("13800000001");
        open("徐汇宝马4S店");
        assertEquals(R.mipmap.ic_heart_unselect, heart());
        details.findViewById(R.id.mLayFollow).performClick();
        Host.waitFor(() -> heart() == R.mipmap.ic_heart_select);
        details.findViewById(R.id.mLayFollow).performClick();
        Host.waitFor(() -> heart() == R.mipmap.ic_heart_unselect);
    }

    @Test
    public void introductionOpensTheDealersPageOrToastsWhenThereIsNone() {
        open("沪上名车行");
        details.findViewById(R.id.mLayIntroduce).performClick();
        // The introduction opens the web page whose URL is built from App.HOST and this dealer's
        // id, 2.
        Intent page = Host.started(details, MyWebViewActivity.class);
        assertEquals("商家介绍", page.getStringExtra("title"));
        assertEquals(App.HOST + "/h5/dealer/2.html", page.getStringExtra("url"));

        DealerActivity dealer = DealerActivityTest.openDealers();
        // The active network is removed before the row tap, so the details load cannot fetch the
        // data that the introduction needs.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RecyclerView list = dealer.findViewById(R.id.mRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        details = Host.open(dealer, DealerDetailsActivity.class).get();
        // Host.settle lets the pending work finish before the click. The click then only shows the
        // toast, and no activity is started.
        Host.settle();
        details.findViewById(R.id.mLayIntroduce).performClick();
        assertEquals("暂未获取到数据，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(details).getNextStartedActivity() == null);
    }

    @Test
    public void phoneOpensTheCallDialogThenTheDialer() {
        open("沪上名车行");
        details.findViewById(R.id.mLayPhone).performClick();
        // The phone row shows an AlertDialog whose message is the number. Pressing its positive
        // button closes the dialog and starts ACTION_DIAL with a tel: URI for the same number.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("021-60000002", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> !dialog.isShowing());
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000002", dial.getDataString());
    }
}
