package com.elratix.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.view.View;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.elratix.car.app.App;
import com.elratix.car.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The host's part under Robolectric, shared by the tests and the launcher (DESIGN section 3). */
public final class Host {
    private static BackendServer server;
    private static App serverApp;

    private Host() {
    }

    /** Starts the server stand-in, fresh from its seed for each test, on a free loopback port. */
    public static BackendServer server() {
        if (serverApp != App.app) {
            if (server != null) {
                server.stop();
            }
            server = BackendServer.start(0);
            serverApp = App.app;
        }
        App.HOST = "http://127.0.0.1:" + server.getPort();
        return server;
    }

    /** Lets activities start inside an ActivityGroup: the sdk-sandbox context flag goes off. */
    public static void allowActivityGroup() {
        try {
            FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
            flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
            Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
            field.setAccessible(true);
            field.set(null, flags);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; replies come from worker threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets pending replies arrive for a short while (for cases where nothing must change). */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The intent the activity started last, checked to target the given class. */
    public static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Builds, as the system would, the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup();
    }

    /** Hands the result of the activity built from the request intent back to its caller. */
    public static void deliver(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Builds MainActivity, waits for the home menu and taps the cell with that title; returns the home tab. */
    public static com.elratix.car.main.tab1.HomePageActivity tapHomeMenu(String title) {
        allowActivityGroup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.elratix.car.main.tab1.HomePageActivity home =
                (com.elratix.car.main.tab1.HomePageActivity) main.getLocalActivityManager().getCurrentActivity();
        android.support.v7.widget.RecyclerView menu = home.findViewById(R.id.mMenu);
        View[] cell = new View[1];
        waitFor(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                if (title.equals(((TextView) child.findViewById(R.id.mTvTitle)).getText().toString())) {
                    cell[0] = child.findViewById(R.id.mLayout);
                    return true;
                }
            }
            return false;
        });
        cell[0].performClick();
        return home;
    }

    /** Types seeded user 1 into the login screen, presses its button and waits until the screen closes. */
    public static void logIn(Activity login) {
        ((TextView) login.findViewById(R.id.mEtPhone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.mEtPassWord)).setText("123456");
        login.findViewById(R.id.mBtnLogin).performClick();
        waitFor(login::isFinishing);
    }

    /** Taps a date field, sets that day in the date picker it opens and presses 确定; returns the picker. */
    public static DatePicker pickDate(View field, int year, int month, int day) {
        field.performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DatePicker picker = (DatePicker) find(root, DatePicker.class, null);
        picker.updateDate(year, month, day);
        find(root, Button.class, "确定").performClick();
        return picker;
    }

    private static View find(View view, Class<?> cls, String text) {
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), cls, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
