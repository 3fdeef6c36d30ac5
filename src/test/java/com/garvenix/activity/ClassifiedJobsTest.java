/*
 * Robolectric tests that drive the app's home feed, category lists, search, item details,
 * publishing and the "mine" screens through the `Device` helpers, against a `BackendServer` whose
 * tables hold Gson `JsonObject` rows. Each test seeds or edits rows through `backend` and starts
 * `MainActivity` with `Device.launch`. It then moves between screens by tapping views and taking
 * the next started activity, waits for the asynchronous results, and asserts on view texts,
 * toasts, started intents and the rows the backend now holds. The private helpers at the end chain
 * the navigation: `category` opens a list and waits for its data, and `detail` taps a row by title
 * and waits for the detail to load. `lastRow`, `newUser` and `item` read or extend the backend
 * tables.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.bean.CommonListBean;
import com.garvenix.bean.DragHomeBean;
import com.garvenix.bean.SearchBean;
import com.garvenix.util.LocalDatabase;
import com.garvenix.widget.BottomNavigationBarItem;
import com.garvenix.widget.popwindow.SharePopWindow;
import com.alibaba.mobileim.IMServer;
import com.alibaba.mobileim.YWChattingActivity;
import com.alibaba.mobileim.conversation.YWConversation;
import com.garvenix.ywim.IMManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/** The home feed and the classifieds (J11–J24), from the app's start through its own screens. */
@RunWith(RobolectricTestRunner.class)
public class ClassifiedJobsTest {

