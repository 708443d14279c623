package com.elratix.car.main.tab5.issueCar.selectBrand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.R;
import com.elratix.car.entity.BrandEntity;
import com.elratix.car.main.tab5.adapter.SortAdapter;
import com.elratix.car.main.tab5.issueCar.selectSeries.SelectSeriesActivity;

import java.util.List;

/** Steps shared by the car-list and picker tests: finding rows by their text and choosing in the pickers. */
public final class Pickers {
    private Pickers() {
    }

    /** The view with this id that shows the text (itself or inside), under root; null if none. */
    public static View find(View root, int id, String text) {
        if (root.getId() == id && shows(root, text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Waits until the view shows up and taps it. */
    public static void tap(View root, int id, String text) {
        View[] row = new View[1];
        Host.waitFor(() -> (row[0] = find(root, id, text)) != null);
        row[0].performClick();
    }

    /**
     * Taps the view in the picker (as tap does) until the picker takes it, opening the next picker or closing:
     * the app refuses a tap within a second of the last one.
     */
    public static void tapUntilTaken(Activity picker, View root, int id, String text) {
        Host.waitFor(() -> {
            tap(root, id, text);
            return picker.isFinishing() || shadowOf(picker).peekNextStartedActivity() != null;
        });
    }

    /** The brand list of a picker once loaded (sorted as shown). */
    public static List<BrandEntity.DatalistBean> brands(SelectBrandActivity picker) {
        ListView list = picker.findViewById(R.id.country_lvcountry);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return ((SortAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
    }

    /** Taps the brand's row in the list until the picker takes it. */
    public static void tapBrand(SelectBrandActivity picker, String name) {
        ListView list = picker.findViewById(R.id.country_lvcountry);
        List<BrandEntity.DatalistBean> brands = brands(picker);
        int position = 0;
        while (!brands.get(position).getBrand_name().equals(name)) position++;
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        tapUntilTaken(picker, row, R.id.mLayout, name);
    }

    /**
     * In the brand picker the caller started, taps the brand, then the series (null: 不限) in the series
     * picker, and hands both results back to the caller.
     */
    public static void pickSeries(Activity caller, String brand, String series) {
        SelectBrandActivity picker = Host.open(caller, SelectBrandActivity.class).get();
        tapBrand(picker, brand);
        SelectSeriesActivity seriesPicker = Host.open(picker, SelectSeriesActivity.class).get();
        View root = seriesPicker.getWindow().getDecorView();
        if (series == null) {
            tap(root, R.id.mTvUnlimited, "不限车系");
        } else {
            tapUntilTaken(seriesPicker, root, R.id.mLayout, series);
        }
        Host.deliver(picker, seriesPicker.getIntent(), seriesPicker);
        Host.deliver(caller, picker.getIntent(), picker);
    }
}
