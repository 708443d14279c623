package com.elratix.car.main.tab5.appointmentSellCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.main.tab5.MineForms;
import com.elratix.car.web.MyWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppointmentSellCarActivityTest {
    private AppointmentSellCarActivity form;

    @Before
    public void setUp() {
        Host.server();
        MineForms.login("13800000001");
        form = Robolectric.buildActivity(AppointmentSellCarActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AppointmentSellCarActivity.class).putExtra("phone", "13800000001")).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void submitToasts(String toast) {
        form.findViewById(R.id.mTvSubmit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private void pickDate() {
        form.findViewById(R.id.mTvTime).performClick();
        MineForms.pickDate(2018, 3, 15);
    }

    @Test
    public void anAppointmentOpensTheReturnedPage() {
        assertEquals("13800000001", ((TextView) form.findViewById(R.id.mTvPhone)).getText().toString());
        MineForms.pickCar(form);
        pickDate();
        type(R.id.mEtMileage, "4.5");
        type(R.id.mEtAddress, "黄浦区人民大道1号");
        assertEquals(MineForms.CAR, ((TextView) form.findViewById(R.id.mTvCarMsg)).getText().toString());
        form.findViewById(R.id.mTvSubmit).performClick();
        Host.waitFor(form::isFinishing);
        assertEquals("提交完成", ShadowToast.getTextOfLatestToast());
        String page = MineForms.http(Host.started(form, MyWebViewActivity.class).getStringExtra("url"));
        for (String shown : new String[]{"预约卖车成功", MineForms.CAR, "2018-03-15", "4.5万公里", "黄浦区人民大道1号", "张三", "13800000001"}) {
            assertTrue(shown, page.contains(shown));
        }
    }

    @Test
    public void submitChecksTheFieldsInOrder() {
        submitToasts("请选择车辆信息");
        MineForms.pickCar(form);
        submitToasts("请选择车辆上牌时间");
        pickDate();
        submitToasts("请输入车辆行程里程");
        type(R.id.mEtMileage, "4.5");
        submitToasts("请输入验车地址");
        type(R.id.mEtAddress, "黄浦区人民大道1号");
        type(R.id.mEtName, "");
        submitToasts("请输入您的姓名");
        Host.settle();
        assertFalse(form.isFinishing());
    }
}
