package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.AppStart;
import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.bean.CollectionBean;
import com.garvenix.widget.BottomNavigationBarItem;
import com.garvenix.widget.dialog.AlertDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Mine's jobs J56–J62 (collections, the points mall, redemption, orders, tasks, promotion, my comments). */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Test
    public void j56CollectionsListEachTabOpenAndRemoveAnItem() throws Exception {
        final MyCollectionActivityNew collections = (MyCollectionActivityNew) open(mine("1"), R.id.tv_collection);
        ViewPager pager = collections.findViewById(R.id.viewPager);
        String[] types = {"five", "food", "travel", "group", "headline"};
        for (int i = types.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            final RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rv_collection);
            final BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) rv.getAdapter();
            final int count = collected("1", types[i]);
            Device.waitFor(() -> list.getData().size() == count && rv.getChildCount() > 0);
            assertTrue(count > 0);
            if (i > 0) {
                continue;
            }
            // The items tab: a row opens the item; its "cancel" removes the collection after the confirm.
            shadowOf(collections).clearNextStartedActivities();
            tap(rv.getChildAt(0));
            assertEquals(DetailActivity.class.getName(), shadowOf(collections).getNextStartedActivity().getComponent().getClassName());
            CollectionBean first = (CollectionBean) list.getData().get(0);
            tap(rv.getChildAt(0).findViewById(R.id.tv_cancel_collection));
            confirm();
            Device.waitFor(() -> collected("1", "five") == count - 1 && list.getData().size() == count - 1);
            for (JsonElement e : Device.backend().table("collections")) {
                assertFalse(first.getCollect_id().equals(string(e.getAsJsonObject(), "collect_id")));
            }
        }
    }

    // --- the device's part and the ways into Mine ---

    /** The main screen on its Mine tab, with a seeded user signed in as the app stores one. */
    private static MainActivity mine(String userId) throws Exception {
        Device.prepare();
        JsonObject stored = new JsonObject();
        for (JsonElement e : Device.backend().table("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(userId)) {
                for (String key : new String[]{"id", "im_user_id", "im_user_pwd", "tel", "nickname", "header_img", "sex",
                        "date_birth", "signature"}) {
                    stored.add(key, e.getAsJsonObject().get(key));
                }
            }
        }
        JGApplication.getInstance().getConfigUtil().putValue("user_info", stored.toString());
        MainActivity main = AppStart.launch();
        ViewGroup bar = main.findViewById(R.id.bottomNavigationBar);
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            if (bar.getChildAt(i) instanceof BottomNavigationBarItem) {
                bar.getChildAt(i).performClick();
                break;
            }
        }
        Device.waitFor(() -> main.findViewById(R.id.tv_collection) != null);
        return main;
    }

    /** Taps a view and returns the activity it starts, created as the system would. */
    private static Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** A finger's tap on the middle of a view, through the window's touch dispatch. */
    private static void tap(View view) throws Exception {
        // scrolled into sight first, as a user would
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a finger lifts for longer than a double tap takes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The "sure" of the app's confirm dialog now showing. */
    private static void confirm() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                dialog.findViewById(R.id.btn_right).performClick();
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** How many rows of a type the user has collected, as the backend holds them. */
    private static int collected(String userId, String type) throws Exception {
        int n = 0;
        for (JsonElement e : Device.backend().table("collections")) {
            JsonObject c = e.getAsJsonObject();
            n += userId.equals(string(c, "user_id")) && type.equals(string(c, "type")) ? 1 : 0;
        }
        return n;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
