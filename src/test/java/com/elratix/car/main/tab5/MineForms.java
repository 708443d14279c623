package com.elratix.car.main.tab5;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.main.tab5.issueCar.selectModel.SelectModelActivity;
import com.elratix.car.main.tab5.issueCar.selectSeries.SelectSeriesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** Shared steps of the Mine tab's form tests: log in, tap a row, pick a date, a car, a list entry. */
public final class MineForms {
    public static final String CAR = "奥迪 奥迪A4L 2019款 40 TFSI 进取型";

    private MineForms() {
    }

    /** POSTs fields (name, value, ...) to a stand-in method, or GETs a page by URL; gives the reply text. */
    public static String http(String method, String... kv) {
        try {
            boolean page = method.startsWith("http");
            HttpURLConnection c = (HttpURLConnection) new URL(page ? method : App.HOST + "/api/" + method).openConnection();
            if (!page) {
                StringBuilder body = new StringBuilder();
                for (int i = 0; i < kv.length; i += 2) {
                    body.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
                }
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return s.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static JsonObject api(String method, String... kv) {
        return new JsonParser().parse(http(method, kv)).getAsJsonObject();
    }

    /** Setup only: stores the seeded user with this phone as a login does. */
    public static void login(String phone) {
        JsonObject reply = api("login", "phone", phone, "password", "e10adc3949ba59abbe56e057f20f883e");
        App.saveAsPerson(RuntimeEnvironment.getApplication(), new Gson().fromJson(reply.get("data"), UserEntity.class));
    }

    /** Builds the main screen, shows the Mine tab and taps the row (opening the tools panel first if needed). */
    public static MineActivity tapMineRow(int rowId) {
        Host.allowActivityGroup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setSelect(4);
        MineActivity mine = (MineActivity) main.getLocalActivityManager().getCurrentActivity();
        View row = mine.findViewById(rowId);
        if (!row.isShown()) {
            mine.findViewById(R.id.mLayTool).performClick();
        }
        assertTrue(row.isShown());
        row.performClick();
        return mine;
    }

    /** Taps the row until its screen starts: the double-tap guard refuses taps within a second. */
    private static Intent tapUntilStarted(Activity from, String text, Class<? extends Activity> cls) {
        Host.waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
            tapRow(from.getWindow().getDecorView(), text);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return Host.started(from, cls);
    }

    /** Sets the open date picker to this day and confirms. */
    public static void pickDate(int year, int month, int day) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((DatePicker) find(root, DatePicker.class, null)).updateDate(year, month - 1, day);
        find(root, Button.class, "确定").performClick();
    }

    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** Taps the shown list, grid or card row with this text, once loaded. */
    public static void tapRow(View root, String text) {
        View[] found = new View[1];
        Host.waitFor(() -> (found[0] = find(root, TextView.class, text)) != null);
        for (View v = found[0]; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.getId() == R.id.mLayout) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row holds " + text);
    }

    /** The first shown view of the class (with this text, when given) under root. */
    public static View find(View root, Class<?> cls, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), cls, text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Picks CAR through the brand, series and model pickers, handing each result back. */
    public static void pickCar(Activity form) {
        form.findViewById(R.id.mTvCarMsg).performClick();
        Intent toBrand = Host.started(form, SelectBrandActivity.class);
        Activity brand = Robolectric.buildActivity(SelectBrandActivity.class, toBrand).setup().get();
        Intent toSeries = tapUntilStarted(brand, "奥迪", SelectSeriesActivity.class);
        Activity series = Robolectric.buildActivity(SelectSeriesActivity.class, toSeries).setup().get();
        Intent toModel = tapUntilStarted(series, "奥迪A4L", SelectModelActivity.class);
        Activity model = Robolectric.buildActivity(SelectModelActivity.class, toModel).setup().get();
        tapRow(model.getWindow().getDecorView(), "2019款 40 TFSI 进取型");
        Host.deliver(series, toModel, model);
        Host.deliver(brand, toSeries, series);
        Host.deliver(form, toBrand, brand);
    }

    /** Opens the place picker (once the provinces have come) and picks province then city. */
    public static void pickCity(Activity form, int rowId, String province, String city) {
        Host.waitFor(() -> {
            form.findViewById(rowId).performClick();
            return popup() != null;
        });
        View popup = popup();
        tapRow(popup, province);
        tapRow(popup, city);
    }

    /** Picks the entry with this text in the open list popup. */
    public static void pickInPopup(String text) {
        tapRow(popup(), text);
    }
}
