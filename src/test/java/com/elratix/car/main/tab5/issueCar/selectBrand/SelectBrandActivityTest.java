/*
 * These Robolectric tests cover the brand picker as opened by four callers: two main tabs, the
 * dealer list and the valuation form. Each test makes the caller start the picker and builds the
 * picker from the captured intent. It waits for the brands to load through Pickers.brands, then
 * interacts with the picker. Host.deliver hands the picker's result back to the caller, and the
 * test checks the caller's labels. The last test walks brand, series and model pickers in turn and
 * delivers results from the innermost outward.
 */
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
        // Done before any test builds MainActivity, whose tabs are reached through its
        // LocalActivityManager.
        Host.allowActivityGroup();
    }

    /**
     * Brand names in the order the list shows them; Pickers.brands waits until the list has
     * loaded.
     */
    private static List<String> names(SelectBrandActivity picker) {
        List<String> out = new ArrayList<>();
        for (BrandEntity.DatalistBean b : Pickers.brands(picker)) out.add(b.getBrand_name());
        return out;
    }

    /** The texts shown by the views with these ids in the list's rows, in order. */
    private static List<String> texts(ViewGroup list, int... ids) {
        // Only children currently laid out are read, so rows off screen are missed. Hidden views
        // are skipped, so a row whose letter header is hidden adds just its title, while the first
        // row of a letter adds "A" then "奥迪".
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
        // setup() runs the picker's lifecycle through resume, and brands() then blocks until the
        // list has rows beyond its header.
        SelectBrandActivity picker = Robolectric.buildActivity(SelectBrandActivity.class, request).setup().get();
        Pickers.brands(picker);
        return picker;
    }

    @Test
    public void brandsComeSortedWithLetterHeadersAndHotBrandsTheSideBarJumpsAndUnlimitedClearsTheLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the tab at index 1; its current activity is the new-car tab whose brand row
        // starts the picker.
        main.setSelect(1);
        NewCarActivity tab = (NewCarActivity) main.getLocalActivityManager().getCurrentActivity();
        tab.findViewById(R.id.mLayBrand).performClick();
        // The intent the tab started is kept both to build the picker and to deliver the picker's
        // result to the right request.
        Intent request = Host.started(tab, SelectBrandActivity.class);
        SelectBrandActivity picker = build(request);
        assertEquals(Arrays.asList("奥迪", "宝马", "奔驰", "本田", "大众", "丰田", "日产", "雪佛兰"), names(picker));
        ListView list = picker.findViewById(R.id.country_lvcountry);
        RecyclerView hot = picker.findViewById(R.id.mRecyclerView);
        // texts reads laid-out children only, so the test waits until both the list and the
        // hot-brand RecyclerView have drawn rows.
        Host.waitFor(() -> list.getChildCount() > 3 && hot.getChildCount() > 0);
        // A letter header appears only above the first brand of its letter: 宝马 and 奔驰 share one
        // "B".
        assertEquals(Arrays.asList("A", "奥迪", "B", "宝马", "奔驰"), texts(list, R.id.catalog, R.id.title).subList(0, 5));
        assertEquals(Arrays.asList("奥迪", "宝马", "奔驰", "大众", "丰田"), texts(hot, R.id.mTvTitle));

        SideBar bar = picker.findViewById(R.id.sidrbar);
        // y sits halfway into the second of 27 equal slices of the bar; a 540-pixel bar gives y =
        // 30. The list then starting at 宝马 shows that this touch lands on the B section.
        float y = bar.getHeight() * 1.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        Host.waitFor(() -> list.getFirstVisiblePosition() > 0);
        assertEquals("宝马", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // The 不限 option is offered to this caller, while the valuation form's picker hides it.
        assertTrue(picker.findViewById(R.id.mTvUnlimited).isShown());
        picker.findViewById(R.id.mTvUnlimited).performClick();
        // Choosing 不限 resets the caller's label to the plain 品牌 text in the expected colour.
        Host.deliver(tab, request, picker);
        assertEquals("品牌", Host.text(tab, R.id.mTvBrand));
        assertEquals(0xffc40d23, ((TextView) tab.findViewById(R.id.mTvBrand)).getCurrentTextColor());
    }

    @Test
    public void keywordSearchNarrowsBrandsAndHotBrandsAndNoMatchShowsTheEmptyFooter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab index 2 is another tab with a brand row, so the same picker is tested from a second
        // caller.
        main.setSelect(2);
        Activity tab = main.getLocalActivityManager().getCurrentActivity();
        tab.findViewById(R.id.mLayBrand).performClick();
        SelectBrandActivity picker = build(Host.started(tab, SelectBrandActivity.class));
        ListView list = picker.findViewById(R.id.country_lvcountry);
        EditText search = picker.findViewById(R.id.filter_edit);
        // The search box gets focus before the text is set, and the search editor action then runs
        // the filter.
        shadowOf(picker).setCurrentFocus(search);
        search.setText("b");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Filtering is asynchronous, so the test waits for the narrowed count before checking the
        // names.
        Host.waitFor(() -> names(picker).size() == 3);
        assertEquals(Arrays.asList("宝马", "奔驰", "本田"), names(picker));
        RecyclerView hot = picker.findViewById(R.id.mRecyclerView);
        Host.waitFor(() -> texts(hot, R.id.mTvTitle).size() == 2);
        // Hot brands narrow too, and 本田 drops out because it is not among the hot brands listed in
        // the first test.
        assertEquals(Arrays.asList("宝马", "奔驰"), texts(hot, R.id.mTvTitle));
        assertEquals(0, list.getFooterViewsCount());

        // A query that matches nothing empties the list and adds one footer, while the earlier
        // matching query left none.
        search.setText("zz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitFor(() -> list.getFooterViewsCount() == 1);
        assertTrue(names(picker).isEmpty());
    }

    @Test
    public void aHotBrandTappedForTheDealerListReturnsTheBrandAlone() {
        DealerActivity dealer = Host.open(Host.tapHomeMenu("经销商"), DealerActivity.class).get();
        dealer.findViewById(R.id.mLayBrand).performClick();
        Intent request = Host.started(dealer, SelectBrandActivity.class);
        SelectBrandActivity picker = build(request);
        // The hot brand is tapped in the RecyclerView. For the dealer caller the picker finishes
        // without opening a series picker, and its result carries a brand_id and no series_id.
        Pickers.tapUntilTaken(picker, picker.findViewById(R.id.mRecyclerView), R.id.mLayout, "丰田");
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).peekNextStartedActivity());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("5", result.getStringExtra("brand_id"));
        assertNull(result.getStringExtra("series_id"));
        Host.deliver(dealer, request, picker);
        assertEquals("丰田", Host.text(dealer, R.id.mTvBrand));
    }

    @Test
    public void withoutIsSelectTheChosenBrandSeriesAndModelTravelBackToTheCaller() {
        CarValuationActivity form = Host.open(Host.tapHomeMenu("爱车估价"), CarValuationActivity.class).get();
        form.findViewById(R.id.mTvCarMsg).performClick();
        Intent request = Host.started(form, SelectBrandActivity.class);
        SelectBrandActivity picker = build(request);
        // This caller gets no 不限 option, and tapping a brand starts the series picker instead of
        // finishing.
        assertFalse(picker.findViewById(R.id.mTvUnlimited).isShown());
        Pickers.tapBrand(picker, "奥迪");
        Intent seriesRequest = Host.started(picker, SelectSeriesActivity.class);
        SelectSeriesActivity series = Robolectric.buildActivity(SelectSeriesActivity.class, seriesRequest).setup().get();
        RecyclerView seriesList = series.findViewById(R.id.mRecyclerView);
        // texts reads both ids, so group rows and series rows come back interleaved in display
        // order, five in all.
        Host.waitFor(() -> seriesList.getChildCount() == 5);
        assertEquals(Arrays.asList("一汽-大众奥迪", "奥迪A4L", "奥迪Q5L", "奥迪(进口)", "奥迪Q7"), texts(seriesList, R.id.mTvRoot, R.id.mTvName));
        assertFalse(series.findViewById(R.id.mTvUnlimited).isShown());
        Pickers.tapUntilTaken(series, seriesList, R.id.mLayout, "奥迪A4L");

        Intent modelRequest = Host.started(series, SelectModelActivity.class);
        SelectModelActivity model = Robolectric.buildActivity(SelectModelActivity.class, modelRequest).setup().get();
        RecyclerView models = model.findViewById(R.id.mRecyclerView);
        // Model years and models share the list the same way, each year row followed by its
        // models.
        Host.waitFor(() -> models.getChildCount() == 5);
        assertEquals(Arrays.asList("2019款", "2019款 40 TFSI 进取型", "2019款 45 TFSI quattro 个性运动版", "2018款",
                "2018款 30周年 40 TFSI 时尚型"), texts(models, R.id.mTvRoot, R.id.mTvIncomeB));
        Pickers.tap(models, R.id.mLayout, "2019款 40 TFSI 进取型");
        // Results are delivered from the innermost picker outward, model to series and then series
        // to brand picker. Only then does the brand picker's result carry all three ids and the
        // guide price.
        Host.deliver(series, modelRequest, model);
        Host.deliver(picker, seriesRequest, series);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("1", "1", "1", "30.58万"), Arrays.asList(result.getStringExtra("brand_id"),
                result.getStringExtra("series_id"), result.getStringExtra("model_id"), result.getStringExtra("basic_guide_price")));
        Host.deliver(form, request, picker);
        // The caller's label joins brand, series and model names with spaces.
        assertEquals("奥迪 奥迪A4L 2019款 40 TFSI 进取型", Host.text(form, R.id.mTvCarMsg));
    }
}
