package com.elratix.car.main.tab5.issueCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.web.MyWebViewActivity;
import com.google.gson.JsonObject;
import com.webxh.common.camerasdk.PhotoPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class IssueCarActivityTest {
    private static final int[] GRIDS = {R.id.mGvAppearance, R.id.mGvInternal, R.id.mGvEngine, R.id.mGvDetails};
    private static final String[] PICS = {"appearance_pic", "internal_pic", "engine_pic", "detials_pic"};
    private IssueCarActivity form;

    @Before
    public void setUp() {
        Host.server();
        MineForms.login("13800000001");
    }

    private void openFromMine() {
        form = Host.open(MineForms.tapMineRow(R.id.mLayIssue), IssueCarActivity.class).get();
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void pickDate(int rowId, int year) {
        form.findViewById(rowId).performClick();
        MineForms.pickDate(year, 3, 1);
    }

    private void submitToasts(String toast) {
        form.findViewById(R.id.mTvSubmit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the grid's add cell and picks the one picture of the pictures folder. */
    private void addPhoto(int gridId) {
        MineForms.tapRow(form.findViewById(gridId), "+");
        Intent request = Host.started(form, PhotoPickActivity.class);
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, request).setup().get();
        GridView grid = (GridView) MineForms.find(picker.getWindow().getDecorView(), GridView.class, null);
        Host.waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        MineForms.find(picker.getWindow().getDecorView(), Button.class, "确定(1/4)").performClick();
        Host.deliver(form, request, picker);
    }

    private JsonObject listing(String id) {
        return MineForms.api("getTCarusedByID2", "app_user_id", "1", "id", id).getAsJsonObject("data");
    }

    @Test
    public void aCarPublishedFromTheMineRowJoinsTheUsedCarList() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "car.jpg"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        openFromMine();
        MineForms.pickCar(form);
        pickDate(R.id.mTvInsurance, 2027);
        pickDate(R.id.mTvCheckinDate, 2018);
        MineForms.pickCity(form, R.id.mTvCity, "上海", "上海市");
        type(R.id.mEtMileage, "3.2");
        type(R.id.mEtPrice, "18.8");
        type(R.id.mEtAddress, "黄浦区人民大道1号");
        form.findViewById(R.id.mTvFinance).performClick();
        MineForms.pickInPopup("支持");
        for (int grid : GRIDS) {
            addPhoto(grid);
        }
        type(R.id.mEtContents, "一手车，无事故");
        assertEquals(MineForms.CAR, text(R.id.mTvCarMsg));
        assertEquals("上海 上海市", text(R.id.mTvCity));
        assertEquals("支持", text(R.id.mTvFinance));

        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String id = Host.started(form, MyWebViewActivity.class).getStringExtra("url").replaceAll(".*/(\\d+)\\.html", "$1");
        JsonObject car = listing(id);
        String[][] expected = {{"model_name", "2019款 40 TFSI 进取型"}, {"insurance_expire", "2027-03-01"},
                {"checkin_date", "2018-03-01"}, {"checkin_province_name", "上海"}, {"checkin_city_name", "上海市"},
                {"mileage", "3.2"}, {"price", "18.8"}, {"address", "黄浦区人民大道1号"}, {"finance_service", "支持"},
                {"contents", "一手车，无事故"}, {"app_user_id", "1"}};
        for (String[] field : expected) {
            assertEquals(field[0], field[1], car.get(field[0]).getAsString());
        }
        for (String pic : PICS) {
            assertTrue(car.get(pic).getAsString(), car.get(pic).getAsString().matches("http://127\\.0\\.0\\.1:\\d+/uploads/\\d+\\.jpg"));
        }
    }

    @Test
    public void submitChecksTheFieldsInOrder() {
        openFromMine();
        submitToasts("请选择车辆信息");
        MineForms.pickCar(form);
        submitToasts("请选择保险到期时间");
        pickDate(R.id.mTvInsurance, 2027);
        submitToasts("请选择车辆上牌时间");
        pickDate(R.id.mTvCheckinDate, 2018);
        submitToasts("请选择车辆上牌城市");
        MineForms.pickCity(form, R.id.mTvCity, "北京", "北京市");
        submitToasts("请输入车辆行程里程");
        type(R.id.mEtMileage, "3.2");
        submitToasts("请输入车辆价格");
        type(R.id.mEtPrice, "18.8");
        submitToasts("请输入看车地址");
        type(R.id.mEtAddress, "朝阳区建国路1号");
        submitToasts("请选择金融服务");
        form.findViewById(R.id.mTvFinance).performClick();
        MineForms.pickInPopup("不支持");
        submitToasts("请上传外观照片");
        Host.settle();
        assertFalse(form.isFinishing());
    }

    @Test
    public void openedWithAnIdTheFormShowsTheListingAndSubmitUpdatesIt() {
        String id = MineForms.api("addTCarused", "app_user_id", "1", "brand_id", "1", "model_id", "1", "price", "20",
                "mileage", "2", "insurance_expire", "2027-01-01", "checkin_date", "2019-05-01", "checkin_province", "9",
                "checkin_city", "57", "address", "浦东新区世纪大道1号", "finance_service", "不支持",
                "appearance_pic", "/img/usedcar_1.png", "contents", "原车况").getAsJsonObject("data").get("id").getAsString();
        form = Robolectric.buildActivity(IssueCarActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                IssueCarActivity.class).putExtra("id", id)).setup().get();
        Host.waitFor(() -> text(R.id.mEtPrice).equals("20"));
        assertEquals("奥迪 2019款 40 TFSI 进取型", text(R.id.mTvCarMsg));
        assertEquals("2019-05-01", text(R.id.mTvCheckinDate));
        assertEquals("上海 上海市", text(R.id.mTvCity));
        assertEquals("不支持", text(R.id.mTvFinance));
        assertEquals("原车况", text(R.id.mEtContents));
        assertEquals(2, ((GridView) form.findViewById(R.id.mGvAppearance)).getAdapter().getCount());

        type(R.id.mEtPrice, "0");
        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(() -> "请输入正确的价格".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        type(R.id.mEtPrice, "19.5");
        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(form::isFinishing);
        assertTrue(Host.started(form, MyWebViewActivity.class).getStringExtra("url").endsWith("/usedcar/" + id + ".html"));
        JsonObject car = listing(id);
        assertEquals("19.5", car.get("price").getAsString());
        assertEquals("浦东新区世纪大道1号", car.get("address").getAsString());
        assertTrue(car.get("appearance_pic").getAsString().endsWith("/img/usedcar_1.png"));
    }
}
