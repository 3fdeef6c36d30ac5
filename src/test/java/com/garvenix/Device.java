package com.garvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.ReportActivity;
import com.garvenix.activity.SignInActivity;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.BeaconHelper;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.NotificationHelper;
import com.garvenix.util.UpdateManager;
import com.garvenix.widget.BottomNavigationBarItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/** The device the app runs on in tests and the start: the stand-in backend, permissions, Play services. */
public final class Device {

    private static BackendServer server;
    private static Application preparedApp;

    private Device() {
    }

    /** Starts the stand-in backend once per JVM and points ApiClient at it. */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            server = new BackendServer();
            System.setProperty("garvenix.api", server.start(0));
            System.setProperty("garvenix.shortener", server.baseUrl() + "urlshortener/v1/url");
        }
        return server;
    }

    /** A US SIM, the launcher's permission and the Play services package, as a phone would have them. */
    public static void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A test's first call (each test has an application of its own): whatever ran before, the backend, which
        // lives as long as the JVM, starts from its seed and the app's globals are empty, as in a fresh process.
        if (app != preparedApp) {
            backend().reset();
            AppGlobals.userId = null;
            AppGlobals.token = null;
            AppGlobals.selectedImages = new ArrayList<>();
            AppGlobals.imageSelectConfig = null;
            preparedApp = app;
        }
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Each test starts as a fresh app process does: ButterKnife lets taps through (a test that ends right after a
        // tap never runs the task that lets them through again), and no helper holds an earlier test's context.
        set(DebouncingOnClickListener.class, "enabled", true);
        for (Class<?> helper : new Class<?>[]{LocalDatabase.class, UpdateManager.class, NotificationHelper.class, BeaconHelper.class}) {
            set(helper, "instance", null);
        }
    }

    private static void set(Class<?> type, String staticField, Object value) throws Exception {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }

    /** The texts a person sees on a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * A finger's tap (or long press) on the middle of the part of a view that shows, sent through its window's root;
     * where a scrolling parent holds the view partly or wholly out of sight, the finger first drags it into sight.
     */
    public static void touch(View view, boolean longPress) {
        reveal(view);
        Rect at = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(at)) {
            throw new AssertionError("not on screen: " + view);
        }
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.exactCenterX(), at.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + 100 : 50));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.exactCenterX(), at.exactCenterY(), 0));
        frames(root, 700);
    }

    /** The screen's frames for this long: time passes and the window draws each frame, which moves its scrolls on. */
    private static void frames(View root, long millis) {
        Canvas screen = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (long shown = 0; shown < millis; shown += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(screen);
        }
    }

    /**
     * Slow drags until the view shows whole, each by at most a third of the window, on its nearest parent in sight
     * that scrolls, else on its nearest parent in sight (whose scrolling parent then takes the drag).
     */
    private static void reveal(View view) {
        Rect shown = new Rect();
        Rect box = new Rect();
        int[] at = new int[2];
        View root = view.getRootView();
        for (int moves = 0; moves < 30; moves++) {
            if (view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()) {
                return;
            }
            View holder = null;
            for (View parent = view; parent.getParent() instanceof View; ) {
                parent = (View) parent.getParent();
                boolean scrolls = parent.canScrollVertically(1) || parent.canScrollVertically(-1);
                if (parent.getGlobalVisibleRect(shown) && (holder == null || scrolls)) {
                    holder = parent;
                    box.set(shown);
                    if (scrolls) {
                        break;
                    }
                }
            }
            if (holder == null) {
                return;
            }
            view.getLocationInWindow(at);
            int away = at[1] + view.getHeight() / 2 - box.centerY();
            int drag = Math.max(-root.getHeight() / 3, Math.min(root.getHeight() / 3, away));
            int top = at[1];
            drag(root, box.centerX(), box.centerY(), -drag);
            view.getLocationInWindow(at);
            if (at[1] == top) {
                return;
            }
        }
    }

    /** A finger pressed at (x, y) of the window's root, moved slowly by dy and held still before it lifts (no fling). */
    private static void drag(View root, float x, float y, int dy) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the key the keyboard shows for the field: the action its EditorInfo offers, else Enter's new line. */
    public static void pressKey(EditText field) {
        EditorInfo offered = new EditorInfo();
        InputConnection input = field.onCreateInputConnection(offered);
        if ((offered.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            input.commitText("\n", 1);
        } else {
            input.performEditorAction(offered.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a rating bar's star (1 to its number of stars), a little right of the star's middle. */
    public static void rate(RatingBar bar, int star) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (star - 0.25f) / bar.getNumStars();
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragging down across a view from near its top (as a pull to refresh), through its window. */
    public static void dragDown(View view, int distance) {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        float x = at[0] + view.getWidth() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, at[1] + 10, 0));
        for (int y = 10; y <= 10 + distance; y += distance / 4) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, at[1] + y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, at[1] + 10 + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pressed on the middle of the part of a view that shows and dragged slowly by dy (see drag). */
    public static void drag(View view, int dy) {
        Rect at = new Rect();
        view.getGlobalVisibleRect(at);
        drag(view.getRootView(), at.exactCenterX(), at.exactCenterY(), dy);
    }

    /** The backend's row of a table whose key has the value, or null. */
    public static JsonObject row(String table, String key, String value) throws Exception {
        for (JsonElement e : backend().table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && row.get(key).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The reviews the backend holds for a place (type 0 food, 1 travel), oldest first. */
    public static List<JsonObject> reviews(String type, String shopId) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : backend().table("reviews")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("type").getAsString().equals(type) && r.get("shop_id").getAsString().equals(shopId)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Signs the user in as SignInActivity leaves it: the account's JSON in user_info, its id in AppGlobals. */
    public static void signIn(JsonObject user) throws Exception {
        JGApplication.getInstance().getConfigUtil().putValue("user_info", user.toString().replace("~/", backend().baseUrl()));
        AppGlobals.userId = user.get("id").getAsString();
    }

    /** Signs the backend's user with this id in (see signIn(JsonObject)). */
    public static void signIn(String id) throws Exception {
        signIn(row("users", "id", id));
    }

    /** A new sign-in screen with the phone and password typed in and "sign in" tapped. */
    public static SignInActivity signInWith(String tel, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class, new Intent()).setup().get();
        type(activity, R.id.edt_account, tel);
        type(activity, R.id.edt_pwd, password);
        tap(activity, R.id.btn_sign_in);
        return activity;
    }

    /** Types the text into the activity's EditText with this id. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger's tap once the screen has settled (ButterKnife takes one click per loop), which then settles. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        touch(view, false);
    }

    /** A tap (see tap(View)) on the activity's view with this id. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A tap (see tap(View)) on the activity's shown view that reads the text. */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        tap(view);
    }

    /** The first shown view of a view tree that reads the text, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the given one started next (it must be of this type), created as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The next of the app's own screens started from this one, waited for where it starts on a server's answer; the
     * system's permission prompts, which the app's screens may start at any time, are passed over.
     */
    public static Intent started(Activity from) throws Exception {
        ShadowActivity activity = shadowOf(from);
        Callable<Boolean> screen = () -> {
            while (activity.peekNextStartedActivity() != null && activity.peekNextStartedActivity().getComponent() == null) {
                activity.getNextStartedActivity();
            }
            return activity.peekNextStartedActivity() != null;
        };
        if (!screen.call()) {
            waitFor(screen);
        }
        return activity.getNextStartedActivity();
    }

    /** The view with this id of the dialog shown last. */
    public static <T extends View> T dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The list's adapter, as the app's lists (BaseQuickAdapter) have it. */
    public static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Where the stand-in's short link in a text sends a browser that opens it (the Location of its redirect). */
    public static String shortLinkTarget(String text) throws Exception {
        HttpURLConnection open = (HttpURLConnection) new URL(text.substring(text.indexOf(backend().baseUrl() + "s/")).split("\\s")[0]).openConnection();
        open.setInstanceFollowRedirects(false);
        assertEquals(302, open.getResponseCode());
        return open.getHeaderField("Location");
    }

    /** Ticks the first reason on a report screen and submits it; the report the backend then holds for the item. */
    public static JsonObject report(ReportActivity report) throws Exception {
        tapRow(report.findViewById(R.id.rv_report), 0, false);
        tap(report, R.id.btn_submit);
        waitFor(report::isFinishing);
        return row("reports", "info_id", report.getIntent().getStringExtra("id"));
    }

    /** Taps the bottom bar's tab at this index (0 home, 1 circle, 2 messages, 3 mine). */
    public static void tab(MainActivity main, int index) {
        ViewGroup bar = main.findViewById(R.id.bottomNavigationBar);
        for (int i = 0, tab = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof BottomNavigationBarItem && tab++ == index) {
                tap(bar.getChildAt(i));
            }
        }
    }

    /**
     * The app from its launcher, its first-run guides tapped away as a new user does: the home's opens Mine, whose own
     * guide opens the promotion (or, for a guest, the sign-in) screen, which the user leaves; then the home tab.
     */
    public static MainActivity launch() throws Exception {
        MainActivity main = AppStart.launch();
        ImageView guide = main.findViewById(R.id.iv_guide);
        if (guide.isShown()) {
            assertNotNull("the guide shows no picture", guide.getDrawable());
            touch(guide, false);
            touch(guide, false);
            started(main);
            tab(main, 0);
        }
        return main;
    }

    /** The app from its launcher (see launch()) on the Mine tab, the tab's views shown. */
    public static MainActivity mineTab() throws Exception {
        MainActivity main = launch();
        tab(main, 3);
        waitFor(() -> main.findViewById(R.id.iv_set) != null);
        return main;
    }

    /** A finger's tap (or long press) on a list's row at this position, once the list has laid it out. */
    public static void tapRow(RecyclerView list, int position, boolean longPress) throws Exception {
        waitFor(() -> !list.isLayoutRequested() && list.getLayoutManager().findViewByPosition(position) != null);
        touch(list.getLayoutManager().findViewByPosition(position), longPress);
    }
}
