/*
 * Tests the car valuation form, opened from the Mine tab's evaluate row. The form is filled with
 * MineForms' car, city and popup pickers. One test submits the form and reads the estimate from
 * the page the server returns. Others check the order of the field checks and that a second city
 * pick starts again from the provinces.
 */
package com.elratix.car.main.tab5.carValuation;

import static com.elratix.car.main.user.UserSteps.tap;
import static com.elratix.car.main.user.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class CarValuationActivityTest {
    private CarValuationActivity form;

    @Before
    public void setUp() {
        Host.server();
        MineForms.login("13800000001");
        // tapMineRow opens the tools panel if the evaluate row is hidden; the form is the screen
        // that tap starts.
        form = Host.open(MineForms.tapMineRow(R.id.mLayEvaluate), CarValuationActivity.class).get();
    }

    /** What the view shows, less the space the place picker leaves after the city. */
    private String text(int id) {
        return Host.text(form, id).trim();
    }

    private void pickDate() {
        // The month is zero-based: 5 gives June, shown as 2019-06-01.
        Host.pickDate(form.findViewById(R.id.mTvTime), 2019, 5, 1);
    }

    private void pickCondition(String condition) {
        form.findViewById(R.id.mTvCarCondition).performClick();
        MineForms.pickInPopup(condition);
    }

    @Test
    public void aValuationOpensThePageWithTheEstimate() {
        // Name and phone come prefilled from the logged-in user.
        assertEquals("张三", text(R.id.mEtName));
        assertEquals("13800000001", text(R.id.mEtPhone));
        MineForms.pickCar(form);
        pickDate();
        MineForms.pickCity(form, R.id.mTvBuyCity, "上海", "上海市");
        type(form, R.id.mEtMileage, "3");
        pickCondition("一般");
        assertEquals(MineForms.CAR, text(R.id.mTvCarMsg));
        assertEquals("2019-06-01", text(R.id.mTvTime));
        // Province and city are shown joined by a space.
        assertEquals("上海 上海市", text(R.id.mTvBuyCity));
        assertEquals("一般", text(R.id.mTvCarCondition));

        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(form::isFinishing);
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        String page = MineForms.http(Host.started(form, MyWebViewActivity.class).getStringExtra("url"));
        // Captures the lower bound of the "a - b 万" range in the page's heading; it must parse as
        // a number above zero.
        Matcher estimate = Pattern.compile("<h3>([\\d.]+) - [\\d.]+ 万</h3>").matcher(page);
        assertTrue(page, estimate.find());
        assertTrue(Double.parseDouble(estimate.group(1)) > 0);
        for (String shown : new String[]{MineForms.CAR, "2019-06-01", "上海 上海市", "3万公里", "一般", "张三"}) {
            assertTrue(shown, page.contains(shown));
        }
    }

    @Test
    public void submitChecksTheFieldsInOrder() {
        // The messages follow field order: car, date, city, mileage, condition, name, then phone.
        assertEquals("请选择车辆信息", tap(form, R.id.mTvSubmit));
        MineForms.pickCar(form);
        assertEquals("请选择车辆上牌时间", tap(form, R.id.mTvSubmit));
        pickDate();
        assertEquals("请选择车辆上牌城市", tap(form, R.id.mTvSubmit));
        MineForms.pickCity(form, R.id.mTvBuyCity, "北京", "北京市");
        assertEquals("请输入车辆行程里程", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtMileage, "3");
        assertEquals("请选择车况", tap(form, R.id.mTvSubmit));
        pickCondition("良好");
        type(form, R.id.mEtName, "");
        assertEquals("请输入您的姓名", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtName, "李四");
        // 23800000001 has 11 digits but does not start with 1, and 1380000000 has only 10; both
        // are refused with the same message.
        type(form, R.id.mEtPhone, "23800000001");
        assertEquals("请输入正确的手机号", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtPhone, "1380000000");
        assertEquals("请输入正确的手机号", tap(form, R.id.mTvSubmit));
        Host.settle();
        assertFalse(form.isFinishing());
    }

    @Test
    public void aSecondPlacePickStartsFromTheProvincesAgain() {
        MineForms.pickCity(form, R.id.mTvBuyCity, "上海", "上海市");
        // Picking 北京 right after 上海 works only if the popup opens again at the province list
        // rather than the previous cities.
        MineForms.pickCity(form, R.id.mTvBuyCity, "北京", "北京市");
        assertEquals("北京 北京市", text(R.id.mTvBuyCity));
    }
}
