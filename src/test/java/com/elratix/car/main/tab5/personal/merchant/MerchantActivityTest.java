/*
 * These Robolectric tests cover the merchant profile screen. Its labels, grids and contract row
 * depend on the logged-in user's type. The second test registers an ID-card merchant and checks
 * each save guard in turn. It picks an area, uploads an avatar and adds photos to both grids while
 * uploads are still pending. It then deletes photos, saves and reopens the screen. The activity's
 * private lists pUploadList and cUploadList are read through Host.field to follow the uploaded
 * URLs.
 */
package com.elratix.car.main.tab5.personal.merchant;

import static com.elratix.car.Host.find;
import static com.elratix.car.main.tab5.MineForms.mine;
import static com.elratix.car.main.tab5.MineForms.profile;
import static com.elratix.car.main.tab5.MineForms.shows;
import static com.elratix.car.main.user.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineActivity;
import com.elratix.car.main.tab5.MineForms;
import com.webxh.common.tool.UtilHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {
    /**
     * Registered afresh by the second test, so its profile holds exactly what that registration
     * sent.
     */
    private static final String PHONE = "13900000013";

    @Before
    public void setUp() {
        Host.server();
    }

    /** The photos a grid shows (its add cell, when there is one, holds none). */
    private static int photos(MerchantActivity merchant, int gridId) {
        GridView grid = merchant.findViewById(gridId);
        int n = grid.getAdapter().getCount();
        // When the last item is null it is the add cell and is not counted: an adapter of two
        // items ending in null holds one photo.
        return grid.getAdapter().getItem(n - 1) == null ? n - 1 : n;
    }

    @Test
    public void loadsTheFieldsAndGridsByUserType() {
        // The dealer account shows licence labels, hides the contract row and has one licence
        // photo.
        MerchantActivity dealer = profile(mine("13800000002"), MerchantActivity.class);
        shows(dealer, R.id.mTvTitle, "商户资料", R.id.mTv1, "营业执照号", R.id.mTv2, "营业执照", R.id.mEtCharterNum, "91310000MA1K000002",
                R.id.mEtMerchantName, "沪上名车行", R.id.mEtName, "李四", R.id.mEtLinkPhone, "021-60000002", R.id.mTvPhone, "13800000002",
                R.id.mTvArea, "上海市 黄浦区", R.id.mEtAddress, "黄浦区西藏中路100号");
        assertEquals(View.GONE, dealer.findViewById(R.id.mLayContract).getVisibility());
        assertEquals(1, photos(dealer, R.id.mGvCharter));

        // The second account's screen takes the 场内 title and shows the contract row with one
        // photo.
        MerchantActivity market = profile(mine("13800000003"), MerchantActivity.class);
        shows(market, R.id.mTvTitle, "场内商户资料");
        assertEquals(View.VISIBLE, market.findViewById(R.id.mLayContract).getVisibility());
        assertEquals(1, photos(market, R.id.mGvPact));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idCardMerchantChecksPicksAreaAddsViewsDeletesPhotosAndSaves() {
        // Registration uses the SMS code the test server recorded for this phone. It sends the
        // ID-card fields with one card picture and one contract picture.
        MineForms.http("getSMS", "phone", PHONE, "type", "1");
        MineForms.http("register", "phone", PHONE, "code", Host.server().lastSmsCode(PHONE), "password", UtilHelper.getMD5Str("123456"),
                "user_type", "3", "business_type", "1", "nick_name", "个人车商", "link_man", "赵六", "city_id", "57",
                "address", "南京东路1号", "card_no", "310101199001011234", "card_no_pic", "/img/card.png", "contract_pic", "/img/contract.png");
        MineActivity mine = mine(PHONE);
        MerchantActivity merchant = profile(mine, MerchantActivity.class);
        shows(merchant, R.id.mTv1, "身份证号", R.id.mTv2, "身份证照", R.id.mEtCharterNum, "310101199001011234");
        assertEquals("请输入身份证号", ((TextView) merchant.findViewById(R.id.mEtCharterNum)).getHint().toString());
        // One photo in each grid, checked as a sum of 2.
        assertEquals(2, photos(merchant, R.id.mGvCharter) + photos(merchant, R.id.mGvPact));

        EditText name = merchant.findViewById(R.id.mEtMerchantName), linkman = merchant.findViewById(R.id.mEtName),
                address = merchant.findViewById(R.id.mEtAddress);
        // Each field is blanked and then restored in turn, so each toast shows the check order:
        // merchant name, contact name, area, then address.
        name.setText("");
        assertEquals("请输入商户名", tap(merchant, R.id.mTvEditTitle));
        name.setText("个人车商");
        linkman.setText("");
        assertEquals("请输入联系人姓名", tap(merchant, R.id.mTvEditTitle));
        linkman.setText("赵六");
        assertEquals("请选择所在地区", tap(merchant, R.id.mTvEditTitle));
        merchant.findViewById(R.id.mTvArea).performClick();
        PopupWindow area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView districts = area.getContentView().findViewById(R.id.gridData2);
        // The second district item in the area popup shows as 徐汇区, and choosing it closes the
        // popup.
        districts.performItemClick(null, 1, 1);
        shows(merchant, R.id.mTvArea, "上海市 徐汇区");
        assertFalse(area.isShowing());
        address.setText("");
        assertEquals("请输入详细地址", tap(merchant, R.id.mTvEditTitle));
        address.setText("漕溪北路2号");

        merchant.findViewById(R.id.mLayHead).performClick();
        Host.grantPhotoPermissions();
        MineForms.answerPermissionRequest(merchant);
        Host.pickPicture(merchant);
        Host.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));

        // A licence pick, then a contract pick before the licence upload answers: each URL joins
        // its own grid, after the photos already there; coming back to the screen keeps it all.
        GridView pact = merchant.findViewById(R.id.mGvPact), charter = merchant.findViewById(R.id.mGvCharter);
        // Position 1 is the add cell that follows the one existing photo in each grid.
        charter.performItemClick(null, 1, 1);
        Host.pickPicture(merchant);
        pact.performItemClick(null, 1, 1);
        Host.pickPicture(merchant);
        // Each list holds the stored photo plus the new upload, so both must reach 2 before the
        // test goes on.
        Host.waitFor(() -> ((List<?>) Host.field(merchant, "pUploadList")).size() == 2
                && ((List<?>) Host.field(merchant, "cUploadList")).size() == 2);
        // After a resume and pending work, the typed address must still be shown.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(merchant);
        Host.settle();
        shows(merchant, R.id.mEtAddress, "漕溪北路2号");
        // Tapping the first contract photo opens a preview whose pager holds both contract photos.
        pact.performItemClick(null, 0, 0);
        ViewPager preview = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class, null);
        assertEquals(2, preview.getAdapter().getCount());

        // Deletes the original licence photo through its cell's delete button, leaving one.
        charter.getAdapter().getView(0, null, charter).findViewById(R.id.mTvDelete).performClick();
        assertEquals(1, photos(merchant, R.id.mGvCharter));
        // A photo deleted before its upload answers leaves no URL behind.
        charter.performItemClick(null, 1, 1);
        Host.pickPicture(merchant);
        // Deletes the photo just picked, at position 1, while its upload is still pending; once
        // that settles, only one licence URL remains.
        charter.getAdapter().getView(1, null, charter).findViewById(R.id.mTvDelete).performClick();
        Host.settle();
        assertEquals(1, ((List<?>) Host.field(merchant, "cUploadList")).size());

        // After saving, the reopened screen shows the new area and address, one licence photo and
        // two contract photos. The licence photo left is no longer the registered card picture.
        merchant.findViewById(R.id.mTvEditTitle).performClick();
        Host.waitFor(merchant::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        MerchantActivity again = profile(mine, MerchantActivity.class);
        shows(again, R.id.mTvArea, "上海市 徐汇区", R.id.mEtAddress, "漕溪北路2号");
        assertEquals(1, photos(again, R.id.mGvCharter));
        assertEquals(2, photos(again, R.id.mGvPact));
        assertFalse(((List<?>) Host.field(again, "cUploadList")).get(0).toString().endsWith("/img/card.png"));
    }
}
