/*
 * Opens the service tab and waits until its menu shows all four rows with their icons. It checks
 * the row titles and that a row opens its web page with the matching title. It also checks the
 * login-only row: it first sends the user to login, and only after a successful login does it open
 * its page.
 */
package com.elratix.car.main.tab4;

import static com.elratix.car.main.user.UserSteps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.main.user.login.LoginActivity;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarServeActivityTest {
    /**
     * The titles in adapter order, so a position gives both the expected row label and the
     * expected page title.
     */
    private static final String[] TITLES = {"年检预约", "违章查询", "维保查询", "道路救援"};
    private CarServeActivity serve;
    private RecyclerView menu;

    @Before
    public void setUp() {
        serve = Host.openTab(R.id.mTvTabServe);
        menu = serve.findViewById(R.id.mMenu);
        // Rows can appear before their icons are loaded, so the wait needs both the row count and
        // a drawable on every icon.
        Host.waitFor(() -> menu.getChildCount() == TITLES.length && iconsShown());
    }

    private boolean iconsShown() {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((ImageView) menu.getChildAt(i).findViewById(R.id.mIvIcon)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private View row(int position) {
        // Returns null for a row that is not laid out; the wait in setUp means all four rows are
        // bound.
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertPage(int position, String path) {
        Intent web = Host.started(serve, MyWebViewActivity.class);
        assertEquals(TITLES[position], web.getStringExtra("title"));
        assertEquals(App.HOST + path, web.getStringExtra("url"));
    }

    @Test
    public void theTabListsTheServiceMenuAndARowOpensItsPage() {
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], ((TextView) row(i).findViewById(R.id.mTvTitle)).getText().toString());
        }
        row(1).performClick();
        assertPage(1, "/h5/page/illegal.html");
    }

    @Test
    public void aLoginOnlyRowAsksForLoginFirst() {
        row(0).performClick();
        LoginActivity login = Host.open(serve, LoginActivity.class).get();
        // Login is the only activity started; the inspection page does not open alongside it.
        assertNull(shadowOf(serve).getNextStartedActivity());
        // After logIn reports success, the same row opens the inspection page instead of login.
        assertEquals("登录成功", logIn(login, "13800000001", "123456"));
        row(0).performClick();
        assertPage(0, "/h5/page/inspection.html");
    }
}
