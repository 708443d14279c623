/*
 * Reaches the sell-car appointment form the way a user does: the used-car tab's sell button, then
 * the web page's link. The form is then filled with MineForms' pickers. One test submits the form
 * and reads the result page from the server; the other checks the order of the field checks.
 */
package com.elratix.car.main.tab5.appointmentSellCar;

import static com.elratix.car.Host.text;
import static com.elratix.car.main.user.UserSteps.tap;
import static com.elratix.car.main.user.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab3.UsedCarActivity;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppointmentSellCarActivityTest {
    private AppointmentSellCarActivity form;

    @Before
    public void setUp() {
        Host.server();
        MineForms.login("13800000001");
        UsedCarActivity tab = Host.openTab(R.id.mTvTabUsedCar);
        // Taps again until a start is recorded, so a tap made before the tab is ready does not
        // fail the setup.
        Host.waitFor(() -> {
            tab.findViewById(R.id.mIvSellCar).performClick();
            return shadowOf(tab).peekNextStartedActivity() != null;
        });
        MyWebViewActivity page = Host.open(tab, MyWebViewActivity.class).get();
        // The link's sellCar() call is made on the page's JavaScript interface after its html is
        // checked.
        MineForms.tapPageLink(page, "预约卖车", "sellCar()");
        form = Host.open(page, AppointmentSellCarActivity.class).get();
    }

    private void pickDate() {
        // The month is zero-based: 2 gives March, which the result page shows as 2018-03-15.
        Host.pickDate(form.findViewById(R.id.mTvTime), 2018, 2, 15);
    }

    @Test
    public void theSellPageOpensTheFormWithTheStoredPhoneAndAnAppointmentOpensTheReturnedPage() {
        // The phone is prefilled from the stored login.
        assertEquals("13800000001", text(form, R.id.mTvPhone));
        MineForms.pickCar(form);
        pickDate();
        type(form, R.id.mEtMileage, "4.5");
        type(form, R.id.mEtAddress, "黄浦区人民大道1号");
        assertEquals(MineForms.CAR, text(form, R.id.mTvCarMsg));
        form.findViewById(R.id.mTvSubmit).performClick();
        // The form finishes only after the server's reply. The started page's url is then fetched
        // and its html searched for each value.
        Host.waitFor(form::isFinishing);
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        String page = MineForms.http(Host.started(form, MyWebViewActivity.class).getStringExtra("url"));
        // A mileage typed as 4.5 appears on the page as 4.5万公里.
        for (String shown : new String[]{"预约卖车成功", MineForms.CAR, "2018-03-15", "4.5万公里", "黄浦区人民大道1号", "张三", "13800000001"}) {
            assertTrue(shown, page.contains(shown));
        }
    }

    @Test
    public void submitChecksTheFieldsInOrder() {
        // tap returns the toast text. Each field's message appears only after every earlier field
        // is filled: car, date, mileage, address, name.
        assertEquals("请选择车辆信息", tap(form, R.id.mTvSubmit));
        MineForms.pickCar(form);
        assertEquals("请选择车辆上牌时间", tap(form, R.id.mTvSubmit));
        pickDate();
        assertEquals("请输入车辆行程里程", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtMileage, "4.5");
        assertEquals("请输入验车地址", tap(form, R.id.mTvSubmit));
        type(form, R.id.mEtAddress, "黄浦区人民大道1号");
        // Clears the name so that the name check is reached.
        type(form, R.id.mEtName, "");
        assertEquals("请输入您的姓名", tap(form, R.id.mTvSubmit));
        Host.settle();
        // After settling, the form stays open, since a failed check ends the submit.
        assertFalse(form.isFinishing());
    }
}
