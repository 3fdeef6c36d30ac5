/*
 * Launches the app and checks that the home tab's looping banner and feed list are filled from the
 * server's banners and fives tables. Banner pages are compared only by count. Feed items are
 * compared as sets of ids, so their order and any repeats are not checked.
 */
package com.garvenix;

import static org.junit.Assert.assertEquals;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.activity.MainActivity;
import com.garvenix.bean.DragHomeBean;
import com.garvenix.widget.loop.LoopViewPager;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The start: from the launcher to MainActivity, whose home tab shows the server's banner and feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherOpensTheHomeTabFilledFromTheServer() throws Exception {
        MainActivity main = AppStart.launch();
        final LoopViewPager banner = main.findViewById(R.id.loopVp);
        final BaseQuickAdapter<?, ?> feed = Device.adapter(main.findViewById(R.id.rv_list));
        // The assertions below hold only once both the banner and the feed have data, so the test
        // waits for both conditions together.
        Device.waitFor(() -> banner.getRealCount() > 0 && !feed.getData().isEmpty());

        assertEquals(Device.backend().table("banners").size(), banner.getRealCount());
        Set<String> served = new HashSet<>(), shown = new HashSet<>();
        for (JsonElement item : Device.backend().table("fives")) {
            served.add(item.getAsJsonObject().get("id").getAsString());
        }
        for (Object item : feed.getData()) {
            shown.add(((DragHomeBean) item).getId());
        }
        // Both sides are sets of id strings, so an extra, missing or changed id fails the test,
        // but order does not.
        assertEquals(served, shown);
    }
}
