package com.elratix.car;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.elratix.car.app.App;
import com.elratix.car.server.BackendServer;
import com.webxh.common.camerasdk.PhotoPickActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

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

    /** Builds the main screen and taps the bottom-bar tab with the given id; returns the tab's screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openTab(int tabId) {
        server();
        allowActivityGroup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        return (T) main.getLocalActivityManager().getCurrentActivity();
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
        tapHomeMenu(home, title);
        return home;
    }

    /** Waits for the home menu cell with that title and taps it. */
    public static void tapHomeMenu(Activity home, String title) {
        RecyclerView menu = home.findViewById(R.id.mMenu);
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
    }

    /** Scrolls the list to its last row and waits for the load-more footer to say the list has ended. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> find(list, TextView.class, "没有更多数据了") != null);
    }

    /**
     * Scrolls the list to that row while a socket takes the next page's request and never answers:
     * pull-to-refresh stays off until the socket closes and the request fails. Returns the footer
     * that says so; App.HOST points at the server stand-in again.
     */
    public static TextView failNextPage(RecyclerView list, SwipeRefreshLayout swipe, int row) {
        try (ServerSocket silent = new ServerSocket(0)) {
            App.HOST = "http://127.0.0.1:" + silent.getLocalPort();
            list.scrollToPosition(row);
            waitFor(() -> !swipe.isEnabled());
            settle();
            if (swipe.isEnabled()) {
                throw new AssertionError("pull-to-refresh came back before the page");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server();
        waitFor(() -> find(list, TextView.class, "加载失败") != null);
        if (!swipe.isEnabled()) {
            throw new AssertionError("pull-to-refresh stayed off after the page failed");
        }
        return find(list, TextView.class, "加载失败");
    }

    /** Taps a date field, sets that day in the date picker it opens and presses 确定; returns the picker. */
    public static DatePicker pickDate(View field, int year, int month, int day) {
        field.performClick();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DatePicker picker = find(root, DatePicker.class, null);
        picker.updateDate(year, month, day);
        find(root, Button.class, "确定").performClick();
        return picker;
    }

    /** The first shown view of the class (showing the text, when one is given) under root; null if none. */
    public static <T extends View> T find(View root, Class<T> cls, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (cls.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A private field of the app's object, for waiting on a reply that shows nothing yet. */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants what the photo picker asks for (storage, phone state, camera). */
    public static void grantPhotoPermissions() {
        shadowOf(App.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Puts a small JPEG in the pictures folder, picks it in the picker the caller started and hands it back. */
    public static void pickPicture(Activity caller) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "photo.jpg"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PhotoPickActivity picker = open(caller, PhotoPickActivity.class).get();
        View root = picker.getWindow().getDecorView();
        find(root, GridView.class, null).performItemClick(null, 0, 0);
        find(root, Button.class, null).performClick();
        deliver(caller, picker.getIntent(), picker);
    }
}