    /**
     * The handle on the backend's tables, taken afresh in `setUp` before every test. Tests and the
     * instance helpers `lastRow` and `newUser` read and add rows through it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // The device is prepared first; the backend handle is read only after this call.
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void j11TheFeedRefreshesOnAPullPagesOnScrollingSortsNearbyByPositionAndOpensADetail() throws Exception {
        // The location permissions and the enabled network provider are set up before
        // `Device.launch`, so they are already in place when `MainActivity` starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = Device.launch();
        // The position is simulated only after launch. The nearby tab, opened later, is expected
        // to list "两室一厅出租" first, and its row opens item "14".
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.14);
        here.setLongitude(-118.03);
        shadowOf(locations).simulateLocation(here);
        // `fresh` is the list of the first home tab, position 0, found through the pager's
        // fragment tag by `feed`.
        final RecyclerView fresh = feed(main, 0);
        Device.waitFor(() -> fresh.getAdapter().getItemCount() > 1);
        // The new item is a copy of row "13" with its own id and a later `create_time` than the
        // copies below, so after the pull it is expected at the head of the feed.
        JsonObject news = item("13").deepCopy();
        news.addProperty("id", "1301");
        news.addProperty("title", "超市招收银员");
        news.addProperty("create_time", "2026-12-31 08:00");
        backend.table("fives").add(news);
        List<JsonObject> older = new ArrayList<>();
        // Twenty older copies get ids from `1310 + i`: i = 0 gives "1310" and i = 19 gives "1329".
        // They make the table larger than what the refresh shows, so scrolling has to load more
        // rows.
        for (int i = 0; i < 20; i++) {
            older.add(news.deepCopy());
            older.get(i).addProperty("id", String.valueOf(1310 + i));
            older.get(i).addProperty("create_time", "2026-11-01 08:00");
            backend.table("fives").add(older.get(i));
        }
        View refresh = main.findViewById(R.id.refreshLayout);
        // A downward drag of 800 on the refresh layout is the pull that reloads the feed. The wait
        // then holds until the first row's title is the new item's.
        Device.dragDown(refresh, 800);
        Device.waitFor(() -> ((DragHomeBean) Device.adapter(fresh).getData().get(0)).getTitle().equals("超市招收银员"));
        // Slow drags up the list, as a finger pages through the feed (its header folds first), until the next page loads;
        // then back down until the header with its tabs has unfolded.
        for (int drags = 0; drags < 200 && Device.adapter(fresh).getData().size() < backend.table("fives").size(); drags++) {
            // The loop ends after 200 drags even if the feed never catches up; the wait after it
            // then decides the outcome.
            Device.drag(refresh, -300);
            Device.waitFor(() -> true);
        }
        Device.waitFor(() -> Device.adapter(fresh).getData().size() == backend.table("fives").size());
        // Dragging back down is capped at 200 drags and stops as soon as `scrollableLayout` has
        // scrolled back to 0.
        for (int drags = 0; drags < 200 && main.findViewById(R.id.scrollableLayout).getScrollY() > 0; drags++) {
            Device.drag(refresh, 300);
        }
        // The older copies are removed from the table before the nearby tab is opened; the one
        // newest copy stays.
        for (JsonObject row : older) {
            backend.table("fives").remove(row);
        }

        // `Device.texts` gives each text of the tab strip followed by a newline, so the two tabs
        // read "最新\n附近\n".
        assertEquals("最新\n附近\n", Device.texts(main.findViewById(R.id.tab_sliding)));
        Device.tap(main, "附近");
        final RecyclerView nearby = feed(main, 1);
        Device.waitFor(() -> !Device.adapter(nearby).getData().isEmpty());
        DragHomeBean first = (DragHomeBean) Device.adapter(nearby).getData().get(0);
        assertEquals("两室一厅出租", first.getTitle());
        Device.touch(nearby.getChildAt(0), false);
        // The detail's intent is expected to carry the id of the row that the nearby tab listed
        // first.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("14", detail.getStringExtra("info_id"));
    }

    @Test
    public void j12ACategoryListFiltersAndSortsAndShowsTheEmptyText() throws Exception {
        MainActivity main = Device.launch();
        // The first home menu entry's list, with its three items in their default order;
        // `cb_price` then reorders them.
        ListActivity list = category(main, 0);
        assertTitles("[二手笔记本电脑, 宜家书桌, 九成新自行车]", list);
        Device.tap(list.findViewById(R.id.cb_price));
        assertTitles("[二手笔记本电脑, 九成新自行车, 宜家书桌]", list);
        Device.tap(list.findViewById(R.id.cb_category));
        // Row 0 of the category pop-up narrows the list to one item. Row 0 of the area pop-up
        // leaves that single item in place.
        Device.touch(popupRow(R.id.rv_category_parent, 0), false);
        assertTitles("[宜家书桌]", list);
        Device.tap(list.findViewById(R.id.cb_Area));
        Device.touch(popupRow(R.id.rv_province, 0), false);
        assertTitles("[宜家书桌]", list);

        Device.tap(list.findViewById(R.id.tv_filter));
        // `tv_filter` opens the price pop-up. Tapping its `layout_input` opens a keypad dialog.
        PopupWindow price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Device.tap(price.getContentView().findViewById(R.id.layout_input));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The key order matters: select the minimum field, type 5 and 0, select the maximum field,
        // type 1, 0 and 0. This gives a minimum of 50 and a maximum of 100, and after OK the input
        // shows "50\n100\n".
        for (int key : new int[]{R.id.tv_price_min, R.id.tv_5, R.id.tv_0, R.id.tv_price_max, R.id.tv_1, R.id.tv_0, R.id.tv_0}) {
            Device.touch(dialog.findViewById(key), false);
        }
        Device.tap(dialog.findViewById(R.id.tv_ok));
        assertEquals("50\n100\n", Device.texts(price.getContentView().findViewById(R.id.layout_input)));
        Device.tap(price.getContentView().findViewById(R.id.tv_ok));
        // No item falls in the 50 to 100 range, so the list empties and the screen shows the
        // `search_empty` text.
        Device.waitFor(() -> Device.texts(list.getWindow().getDecorView()).contains(list.getString(R.string.search_empty)));
        assertEquals("[]", titles(list));
    }

    @Test
    public void j13SearchSuggestsThenListsAndKeepsAHistoryThatCanBeCleared() throws Exception {
        MainActivity main = Device.launch();
        Device.touch(main.findViewById(R.id.layout_search), false);
        SearchActivity search = Device.next(main, SearchActivity.class);
        // On a first visit no history exists, so no view carries the clear entry's text.
        assertNull("no history to clear", Device.withText(search.getWindow().getDecorView(), "清除搜索记录"));
        ((EditText) search.findViewById(R.id.edt_search)).setText("书桌");
        // The search screen's `rv_list` shows the suggestions, and before they arrive it shows the
        // history.
        BaseQuickAdapter<?, ?> suggestions = adapter(search);
        // Until the suggestions arrive the list shows the search history, which other searches may have filled.
        Device.waitFor(() -> suggestions.getData().size() == 1 && "宜家书桌".equals(((SearchBean) suggestions.getData().get(0)).getTitle()));
        Device.tap(search.findViewById(R.id.tv_search));
        ListActivity found = Device.next(search, ListActivity.class);
        assertTitles("[宜家书桌]", found);

        // The list's own search button opens a new `SearchActivity`. The keyboard's action key,
        // sent by `pressKey`, then submits just as `tv_search` does.
        Device.tap(found.findViewById(R.id.tv_search));
        search = Device.next(found, SearchActivity.class);
        ((EditText) search.findViewById(R.id.edt_search)).setText("电脑");
        Device.pressKey(search.findViewById(R.id.edt_search));
        found = Device.next(search, ListActivity.class);
        assertTitles("[二手笔记本电脑]", found);
        Device.tap(found.findViewById(R.id.tv_search));
        search = Device.next(found, SearchActivity.class);
        // The history lists the newest word first: "电脑" was searched after "书桌".
        assertEquals("[电脑, 书桌]", history(search));
        // Touching row 0 with the flag set to true removes "电脑" and leaves only "书桌".
        Device.touch(((RecyclerView) search.findViewById(R.id.rv_list)).getChildAt(0), true);
        assertEquals("[书桌]", history(search));
        Device.tap(search, "清除搜索记录");
        assertEquals("[]", history(search));
        // Clearing empties both the shown list and the history stored in `LocalDatabase`.
        assertTrue(LocalDatabase.getInstance(search).loadSearchHistory().isEmpty());
    }

    @Test
    public void j14AnItemsDetailCountsTheVisitShowsCommentsAndPhotosAndGivesTheOwnerManage() throws Exception {
        // Signed in as user "1", who owns the laptop (its button reads "管理") but not the desk.
        Device.signIn("1");
        ListActivity list = category(Device.launch(), 0);
        // The visit count is read before the detail opens. A row without "browse" counts as 0, so
        // the single visit must leave it at `browsed + 1`, for example 0 → 1.
        int browsed = item("16").has("browse") ? item("16").get("browse").getAsInt() : 0;
        DetailActivity detail = detail(list, "宜家书桌");
        String shown = Device.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("宜家书桌    搬家转让，桌面无划痕") && shown.contains("阿美"));
        assertEquals(browsed + 1, item("16").get("browse").getAsInt());
        Device.waitFor(() -> Device.texts(detail.findViewById(R.id.rv_comment)).contains("120厘米"));
        assertTrue(Device.texts(detail.findViewById(R.id.rv_comment)).contains("能送货吗？"));
        // For someone else's item the button shows the `chat` string; the owner's own item shows
        // "管理" in the same view.
        assertEquals(detail.getString(R.string.chat), ((TextView) detail.findViewById(R.id.tv_chat)).getText().toString());
        // The touch is on the second photo (child 1). The viewer gets the whole image list plus an
        // index, and the image at that index must end with "img/desk2_".
        Device.touch(((RecyclerView) detail.findViewById(R.id.rv_photo)).getChildAt(1).findViewById(R.id.iv_photo), false);
        ImageViewerActivity viewer = Device.next(detail, ImageViewerActivity.class);
        assertTrue(viewer.getIntent().getStringArrayListExtra("images").get(viewer.getIntent().getIntExtra("index", 0)).endsWith("img/desk2_"));

        DetailActivity mine = detail(list, "二手笔记本电脑");
        assertEquals("管理", ((TextView) mine.findViewById(R.id.tv_chat)).getText().toString());
    }

    @Test
    public void j14CommentsBeyondTheFirstPageLoad() throws Exception {
        // Twenty-five comments from user "1" are appended to item "11"'s comment array. The wait
        // compares the shown list with the array's full size, so every comment, beyond the first
        // loaded batch, must arrive.
        JsonArray comments = item("11").getAsJsonArray("comments");
        for (int i = 0; i < 25; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("senter_id", "1");
            comment.addProperty("comments", "第" + i + "条");
            comments.add(comment);
        }
        DetailActivity detail = detail(category(Device.launch(), 0), "九成新自行车");
        BaseQuickAdapter<?, ?> shown = Device.adapter(detail.findViewById(R.id.rv_comment));
        Device.waitFor(() -> shown.getData().size() == comments.size());
    }

    @Test
    public void j15ACommentAndAReplyShowAtOnceAndAreStored() throws Exception {
        // User "2" comments on the bicycle, whose existing comment "还在吗？" is awaited first so the
        // list is loaded before the new comment is written.
        Device.signIn("2");
        DetailActivity detail = detail(category(Device.launch(), 0), "九成新自行车");
        Device.waitFor(() -> Device.texts(detail.findViewById(R.id.rv_comment)).contains("还在吗？"));
        Device.tap(detail, detail.getString(R.string.write_comments));
        send(detail, "周末可以看车吗？");
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        Device.waitFor(() -> Device.texts(comments).contains("周末可以看车吗？"));
        // Child 1 of the comment list is the comment just sent. Touching its `layout_comment`
        // makes the next sent text a reply to it.
        Device.touch(comments.getChildAt(1).findViewById(R.id.layout_comment), false);
        send(detail, "可以，周六下午");
        Device.waitFor(() -> Device.texts(comments).contains("可以，周六下午"));
        // The backend keeps the new comment at index 1 of "comments" and the reply as the first
        // entry of that comment's "child" array.
        JsonObject stored = item("11").getAsJsonArray("comments").get(1).getAsJsonObject();
        assertEquals("周末可以看车吗？", stored.get("comments").getAsString());
        assertEquals("可以，周六下午", stored.getAsJsonArray("child").get(0).getAsJsonObject().get("comments").getAsString());
    }

    @Test
    public void j16WantingAnItemCountsAndListsTheUserWhoseAvatarOpensTheirPosts() throws Exception {
        // The laptop starts with no wants, so the count reads "0人想要". One tap must raise it to
        // "1人想要" and add exactly one avatar.
        Device.signIn("2");
        DetailActivity detail = detail(category(Device.launch(), 0), "二手笔记本电脑");
        TextView count = detail.findViewById(R.id.tv_want_count);
        assertEquals("0人想要", count.getText().toString());
        Device.tap(detail.findViewById(R.id.tv_want));
        Device.waitFor(() -> count.getText().toString().equals("1人想要"));
        ViewGroup avatars = detail.findViewById(R.id.layout_want_header);
        assertEquals(1, avatars.getChildCount());
        Device.tap(avatars.getChildAt(0));
        WantListActivity wants = Device.next(detail, WantListActivity.class);
        RecyclerView rows = wants.findViewById(R.id.rv_want);
        Device.waitFor(() -> Device.texts(rows).contains("阿美"));
        // The want list's first row opens that user's posts, and the `user_id` extra is the
        // signed-in user "2".
        Device.touch(rows.getChildAt(0), false);
        assertEquals("2", Device.next(wants, PublishHomeActivity.class).getIntent().getStringExtra("user_id"));
        // A second tap takes the want back.
        Device.tap(detail.findViewById(R.id.tv_want));
        Device.waitFor(() -> count.getText().toString().equals("0人想要"));
        assertEquals(0, avatars.getChildCount());
    }

    @Test
    public void j17CollectingAnItemAddsItToTheCollectionsOnceOnly() throws Exception {
        Device.signIn("2");
        ListActivity list = category(Device.launch(), 0);
        DetailActivity detail = detail(list, "二手笔记本电脑");
        // `iv_help` opens a menu dialog, and its "收藏" entry collects the item.
        Device.tap(detail.findViewById(R.id.iv_help));
        menu("收藏");
        Device.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        int rows = 0;
        // The count covers only rows for user "2", type "five" and item "17"; exactly one must
        // exist after the first collect.
        for (JsonElement e : backend.table("collections")) {
            JsonObject row = e.getAsJsonObject();
            rows += row.get("user_id").getAsString().equals("2") && row.get("type").getAsString().equals("five") && row.get("id").getAsString().equals("17") ? 1 : 0;
        }
        assertEquals(1, rows);
        // A second collect from a freshly opened detail is refused with a toast.
        DetailActivity again = detail(list, "二手笔记本电脑");
        Device.tap(again.findViewById(R.id.iv_help));
        menu("收藏");
        assertEquals("您已经收藏该宝贝了!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j18TheSellersNumberIsDialledUnlessTheyTakeOnlyMessages() throws Exception {
        ListActivity list = category(Device.launch(), 0);
        DetailActivity detail = detail(list, "九成新自行车");
        // The call button first asks for confirmation, with the seller's number in the dialog
        // title. `btn_right` confirms and starts an `ACTION_DIAL` intent with a "tel:" URI holding
        // the same digits.
        Device.tap(detail, detail.getString(R.string.call_up));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打6265550101", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        Device.tap(ask.findViewById(R.id.btn_right));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:6265550101", dial.getDataString());

        // For the desk, the call button only shows the `only_private_message` toast.
        DetailActivity hidden = detail(list, "宜家书桌");
        Device.tap(hidden, hidden.getString(R.string.call_up));
        assertEquals(hidden.getString(R.string.only_private_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j19ChatWithTheSellerSendsTheItemAsTheFirstMessageAndNeedsTheirChatAccount() throws Exception {
        // A copy of the second user row becomes user "9901", whose `im_user_id` is empty. A van
        // ad, a copy of item "12", is made theirs.
        JsonObject noChat = backend.table("users").get(1).getAsJsonObject().deepCopy(), van = item("12").deepCopy();
        noChat.addProperty("id", "9901");
        noChat.addProperty("im_user_id", "");
        noChat.addProperty("tel", "2135559901");
        backend.table("users").add(noChat);
        van.addProperty("id", "1201");
        van.addProperty("user_id", "9901");
        van.addProperty("title", "七座商务车");
        backend.table("fives").add(van);
        Device.signIn("1");
        MainActivity main = Device.launch();
        // Chatting with a seller who has no chat account gives a toast instead of a chat screen.
        Device.tap(detail(category(main, 1), "七座商务车").findViewById(R.id.tv_chat));
        assertEquals("请拨打电话联系我吧!", ShadowToast.getTextOfLatestToast());
        DetailActivity detail = detail(category(main, 0), "宜家书桌");
        Device.tap(detail.findViewById(R.id.tv_chat));
        Device.next(detail, YWChattingActivity.class);
        // The conversation between "im2" and "im1" under the app key is where the desk's chat
        // message is expected.
        YWConversation seller = IMServer.conversation("im2", "im1", IMManager.APP_KEY);
        Device.waitFor(() -> !seller.getMessages().isEmpty());
        // The last message is the item's title followed by the backend's base URL and the path of
        // the first image at 200×200.
        assertEquals("宜家书桌" + backend.baseUrl() + "img/desk1_200_200.jpg", seller.getMessages().get(seller.getMessages().size() - 1).getContent());
    }

    @Test
    public void j20SharingAnItemFinishesTheShareTaskForItsPointsAndMineCountsOneTaskLess() throws Exception {
        // A fresh user is needed so that none of the tasks counts as finished.
        JsonObject user = newUser();
        ShareSDK.setDeviceAccount(Wechat.NAME, "wx" + user.get("id").getAsString(), "林", null, "m");
        // Tasks of type "1" are the share tasks. For example, with 5 tasks of which two are share
        // tasks worth 10 and 20, `open` is 5, `shareTasks` is 2 and `earned` is 30.
        int points = user.get("itegral").getAsInt(), open = backend.table("tasks").size(), shareTasks = 0, earned = 0;
        for (JsonElement task : backend.table("tasks")) {
            boolean share = task.getAsJsonObject().get("type").getAsString().equals("1");
            shareTasks += share ? 1 : 0;
            earned += share ? task.getAsJsonObject().get("integral").getAsInt() : 0;
        }
        MainActivity main = Device.launch();
        Device.tab(main, 3);
        TextView tasks = main.findViewById(R.id.tv_task);
        // The fourth bottom tab (index 3) shows the number of open tasks, which starts as the size
        // of the whole task table.
        Device.waitFor(() -> tasks.getText().toString().equals(open + "任务"));
        Device.tab(main, 0);
        DetailActivity detail = detail(category(main, 0), "宜家书桌");
        Device.tap(detail.findViewById(R.id.iv_share));
        // The first row of the share dialog shares the item. Its share tasks must then add exactly
        // `earned` to "itegral". In the example above that is points + 30, and the tab reads
        // "3任务".
        Device.tapRow(Device.dialogView(R.id.rv_share), 0, false);
        Device.waitFor(() -> user.get("itegral").getAsInt() > points);
        assertEquals(points + earned, user.get("itegral").getAsInt());
        String left = (open - shareTasks) + "任务";
        Device.waitFor(() -> tasks.getText().toString().equals(left));
    }

    @Test
    public void j21AReportAndTheAppsFeedbackAreStoredWithTheirReasonsAndText() throws Exception {
        Device.signIn("2");
        MainActivity main = Device.launch();
        DetailActivity detail = detail(category(main, 0), "宜家书桌");
        Device.tap(detail.findViewById(R.id.iv_help));
        menu("举报");
        ReportActivity report = Device.next(detail, ReportActivity.class);
        // Submitting with nothing chosen is refused with `report_content_not_empty`.
        Device.tap(report.findViewById(R.id.btn_submit));
        assertEquals(report.getString(R.string.report_content_not_empty), ShadowToast.getTextOfLatestToast());
        // The reason in row 3 and the typed text are stored together as reason, "/" and text.
        Device.touch(((RecyclerView) report.findViewById(R.id.rv_report)).getChildAt(3), false);
        ((EditText) report.findViewById(R.id.edit_report)).setText("反复发同一条");
        Device.tap(report.findViewById(R.id.btn_submit));
        Device.waitFor(report::isFinishing);
        assertEquals("举报成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("广告骚扰/反复发同一条", lastRow("reports", "info_id", "16").get("title").getAsString());

        Device.tab(main, 3);
        Device.tap(main.findViewById(R.id.tv_feed_back));
        ReportActivity feedback = Device.next(main, ReportActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_report)).setText("希望能按价格筛选");
        Device.tap(feedback.findViewById(R.id.btn_submit));
        Device.waitFor(feedback::isFinishing);
        // Feedback from the mine tab goes to the same "reports" table and is told apart by
        // `grand_id` "-1". It has no reason chosen, so only the text is stored.
        assertEquals("希望能按价格筛选", lastRow("reports", "grand_id", "-1").get("title").getAsString());

        // `FeedBackActivity` is built directly from an intent rather than reached by taps.
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class, new Intent(main, FeedBackActivity.class)).setup().get();
        Device.touch(((RecyclerView) form.findViewById(R.id.rv_report)).getChildAt(2), false);
        ((EditText) form.findViewById(R.id.edt_name)).setText("阿美");
        ((EditText) form.findViewById(R.id.edt_tel)).setText("   ");
        Device.tap(form.findViewById(R.id.btn_submit));
        assertEquals(form.getString(R.string.place_holder_phone_), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_tel)).setText("6265550102");
        Device.tap(form.findViewById(R.id.btn_submit));
        Device.waitFor(form::isFinishing);
        // With a reason chosen and no further text, the stored content is the reason followed by a
        // bare "/".
        assertEquals("银行卡问题/", lastRow("feedbacks", "user_id", "2").get("content").getAsString());
    }

    /** The last row of a backend table with the value. */
    private JsonObject lastRow(String table, String key, String value) {
        // Scans every row and keeps the last match, so a later row wins over an earlier one. The
        // result is null when no row matches. Each row must have the key, because `get(key)` is
        // read on it.
        JsonObject last = null;
        for (JsonElement e : backend.table(table)) {
            last = e.getAsJsonObject().get(key).getAsString().equals(value) ? e.getAsJsonObject() : last;
        }
        return last;
    }

