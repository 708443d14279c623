/*
 * These Robolectric tests drive the used-car publishing form against the local test server. Each
 * test logs in and opens the form, either from the 我的 tab row or from a web page's edit link. It
 * fills the form through shared step helpers and submits. It then reads the stored listing back
 * through the server API to check what was saved. The helpers all work on the form field, so
 * openFromMine (or an explicit Host.open) must run before pickDate, addPhoto or any view lookup.
 */
package com.elratix.car.main.tab5.issueCar;

import static com.elratix.car.Host.text;
import static com.elratix.car.main.user.UserSteps.tap;
import static com.elratix.car.main.user.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.web.MyWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IssueCarActivityTest {
    /**
     * GRIDS lists the photo grids the publish test fills. PICS lists the listing fields that must
     * hold upload URLs afterwards. The two arrays are looped over separately, so they are not
     * paired by index.
     */
    private static final int[] GRIDS = {R.id.mGvAppearance, R.id.mGvInternal, R.id.mGvEngine, R.id.mGvDetails};
    private static final String[] PICS = {"appearance_pic", "internal_pic", "engine_pic", "detials_pic"};
    /**
     * Set by openFromMine or directly in the edit test; every helper below dereferences it, so it
     * must be set first.
     */
    private IssueCarActivity form;

    @Before
    public void setUp() {
        // The server comes up before the login call that needs it. The publish test then expects
        // its stored listing to carry app_user_id 1 for this first phone number.
        Host.server();
        MineForms.login("13800000001");
    }

    private void openFromMine() {
        // Opens the activity launched by tapping the 我的 tab's issue row and keeps it for the
        // helpers.
        form = Host.open(MineForms.tapMineRow(R.id.mLayIssue), IssueCarActivity.class).get();
    }

    private void pickDate(int rowId, int year) {
        // Month and day are fixed at 2 and 1, and the month argument is zero-based: year 2027
        // comes back as "2027-03-01" in the stored listing.
        Host.pickDate(form.findViewById(rowId), year, 2, 1);
    }

    /** Taps the grid's add cell and picks a picture. */
    private void addPhoto(int gridId) {
        // The add cell is found by its "+" text, so this only works while the grid still shows
        // one.
        MineForms.tapRow(form.findViewById(gridId), "+");
        Host.pickPicture(form);
    }

    private JsonObject listing(String id) {
        // Asks the getTCarusedByID2 API, as user 1, for the listing with this id and returns its
        // data object for field-by-field checks.
        return MineForms.api("getTCarusedByID2", "app_user_id", "1", "id", id).getAsJsonObject("data");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCarPublishedFromTheMineRowJoinsTheUsedCarList() {
        // Photo permissions are granted first so each photo step goes straight to picking a
        // picture instead of stopping at a permission dialog.
        Host.grantPhotoPermissions();
        openFromMine();
        MineForms.pickCar(form);
        pickDate(R.id.mTvInsurance, 2027);
        pickDate(R.id.mTvCheckinDate, 2018);
        MineForms.pickCity(form, R.id.mTvCity, "上海", "上海市");
        type(form, R.id.mEtMileage, "3.2");
        type(form, R.id.mEtPrice, "18.8");
        type(form, R.id.mEtAddress, "黄浦区人民大道1号");
        // The finance row opens a popup; the choice made there becomes the label checked below.
        form.findViewById(R.id.mTvFinance).performClick();
        MineForms.pickInPopup("支持");
        for (int grid : GRIDS) {
            addPhoto(grid);
        }
        type(form, R.id.mEtContents, "一手车，无事故");
        assertEquals(MineForms.CAR, text(form, R.id.mTvCarMsg));
        assertEquals("上海 上海市", text(form, R.id.mTvCity));
        assertEquals("支持", text(form, R.id.mTvFinance));

        // Submitting uploads and saves asynchronously, so the test polls until the form finishes
        // before looking at the toast and the started page.
        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The form opens the new listing's page; the regex keeps only the numeric file name, so a
        // url ending in "/usedcar/42.html" yields "42".
        String id = Host.started(form, MyWebViewActivity.class).getStringExtra("url").replaceAll(".*/(\\d+)\\.html", "$1");
        JsonObject car = listing(id);
        String[][] expected = {{"model_name", "2019款 40 TFSI 进取型"}, {"insurance_expire", "2027-03-01"},
                {"checkin_date", "2018-03-01"}, {"checkin_province_name", "上海"}, {"checkin_city_name", "上海市"},
                {"mileage", "3.2"}, {"price", "18.8"}, {"address", "黄浦区人民大道1号"}, {"finance_service", "支持"},
                {"contents", "一手车，无事故"}, {"app_user_id", "1"}};
        // The field name is passed as the assertion message, so a mismatch names the field that
        // differs.
        for (String[] field : expected) {
            assertEquals(field[0], field[1], car.get(field[0]).getAsString());
        }
        for (String pic : PICS) {
            assertTrue(car.get(pic).getAsString(), car.get(pic).getAsString().matches("http://127\\.0\\.0\\.1:\\d+/uploads/\\d+\\.jpg"));
        }
    }

    @Test
    public void submitChecksTheFieldsInOrder() {
        // Each tap returns the toast shown. Each step then fills exactly the field that toast
        // asked for, so a change in the form's check order fails at the first mismatched message.
        openFromMine();
        assertEquals("请选择车辆信息", tap(form, R.id.mTvSubmit));
        MineForms.pickCar(form);
        assertEquals("请选择保险到期时间", tap(form, R.id.mTvSubmit));
        pickDate(R.id.mTvInsurance, 2027);
        assertEquals("请选择车辆上牌时间", tap(form, R.id.mTvSubmit));
        pickDate(R.id.mTvCheckinDate, 2018);
        assertEquals("请选择车辆上牌城市", tap(form, R.id.mTvSubmit));
        MineForms.pickCity(form, R.id.mTvCity, "北京", "北京市");
        assertEquals("请输入车辆行程里程", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtMileage, "3.2");
        assertEquals("请输入车辆价格", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtPrice, "18.8");
        assertEquals("请输入看车地址", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtAddress, "朝阳区建国路1号");
        assertEquals("请选择金融服务", tap(form, R.id.mTvSubmit));
        form.findViewById(R.id.mTvFinance).performClick();
        MineForms.pickInPopup("不支持");
        assertEquals("请上传外观照片", tap(form, R.id.mTvSubmit));
        // No photo was added, so the photo check must stop the submit; after pending work runs the
        // form is still open.
        Host.settle();
        assertFalse(form.isFinishing());
    }

    @Test
    public void theEditLinkOfADealersCarsOpensTheFormOnTheListingAndSubmitUpdatesIt() {
        MineForms.login("13800000002");
        // Creates the listing straight through the API as user 2, with two appearance pictures
        // joined by ";", and keeps the id the server assigns.
        String id = MineForms.api("addTCarused", "app_user_id", "2", "brand_id", "1", "model_id", "1", "price", "20",
                "mileage", "2", "insurance_expire", "2027-01-01", "checkin_date", "2019-05-01", "checkin_province", "9",
                "checkin_city", "57", "address", "浦东新区世纪大道1号", "finance_service", "不支持",
                "appearance_pic", "/img/usedcar_1.png;/img/usedcar_2.png", "contents", "原车况").getAsJsonObject("data").get("id").getAsString();
        // The car-source row opens a web page, and its 编辑 link calls editCar with the listing id,
        // which opens the form on that listing.
        MyWebViewActivity page = Host.open(MineForms.tapMineRow(R.id.mLayCarSource), MyWebViewActivity.class).get();
        MineForms.tapPageLink(page, "编辑", "editCar('" + id + "')");
        form = Host.open(page, IssueCarActivity.class).get();
        // The form fills itself from the server asynchronously; waiting for the price "20" ensures
        // the other fields are loaded before they are checked.
        Host.waitFor(() -> text(form, R.id.mEtPrice).equals("20"));
        assertEquals("奥迪 2019款 40 TFSI 进取型", text(form, R.id.mTvCarMsg));
        assertEquals("2019-05-01", text(form, R.id.mTvCheckinDate));
        assertEquals("上海 上海市", text(form, R.id.mTvCity));
        assertEquals("不支持", text(form, R.id.mTvFinance));
        assertEquals("原车况", text(form, R.id.mEtContents));
        // Two pictures were stored, so a count of 3 means the grid holds one cell beyond them.
        assertEquals(3, ((GridView) form.findViewById(R.id.mGvAppearance)).getAdapter().getCount());

        // A price of 0 is refused with its own message and the form stays open.
        type(form, R.id.mEtPrice, "0");
        assertEquals("请输入正确的价格", tap(form, R.id.mTvSubmit));
        assertFalse(form.isFinishing());
        type(form, R.id.mEtPrice, "19.5");
        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(form::isFinishing);
        // Saving an edit reopens the page of the same listing rather than a new one.
        assertTrue(Host.started(form, MyWebViewActivity.class).getStringExtra("url").endsWith("/usedcar/" + id + ".html"));
        JsonObject car = listing(id);
        assertEquals("19.5", car.get("price").getAsString());
        // Only the price was changed, so the address must survive the update. The stored picture
        // paths come back prefixed with the server's host and port, in their original order, still
        // joined by ";".
        assertEquals("浦东新区世纪大道1号", car.get("address").getAsString());
        assertTrue(car.get("appearance_pic").getAsString(), car.get("appearance_pic").getAsString()
                .matches("http://127\\.0\\.0\\.1:\\d+/img/usedcar_1\\.png;http://127\\.0\\.0\\.1:\\d+/img/usedcar_2\\.png"));
    }
}
