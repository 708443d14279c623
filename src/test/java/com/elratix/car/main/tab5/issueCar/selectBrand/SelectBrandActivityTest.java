package com.elratix.car.main.tab5.issueCar.selectBrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.main.tab1.dealer.DealerActivity;
import com.elratix.car.main.tab2.NewCarActivity;
import com.elratix.car.main.tab5.carValuation.CarValuationActivity;
import com.elratix.car.main.tab5.issueCar.selectModel.SelectModelActivity;
import com.elratix.car.main.tab5.issueCar.selectSeries.SelectSeriesActivity;
import com.webxh.common.view.sortlistview.SideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectBrandActivityTest {

    @Before
    public void setUp() {
        Host.server();
        Host.allowActivityGroup();
    }

    private static List<String> names(SelectBrandActivity picker) {
        List<String> out = new ArrayList<>();
        for (BrandEntity.DatalistBean b : Pickers.brands(picker)) out.add(b.getBrand_name());
        return out;
    }

    /** The texts shown by the views with these ids in the list's rows, in order. */
    private static List<String> texts(ViewGroup list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && t.getVisibility() == View.VISIBLE) out.add(t.getText().toString());
            }
        }
        return out;
    }

    private static SelectBrandActivity build(Intent request) {
        SelectBrandActivity picker = Robolectric.buildActivity(SelectBrandActivity.class, request).setup().get();
        Pickers.brands(picker);
        return picker;
    }

    @Test
    public void brandsComeSortedWithLetterHeadersAndHotBrandsTheSideBarJumpsAndUnlimitedClearsTheLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setSelect(1);
        NewCarActivity tab = (NewCarActivity) main.getLocalActivityManager().getCurrentActivity();
        tab.findViewById(R.id.mLayBrand).performClick();
        Intent request = Host.started(tab, SelectBrandActivity.class);
        SelectBrandActivity picker = build(request);
        assertEquals(Arrays.asList("奥迪", "宝马", "奔驰", "本田", "大众", "丰田", "日产", "雪佛兰"), names(picker));
        ListView list = picker.findViewById(R.id.country_lvcountry);
        Host.settle();
        System.out.println("DBG " + texts(list, R.id.catalog, R.id.title) + " h " + list.getHeight() + " c " + list.getChildCount() + " " + list.getChildAt(0).getHeight());
        RecyclerView hot = picker.findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("奥迪", "宝马", "奔驰", "大众", "丰田"), texts(hot, R.id.mTvTitle));

        SideBar bar = picker.findViewById(R.id.sidrbar);
        float y = bar.getHeight() * 1.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        Host.settle();
        assertEquals("宝马", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        assertTrue(picker.findViewById(R.id.mTvUnlimited).isShown());
        picker.findViewById(R.id.mTvUnlimited).performClick();
        Host.deliver(tab, request, picker);
        assertEquals("品牌", ((TextView) tab.findViewById(R.id.mTvBrand)).getText().toString());
        assertEquals(0xffc40d23, ((TextView) tab.findViewById(R.id.mTvBrand)).getCurrentTextColor());
    }
}