    @Test
    @Config(shadows = AlhambraGeocoder.class)
    public void j22PublishingAnAdWithPhotosKeepsADraftThenShowsTheNewItem() throws Exception {
        // The `AlhambraGeocoder` shadow from this test's `@Config` answers the app's reverse
        // geocoding.
        Device.signIn("1");
        MainActivity main = locatedInAlhambra();
        // A second-hand ad without photos is refused with `publish_img`. Category 4 is then used,
        // and it is first saved as a draft.
        PublishActivity secondHand = publishForm(main, 0);
        ((EditText) secondHand.findViewById(R.id.edt_title)).setText("旧书");
        ((EditText) secondHand.findViewById(R.id.edt_content)).setText("九成新");
        Device.tap(secondHand.findViewById(R.id.btn_publish));
        assertEquals(secondHand.getString(R.string.publish_img), ShadowToast.getTextOfLatestToast());
        PublishActivity form = publishForm(main, 4);
        ((EditText) form.findViewById(R.id.edt_title)).setText("上门修电脑");
        // Pressing back on a form with a title asks to keep a draft. `btn_right` accepts, and the
        // form finishes.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Device.tap(Device.dialogView(R.id.btn_right));
        assertTrue(form.isFinishing());
        PublishActivity draft = publishForm(main, 4);
        // Reopening the same category offers the last draft, and accepting restores its title.
        // Publishing still fails while the description is empty.
        assertEquals(draft.getString(R.string.last_release), ((TextView) Device.dialogView(R.id.tv_title)).getText().toString());
        Device.tap(Device.dialogView(R.id.btn_right));
        assertEquals("上门修电脑", ((EditText) draft.findViewById(R.id.edt_title)).getText().toString());
        Device.tap(draft.findViewById(R.id.btn_publish));
        assertEquals(draft.getString(R.string.publish_desc), ShadowToast.getTextOfLatestToast());

        RecyclerView photos = draft.findViewById(R.id.rv_photo);
        Device.touch(photos.getChildAt(0).findViewById(R.id.layout_add), false);
        Device.tap(Device.dialogView(R.id.tv_album));
        // The first album pick is abandoned with `iv_left`; the picker must finish without
        // returning photos.
        ImgSelActivity left = Robolectric.buildActivity(ImgSelActivity.class, shadowOf(draft).getNextStartedActivityForResult().intent).setup().get();
        Device.touch(left.findViewById(R.id.iv_left), false);
        assertTrue(left.isFinishing());
        Device.touch(photos.getChildAt(0).findViewById(R.id.layout_add), false);
        Device.tap(Device.dialogView(R.id.tv_album));
        Intent pick = shadowOf(draft).getNextStartedActivityForResult().intent;
        // The picker lists the two PNGs that the fake media provider returns, and both are
        // checked.
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, pick).setup().get();
        RecyclerView gallery = picker.findViewById(R.id.rv_image);
        Device.waitFor(() -> gallery.getChildCount() == 2);
        Device.tap(gallery.getChildAt(0).findViewById(R.id.ivPhotoCheaked));
        Device.tap(gallery.getChildAt(1).findViewById(R.id.ivPhotoCheaked));
        Device.tap(picker.findViewById(R.id.tv_right));
        // The picker's result is passed back by hand with the request intent. The form then has
        // three cells for two photos; after one deletion it has two, and one image is stored.
        shadowOf(draft).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Device.waitFor(() -> photos.getAdapter().getItemCount() == 3);
        Device.tap(photos.getChildAt(0).findViewById(R.id.iv_del));
        Device.waitFor(() -> photos.getAdapter().getItemCount() == 2);

