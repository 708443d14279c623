package com.elratix.car.main.tab5.personal.merchant;

import static com.elratix.car.main.tab5.MineActivityTest.find;
import static com.elratix.car.main.tab5.MineActivityTest.text;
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
import com.elratix.car.app.App;
import com.elratix.car.handler.BaseHandler;
import com.elratix.car.main.tab5.MineActivity;
import com.elratix.car.main.tab5.MineActivityTest;
import com.elratix.car.main.tab5.personal.PersonalActivityTest;
import com.webxh.common.tool.UtilHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {
    private static final String PHONE = "13900000013";

    @Before
    public void setUp() {
        Host.server();
        Host.allowActivityGroup();
    }

    /** Sends one request through the app's handler and waits; gives the reply code. */
    private static String call(App.WsMethod method, String... kv) {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        }
        String[] code = new String[1];
        BaseHandler<Object> handler = new BaseHandler<>(RuntimeEnvironment.getApplication(), method, params);
        handler.setOnPushDataListener(new BaseHandler.OnPushDataListener<Object>() {
            public void onPushDataEvent(Object data, String errCode) {
                code[0] = errCode;
            }

            public void onPushError(String error, String errCode) {
                code[0] = errCode;
            }
        });
        handler.Start();
        Host.waitFor(() -> code[0] != null);
        return code[0];
    }

    private static MerchantActivity open(MineActivity mine) {
        mine.findViewById(R.id.mLayHead).performClick();
        MerchantActivity merchant = Host.open(mine, MerchantActivity.class).get();
        Host.waitFor(() -> text(merchant, R.id.mTvPhone).length() > 0);
        return merchant;
    }

    /** The photos a grid shows (its add cell, when there is one, holds none). */
    private static int photos(MerchantActivity merchant, int gridId) {
        GridView grid = merchant.findViewById(gridId);
        int n = grid.getAdapter().getCount();
        return grid.getAdapter().getItem(n - 1) == null ? n - 1 : n;
    }

    private static int uploaded(MerchantActivity merchant, String list) {
        try {
            Field field = MerchantActivity.class.getDeclaredField(list);
            field.setAccessible(true);
            return ((List<?>) field.get(merchant)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void submitShows(MerchantActivity merchant, String toast) {
        merchant.findViewById(R.id.mTvEditTitle).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsTheFieldsAndGridsByUserType() {
        MerchantActivity dealer = open(MineActivityTest.mine("13800000002"));
        assertEquals("商户资料", text(dealer, R.id.mTvTitle));
        assertEquals(View.GONE, dealer.findViewById(R.id.mLayContract).getVisibility());
        assertEquals("营业执照号", text(dealer, R.id.mTv1));
        assertEquals("营业执照", text(dealer, R.id.mTv2));
        assertEquals("91310000MA1K000002", text(dealer, R.id.mEtCharterNum));
        assertEquals("沪上名车行", text(dealer, R.id.mEtMerchantName));
        assertEquals("李四", text(dealer, R.id.mEtName));
        assertEquals("021-60000002", text(dealer, R.id.mEtLinkPhone));
        assertEquals("13800000002", text(dealer, R.id.mTvPhone));
        assertEquals("上海市 黄浦区", text(dealer, R.id.mTvArea));
        assertEquals("黄浦区西藏中路100号", text(dealer, R.id.mEtAddress));
        assertEquals(1, photos(dealer, R.id.mGvCharter));

        MerchantActivity market = open(MineActivityTest.mine("13800000003"));
        assertEquals("场内商户资料", text(market, R.id.mTvTitle));
        assertEquals(View.VISIBLE, market.findViewById(R.id.mLayContract).getVisibility());
        assertEquals(1, photos(market, R.id.mGvPact));
    }

    @Test
    public void idCardMerchantChecksPicksAreaAddsViewsDeletesPhotosAndSaves() throws Exception {
        call(App.WsMethod.getSMS, "phone", PHONE, "type", "1");
        call(App.WsMethod.register, "phone", PHONE, "code", Host.server().lastSmsCode(PHONE), "password", UtilHelper.getMD5Str("123456"),
                "user_type", "3", "business_type", "1", "nick_name", "个人车商", "link_man", "赵六", "city_id", "57",
                "address", "南京东路1号", "card_no", "310101199001011234", "card_no_pic", "/img/card.png", "contract_pic", "/img/contract.png");
        MineActivity mine = MineActivityTest.mine(PHONE);
        MerchantActivity merchant = open(mine);
        assertEquals("身份证号", text(merchant, R.id.mTv1));
        assertEquals("身份证照", text(merchant, R.id.mTv2));
        assertEquals("请输入身份证号", ((TextView) merchant.findViewById(R.id.mEtCharterNum)).getHint().toString());
        assertEquals("310101199001011234", text(merchant, R.id.mEtCharterNum));
        assertEquals(1, photos(merchant, R.id.mGvCharter));
        assertEquals(1, photos(merchant, R.id.mGvPact));

        EditText name = merchant.findViewById(R.id.mEtMerchantName), linkman = merchant.findViewById(R.id.mEtName),
                address = merchant.findViewById(R.id.mEtAddress);
        name.setText("");
        submitShows(merchant, "请输入商户名");
        name.setText("个人车商");
        linkman.setText("");
        submitShows(merchant, "请输入联系人姓名");
        linkman.setText("赵六");
        submitShows(merchant, "请选择所在地区");
        merchant.findViewById(R.id.mTvArea).performClick();
        PopupWindow area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView districts = area.getContentView().findViewById(R.id.gridData2);
        districts.performItemClick(null, 1, 1);
        assertEquals("上海市 徐汇区", text(merchant, R.id.mTvArea));
        assertFalse(area.isShowing());
        address.setText("");
        submitShows(merchant, "请输入详细地址");
        address.setText("漕溪北路2号");

        merchant.findViewById(R.id.mLayHead).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PersonalActivityTest.PHOTO);
        PersonalActivityTest.answer(merchant);
        PersonalActivityTest.pickPicture(merchant, "head.jpg");
        Host.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));

        GridView pact = merchant.findViewById(R.id.mGvPact);
        pact.performItemClick(null, 1, 1);
        PersonalActivityTest.pickPicture(merchant, "pact.jpg");
        Host.waitFor(() -> uploaded(merchant, "pUploadList") == 2);
        pact.performItemClick(null, 0, 0);
        ViewPager preview = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class, null);
        assertEquals(1, preview.getAdapter().getCount());

        GridView charter = merchant.findViewById(R.id.mGvCharter);
        charter.getAdapter().getView(0, null, charter).findViewById(R.id.mTvDelete).performClick();
        assertEquals(0, photos(merchant, R.id.mGvCharter));

        merchant.findViewById(R.id.mTvEditTitle).performClick();
        Host.waitFor(merchant::isFinishing);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        MerchantActivity again = open(mine);
        assertEquals("上海市 徐汇区", text(again, R.id.mTvArea));
        assertEquals("漕溪北路2号", text(again, R.id.mEtAddress));
        assertEquals(0, photos(again, R.id.mGvCharter));
        assertEquals(2, photos(again, R.id.mGvPact));
    }
}
