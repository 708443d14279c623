/*
 * Drives the app the way a user would, inside Robolectric with native graphics on a fixed
 * 360x720dp xhdpi screen. start moves through the screens in a fixed order, and each hand-off
 * waits on a condition the next step needs. show lays out, prints and renders a given activity
 * window, and calls print to walk the view tree. rows counts list items across a view tree, and
 * that count is how start tells that the main screen's data has arrived.
 */
package com.elratix.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elratix.car.main.tab5.SplashActivity;
import com.elratix.car.main.tab5.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the program as a user would (not part of the test run: README's start command):
 * splash, welcome guide, main screen; prints each screen's visible texts and writes a screenshot
 * of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Host.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash);
        // Advances the main looper's clock by two seconds so that work posted for that span runs;
        // that has to happen before the welcome screen can be opened from the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity welcome = Host.open(splash, WelcomeActivity.class).get();
        // Reads the welcome activity's private "views" list by reflection and takes its first
        // page, so the wait below can watch that image.
        ImageView firstPage = (ImageView) ((List<?>) Host.field(welcome, "views")).get(0);
        // Without this wait the welcome screenshot could be taken before the first page image is
        // set.
        Host.waitFor(() -> firstPage.getDrawable() != null);
        show("welcome", welcome);
        welcome.findViewById(R.id.mTvOpen).performClick();
        // Called before MainActivity is created, as in the other tests that build the tabbed main
        // screen.
        Host.allowActivityGroup();
        MainActivity main = Host.open(welcome, MainActivity.class).get();
        // More than two list items across the whole window is the sign that at least some of the
        // main screen's lists are filled.
        Host.waitFor(() -> rows(main.getWindow().getDecorView()) > 2);
        // The deadline is fixed once, outside the lambda, so the wait lasts about three seconds of
        // real time and gives remaining images and lists a chance to finish.
        long end = System.currentTimeMillis() + 3000;
        Host.waitFor(() -> System.currentTimeMillis() > end);
        show("main", main);
    }

    /**
     * Sums the adapter item counts of every RecyclerView in the tree, depth first; other views add
     * 0. For example, a menu of 8 and a car list of 6 give 14.
     */
    private static int rows(View view) {
        int count = view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                ? ((RecyclerView) view).getAdapter().getItemCount() : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += rows(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /**
     * 720 pixels is 360dp at xhdpi's 2x density, and 1440 matches the 720dp height; the main
     * screen gets 2800 so its long page fits. Measure and layout must run before draw, or views
     * would have zero size and the PNG would be empty. The PNG quality value is ignored because
     * PNG is lossless.
     */
    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int height = activity instanceof MainActivity ? 2800 : 1440;
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, height);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(720, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree. Non-empty text of any
     * TextView subclass, such as buttons and edit boxes, is printed in tree order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
