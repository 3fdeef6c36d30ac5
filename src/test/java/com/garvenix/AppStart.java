/*
 * Launches the app through its launcher activity under Robolectric and waits until the main list
 * has items. It then taps each item in the bottom navigation bar, prints the visible texts of each
 * screen and saves a PNG of it. Device.launch reuses launch to open the app in other tests. main
 * runs the same test without a build tool's test runner.
 */
package com.garvenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garvenix.activity.MainActivity;
import com.garvenix.widget.BottomNavigationBarItem;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the stand-in backend, then the app from its launcher as a device would run it,
 * printing what each screen shows and saving a screenshot of each into target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class AppStart {

    public static void main(String[] args) {
        // The process exits with 0 when every test passes and 1 otherwise, and each failure's
        // stack trace is printed first.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        final MainActivity main = launch();
        // Device.waitFor keeps running the main looper, because list data arrives from network
        // calls answered on other threads.
        Device.waitFor(() -> main.findViewById(R.id.rv_list) != null
                && ((RecyclerView) main.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0);
        ViewGroup bar = main.findViewById(R.id.bottomNavigationBar);
        String[] tabs = {"home", "circle", "messages", "mine"};
        // i walks every child of the bar, while tab counts only BottomNavigationBarItem children,
        // so other children in the bar are skipped when naming screenshots.
        for (int i = 0, tab = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof BottomNavigationBarItem) {
                Device.tap(bar.getChildAt(i));
                // A condition that is true at once runs the main looper for a single 100ms slice,
                // letting the tapped tab finish loading before its screen is captured.
                Device.waitFor(() -> true);
                show(main, "main-" + tabs[tab++]);
            }
        }
    }

    /** From the launcher, as a device starts the app, to the activity the launcher opens. */
    public static MainActivity launch() throws Exception {
        // Resets the backend data, app globals and device setup so each run starts like a fresh
        // process.
        Device.prepare();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("backend: " + Device.backend().baseUrl());
        System.out.println("application: " + app.getClass().getName());
        // The launch intent resolves to the manifest's launcher activity, which the next line
        // builds by class name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Robolectric records activities started by the launcher instead of opening them, so the
        // next intent is taken from the shadow and MainActivity is built from it.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println(launcher.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + name + ")\n" + Device.texts(root));
        // Bitmap.createBitmap rejects a width or height of 0, so each dimension is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if it is missing, before the file is opened for writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
