package com.elratix.car.main.tab5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elratix.car.Host;
import com.elratix.car.MainActivity;
import com.elratix.car.R;
import com.elratix.car.app.App;
import com.elratix.car.entity.UserEntity;
import com.elratix.car.main.tab5.issueCar.selectBrand.Pickers;
import com.elratix.car.main.tab5.issueCar.selectBrand.SelectBrandActivity;
import com.elratix.car.main.tab5.issueCar.selectModel.SelectModelActivity;
import com.elratix.car.main.tab5.issueCar.selectSeries.SelectSeriesActivity;
import com.elratix.car.web.MyWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Shared steps of the Mine tab's tests: log in, open the tab, a row or the profile, pick a car, a place, a list entry. */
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

    /**
     * Taps the link with this text and javascript:android call (e.g. "editCar('15')") on the page that the web
     * screen loaded: checks the server's page carries it, then makes the call (Robolectric's WebView runs no script).
     */
    public static void tapPageLink(MyWebViewActivity page, String text, String call) {
        WebView web = page.findViewById(R.id.mWebView);
        String html = http(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("<a href=\"javascript:android." + call + "\">" + text + "</a>"));
        String arg = call.replaceAll("^\\w+\\('?|'?\\)$", "");
        callPage(page, call.substring(0, call.indexOf('(')), arg.isEmpty() ? new String[0] : new String[]{arg});
    }

    /** Makes a page script's window.android call on the web screen. */
    public static void callPage(MyWebViewActivity page, String name, String... args) {
        Object js = shadowOf((WebView) page.findViewById(R.id.mWebView)).getJavascriptInterface("android");
        try {
            Method method = js.getClass().getMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[]{String.class});
            method.setAccessible(true);
            method.invoke(js, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Setup only: stores the seeded user with this phone (password 123456) as a login does. */
    public static void login(String phone) {
        JsonObject reply = api("login", "phone", phone, "password", "e10adc3949ba59abbe56e057f20f883e");
        App.saveAsPerson(RuntimeEnvironment.getApplication(), new Gson().fromJson(reply.get("data"), UserEntity.class));
    }

    /** Stores the user with this phone and opens the 我的 tab. */
    public static MineActivity mine(String phone) {
        login(phone);
        return mineTab();
    }

    /** Builds the main screen, taps the 我的 tab and waits for the menu reply. */
    public static MineActivity mineTab() {
        MineActivity mine = mineTabBeforeItsMenu();
        Host.waitFor(() -> Host.text(mine, R.id.mTvLevel).length() > 0);
        return mine;
    }

    /** Builds the main screen and taps the 我的 tab; the menu reply is not handled yet. */
    public static MineActivity mineTabBeforeItsMenu() {
        Host.allowActivityGroup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mTvTabMine).performClick();
        return (MineActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Opens the 我的 tab and taps the row (opening the tools panel first if needed). */
    public static MineActivity tapMineRow(int rowId) {
        MineActivity mine = mineTab();
        View row = mine.findViewById(rowId);
        if (!row.isShown()) {
            mine.findViewById(R.id.mLayTool).performClick();
        }
        assertTrue(row.isShown());
        row.performClick();
        return mine;
    }

    /** Taps the head and waits until the profile it opens has loaded the user's phone. */
    public static <T extends Activity> T profile(MineActivity mine, Class<T> cls) {
        assertTrue(mine.findViewById(R.id.mLayHead).isShown());
        mine.findViewById(R.id.mLayHead).performClick();
        T profile = Host.open(mine, cls).get();
        Host.waitFor(() -> Host.text(profile, R.id.mTvPhone).length() > 0);
        return profile;
    }

    /** Checks what the views show: view id, text, view id, text... */
    public static void shows(Activity activity, Object... idAndText) {
        for (int i = 0; i < idAndText.length; i += 2) {
            assertEquals(idAndText[i + 1], Host.text(activity, (Integer) idAndText[i]));
        }
    }

    /** Hands the pending permission request its answer from the granted state, as the system does. */
    public static void answerPermissionRequest(Activity activity) {
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** Taps the shown list, grid or card row with this text, once loaded. */
    public static void tapRow(View root, String text) {
        View[] found = new View[1];
        Host.waitFor(() -> (found[0] = Host.find(root, TextView.class, text)) != null);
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

    /** Picks CAR through the brand, series and model pickers, handing each result back. */
    public static void pickCar(Activity form) {
        form.findViewById(R.id.mTvCarMsg).performClick();
        SelectBrandActivity brand = Host.open(form, SelectBrandActivity.class).get();
        Pickers.tapBrand(brand, "奥迪");
        Activity series = Host.open(brand, SelectSeriesActivity.class).get();
        Pickers.tapUntilTaken(series, series.getWindow().getDecorView(), R.id.mLayout, "奥迪A4L");
        Activity model = Host.open(series, SelectModelActivity.class).get();
        Pickers.tap(model.getWindow().getDecorView(), R.id.mLayout, "2019款 40 TFSI 进取型");
        Host.deliver(series, model.getIntent(), model);
        Host.deliver(brand, series.getIntent(), series);
        Host.deliver(form, brand.getIntent(), brand);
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