        ((EditText) draft.findViewById(R.id.edt_content)).setText("笔记本台式机都修");
        Device.tap(draft.findViewById(R.id.tv_category));
        // Choosing "维修" is expected to store `category_id` "242", and keying 5 then 0 stores a
        // price of "50.0".
        Device.tap(Device.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "维修"));
        Device.tap(draft.findViewById(R.id.tv_price));
        Device.tap(Device.dialogView(R.id.tv_5));
        Device.tap(Device.dialogView(R.id.tv_0));
        Device.tap(Device.dialogView(R.id.tv_ok));
        // The location text joins the province, city and district names with two spaces each; the
        // stored `area_id` is "1011".
        assertEquals("加利福尼亚  洛杉矶  阿罕布拉", ((TextView) draft.findViewById(R.id.tv_location)).getText().toString());
        Device.tap(draft.findViewById(R.id.btn_publish));
        // A successful publish shows the share pop-up. Closing it with `iv_close` leads on to the
        // new item's detail.
        Device.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SharePopWindow);
        Device.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_close));
        Device.waitFor(() -> shadowOf(draft).peekNextStartedActivity() != null);
        DetailActivity detail = Device.next(draft, DetailActivity.class);
        JsonObject stored = item(detail.getIntent().getStringExtra("info_id"));
        assertEquals("上门修电脑", stored.get("title").getAsString());
        assertEquals("50.0", stored.get("price").getAsString());
        assertEquals("242", stored.get("category_id").getAsString());
        assertEquals("1011", stored.get("area_id").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
        assertTrue(titles(category(main, 4)).contains("上门修电脑"));
    }

    @Test
    public void j23TheOwnerEditsTheAdThenDeletesItFromTheList() throws Exception {
        Device.signIn("1");
        ListActivity list = category(Device.launch(), 4);
        DetailActivity detail = detail(list, "家电维修");
        // The position is saved before editing; an edit must leave it as it was.
        String position = item("18").get("lat") + " " + item("18").get("lng");
        // For the owner, `tv_chat` opens the manage menu with "编辑" and "删除".
        Device.tap(detail.findViewById(R.id.tv_chat));
        menu("编辑");
        PublishActivity edit = Device.next(detail, PublishActivity.class);
        EditText title = edit.findViewById(R.id.edt_title);
        Device.waitFor(() -> title.getText().toString().equals("家电维修"));
        title.setText("家电维修（上门）");
        // Deleting the first photo leaves the edited ad with one photo.
        Device.tap(((RecyclerView) edit.findViewById(R.id.rv_photo)).getChildAt(0).findViewById(R.id.iv_del));
        Device.tap(edit.findViewById(R.id.btn_publish));
        Device.waitFor(edit::isFinishing);
        assertEquals(position, item("18").get("lat") + " " + item("18").get("lng"));
        DetailActivity changed = detail(list, "家电维修");
        assertTrue(Device.texts(changed.getWindow().getDecorView()).contains("家电维修（上门）"));
        assertEquals(1, ((RecyclerView) changed.findViewById(R.id.rv_photo)).getAdapter().getItemCount());

        Device.tap(changed.findViewById(R.id.tv_chat));
        menu("删除");
        Device.waitFor(changed::isFinishing);
        // Tapping `cb_time` reloads the list. Afterwards the deleted title must be gone and
        // `item("18")` must be null.
        Device.tap(list.findViewById(R.id.cb_time));
        Device.waitFor(() -> !adapter(list).getData().isEmpty());
        assertTrue(!titles(list).contains("家电维修") && item("18") == null);
    }

    @Test
    public void j24MyPublishCountsAndListsMyAdsAndPostsAndOpensThem() throws Exception {
        Device.signIn("2");
        // The lamp is a copy of item "16", so it takes that row's owner, and gets its own id and
        // title.
        JsonObject lamp = item("16").deepCopy();
        lamp.addProperty("id", "2401");
        lamp.addProperty("title", "旧台灯");
        lamp.addProperty("create_time", "2026-12-01 09:00");
        backend.table("fives").add(lamp);
        MainActivity main = Device.launch();
        Device.tab(main, 3);
        Device.tap(main.findViewById(R.id.tv_my_publish));
        PublishHomeActivity home = Device.next(main, PublishHomeActivity.class);
        // The tab labels are built from the table counts of user "2"'s ads and group posts. For
        // example, 3 ads and 1 post give "宝贝(3)\n圈子(1)".
        int fives = 0, groups = 0;
        for (JsonElement e : backend.table("fives")) {
            fives += e.getAsJsonObject().get("user_id").getAsString().equals("2") ? 1 : 0;
        }
        for (JsonElement e : backend.table("groups")) {
            groups += e.getAsJsonObject().get("user_id").getAsString().equals("2") ? 1 : 0;
        }
        String tabs = "宝贝(" + fives + ")\n圈子(" + groups + ")";
        Device.waitFor(() -> Device.texts(home.findViewById(R.id.tab_sliding)).contains(tabs));
        assertTrue(Device.texts(home.getWindow().getDecorView()).contains("我的发布"));
        RecyclerView ads = publishTab(home, 0);
        Device.waitFor(() -> !Device.adapter(ads).getData().isEmpty());
        assertEquals("宜家书桌", ((DragHomeBean) Device.adapter(ads).getData().get(0)).getTitle());
        Device.touch(ads.getChildAt(0), false);
        assertEquals("16", Device.next(home, DetailActivity.class).getIntent().getStringExtra("info_id"));
        // later (not a double tap), the owner opens another ad and deletes it: my ads no longer list it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 3 must be scrolled into place before it can be tapped. The final wait expects it to
        // have been the lamp.
        ads.scrollToPosition(3);
        Device.tapRow(ads, 3, false);
        DetailActivity detail = Device.next(home, DetailActivity.class);
        Device.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_desc)).length() > 0);
        Device.tap(detail.findViewById(R.id.tv_chat));
        menu("删除");
        Device.waitFor(detail::isFinishing);
        // The detail's result is handed to the home screen by hand with the detail's own intent.
        // The ad list then must show the desk and no longer the lamp.
        shadowOf(home).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Device.waitFor(() -> Device.texts(ads).contains("宜家书桌") && !Device.texts(ads).contains("旧台灯"));

        Device.tap(Device.withText(home.findViewById(R.id.tab_sliding), "圈子(" + groups + ")"));
        RecyclerView posts = publishTab(home, 1);
        Device.waitFor(() -> Device.texts(posts).contains("周末有人一起去爬山吗？"));
        Device.touch(posts.getChildAt(0), false);
        assertEquals(GroupDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static RecyclerView publishTab(PublishHomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Idling the main looper lets the pager create its fragments, so the tagged fragment and
        // its view exist.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag follows the pager adapter's "android:switcher:<pager id>:<position>" scheme;
        // position 1 is the posts tab.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position)
                .getView().findViewById(R.id.rv_collection);
    }

    @Test
    public void anAdDeletedSinceTheListLoadedIsRefusedWithTheServersMessage() throws Exception {
        // The copy of item "12" is listed when the list loads and is removed before its detail is
        // opened. The detail must then finish and show the server's message.
        JsonObject gone = item("12").deepCopy();
        gone.addProperty("id", "1299");
        gone.addProperty("title", "已售出的摩托车");
        backend.table("fives").add(gone);
        ListActivity list = category(Device.launch(), 1);
        backend.table("fives").remove(item("1299"));
        DetailActivity detail = detail(list, "已售出的摩托车");
        Device.waitFor(detail::isFinishing);
        assertEquals("该宝贝不存在或已删除", ShadowToast.getTextOfLatestToast());
    }

    /** Signed in, with two photos on the device and a location fix in Alhambra, the app started. */
    private MainActivity locatedInAlhambra() throws Exception {
        // Two 60×40 PNG files are written to the app's external DCIM folder to stand in for photos
        // on the device.
        Application app = RuntimeEnvironment.getApplication();
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = new File(app.getExternalFilesDir("DCIM"), name);
            BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "png", file);
            paths.add(file.getPath());
        }
        // The fake "media" provider answers every query with one row per file, holding only the
        // path. `MatrixCursor.addRow` needs one value per column, so a query must ask for exactly
        // one column.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                for (String path : paths) {
                    cursor.addRow(new Object[]{path});
                }
                return cursor;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = Device.launch();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.09);
        here.setLongitude(-118.13);
        // The fix is simulated after launch. The wait then holds until the app has stored a
        // "location" value in its config.
        shadowOf(locations).simulateLocation(here);
        Device.waitFor(() -> JGApplication.getInstance().getConfigUtil().getValue("location") != null);
        return main;
    }

    /** The device's geocoder: every position it is asked about lies in Alhambra, Los Angeles. */
    @Implements(Geocoder.class)
    public static class AlhambraGeocoder {
        /**
         * Reports a geocoder as present, so the app goes on to ask it for addresses.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the position and `maxResults` and always returns one English address:
         * California, Los Angeles, Alhambra.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setAdminArea("California");
            address.setLocality("Los Angeles");
            address.setSubLocality("Alhambra");
            return Collections.singletonList(address);
        }
    }

    /** The centre publish button → the pop-up's entry of this category (4: local services) → the publish form. */
    private static PublishActivity publishForm(MainActivity main, int category) throws Exception {
        // The publish button is the only child of the bar that is not a `BottomNavigationBarItem`,
        // so every other child is skipped.
        ViewGroup bar = main.findViewById(R.id.bottomNavigationBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (!(bar.getChildAt(i) instanceof BottomNavigationBarItem)) {
                Device.tap(bar.getChildAt(i));
            }
        }
        // The latest pop-up's `layout_menu` holds one entry per category. Index 0 is a second-hand
        // ad and 4 is local services.
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_menu);
        Device.tap(menu.getChildAt(category));
        return Device.next(main, PublishActivity.class);
    }

    /** A new account, signed in on the device. */
    private JsonObject newUser() throws Exception {
        // The first user row is copied. The id is 9000 plus the table size: with 5 users it is
        // "9005", the phone "213559005" and the chat id "im9005".
        JsonObject user = backend.table("users").get(0).getAsJsonObject().deepCopy();
        String id = String.valueOf(9000 + backend.table("users").size());
        user.addProperty("id", id);
        user.addProperty("tel", "21355" + id);
        user.addProperty("im_user_id", "im" + id);
        // Removing "finished_tasks" leaves the new user with none of the tasks done.
        user.remove("finished_tasks");
        backend.table("users").add(user);
        Device.signIn(user);
        return user;
    }

    /** Taps the entry of the menu dialog shown last. */
    private static void menu(String entry) {
        // Finds the entry by its text anywhere in the latest dialog's window.
        Device.touch(Device.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry), false);
    }

    /** Types into the reply box and sends from the keyboard. */
    private static void send(DetailActivity detail, String text) {
        EditText reply = detail.findViewById(R.id.edt_reply);
        reply.setText(text);
        // `pressKey` on the reply box sends the text, as the keyboard's action key would.
        Device.pressKey(reply);
    }

    /** Home menu entry → that category's list. */
    private static ListActivity category(MainActivity main, int position) throws Exception {
        // `position` indexes the home menu's `rv_menu` rows. The list is returned only once its
        // adapter has data.
        Device.touch(((RecyclerView) main.findViewById(R.id.rv_menu)).getChildAt(position), false);
        ListActivity list = Device.next(main, ListActivity.class);
        Device.waitFor(() -> !adapter(list).getData().isEmpty());
        return list;
    }

    /** Taps the list's row with the title and waits for the detail it opens to load. */
    private static DetailActivity detail(ListActivity list, String title) throws Exception {
        // Every row whose title matches is tapped. The row is first scrolled to and the looper
        // idled, so `findViewByPosition` finds a laid-out view.
        List<?> items = adapter(list).getData();
        for (int i = 0; i < items.size(); i++) {
            if (((CommonListBean) items.get(i)).getTitle().equals(title)) {
                RecyclerView rows = list.findViewById(R.id.rv_list);
                rows.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                Device.touch(rows.getLayoutManager().findViewByPosition(i), false);
            }
        }
        DetailActivity detail = Device.next(list, DetailActivity.class);
        // The wait ends either when the description has text or when the detail is finishing, as
        // it is for an ad that no longer exists.
        Device.waitFor(() -> detail.isFinishing() || ((TextView) detail.findViewById(R.id.tv_desc)).length() > 0);
        return detail;
    }

    /**
     * Returns the row of "fives" with this id, or null when none exists, as the deletion checks
     * expect.
     */
    private static JsonObject item(String id) throws Exception {
        return Device.row("fives", "id", id);
    }

    /**
     * The words in list order, newest first, as a string such as "[电脑, 书桌]".
     */
    private static String history(SearchActivity search) {
        List<String> words = new ArrayList<>();
        for (Object item : adapter(search).getData()) {
            words.add(((SearchBean) item).getTitle());
        }
        return words.toString();
    }

    /**
     * The list, search and search-history screens all show their rows in a view with id `rv_list`.
     */
    private static BaseQuickAdapter<?, ?> adapter(Activity activity) {
        return Device.adapter(activity.findViewById(R.id.rv_list));
    }

    /** Waits for the list to show these titles (the answer comes from the backend). */
    private static void assertTitles(String expected, Activity activity) throws Exception {
        // If the wait gives up with an `AssertionError`, `assertEquals` repeats the check so that
        // the failure shows the expected and actual titles.
        try {
            Device.waitFor(() -> titles(activity).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, titles(activity));
        }
    }

    /**
     * Produces the list's titles as `List.toString` text, for example "[宜家书桌]", or "[]" when the
     * list is empty.
     */
    private static String titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (Object item : adapter(activity).getData()) {
            titles.add(((CommonListBean) item).getTitle());
        }
        return titles.toString();
    }

    /** A row of a list in the pop-up window shown last. */
    private static View popupRow(int list, int position) throws Exception {
        // A condition that is already true lets the wait run once before the pop-up is read.
        Device.waitFor(() -> true);
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
        return rv.getChildAt(position);
    }

    /** The list of the home tab at a position. */
    private static RecyclerView feed(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Uses the same pager tag scheme as `publishTab`, but does not idle first; the tab's
        // fragment must already exist.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return tab.getView().findViewById(R.id.rv_list);
    }
}
