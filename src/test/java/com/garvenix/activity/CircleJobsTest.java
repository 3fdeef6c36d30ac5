/*
 * Exercises the Circle tab under Robolectric by tapping real views and checking adapters and
 * backend rows. It covers group posts (list, detail, likes, search, comments, publishing,
 * deleting, collecting, reporting, sharing), headlines, and links that open MainActivity from
 * outside. Most tests start at circleTab, which launches MainActivity and waits for the first page
 * of posts. Helpers find rows by post or headline id, because list positions depend on the seeded
 * data. The started helper uses up the started-activity queue until it reaches the matching class,
 * so an activity built from its intent must be taken right after the tap that launched it.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.Device;
import com.garvenix.R;
import com.garvenix.adapter.ImageAdapter;
import com.garvenix.bean.GroupBean;
import com.garvenix.bean.GroupCommentBean;
import com.garvenix.bean.TopNewsBean;
import com.garvenix.fragment.NewsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Circle: group posts and headlines (J41–J51) and a shared link, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        backend = Device.backend();
    }

    @After
    public void tearDown() {
        // j48 puts a WeChat account on the device. Clearing it after every test keeps other tests
        // from sharing through it.
        ShareSDK.setDeviceAccount(Wechat.NAME, null, null, null, null);
    }

    @Test
    public void j41ThePostsListOpensAPostAndItsComments() throws Exception {
        MainActivity main = circleTab();
        RecyclerView list = main.findViewById(R.id.rv_group);
        List<GroupBean> shown = posts(list);
        assertTrue(Device.texts(list).contains("新开的中餐馆味道不错，推荐给大家"));
        // Only the relative order of posts 52, 51 and 53 is checked, since other posts may sit
        // between them.
        assertTrue(indexOf(shown, "52") < indexOf(shown, "51") && indexOf(shown, "51") < indexOf(shown, "53"));

        tap(list, indexOf(shown, "52"), R.id.tv_content);
        Intent detail = started(main, GroupDetailActivity.class);
        assertEquals("52", detail.getStringExtra("group_id"));
        // The default of true makes a missing extra fail, so a content tap must pass
        // scroll_comments as false.
        assertFalse(detail.getBooleanExtra("scroll_comments", true));
        String praise = shown.get(indexOf(shown, "52")).getPraise();
        openAndLeave(main, detail);
        // Opening the detail and leaving it must not change the praise count shown in the list.
        assertEquals(praise, shown.get(indexOf(shown, "52")).getPraise());
        tap(list, indexOf(shown, "52"), R.id.tv_comment);
        Intent comments = started(main, GroupDetailActivity.class);
        // The comment icon opens the same detail, this time with scroll_comments true.
        assertTrue(comments.getBooleanExtra("scroll_comments", false));
        // The post opens scrolled past its own part, to its comments.
        GroupDetailActivity post = Robolectric.buildActivity(GroupDetailActivity.class, comments).setup().get();
        Device.waitFor(() -> post.findViewById(R.id.scrollView).getScrollY() > 0);
        // A true result from getGlobalVisibleRect means the comment count header is on screen
        // after the scroll.
        assertTrue(post.findViewById(R.id.tv_comment_count).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void j41CommentsBeyondTheFirstPageLoadAndThePostScrollsToThemOnce() throws Exception {
        JsonObject post = Device.row("groups", "id", "52");
        // The seed row may have no comments array, so one is made first. Then 25 comments with ids
        // 5200 to 5224 are added, enough to reach past the first page.
        if (!post.has("comments")) {
            post.add("comments", new JsonArray());
        }
        JsonArray comments = post.getAsJsonArray("comments");
        for (int i = 0; i < 25; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", String.valueOf(5200 + i));
            comment.addProperty("user_id", "2");
            comment.addProperty("comment", "第" + i + "条");
            comment.add("child", new JsonArray());
            comments.add(comment);
        }
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("group_id", "52").putExtra("scroll_comments", true)).setup().get();
        BaseQuickAdapter<?, ?> shown = Device.adapter(detail.findViewById(R.id.rv_comment));
        // The adapter matching the whole array means the later pages were fetched as well.
        Device.waitFor(() -> shown.getData().size() == comments.size());
        // Two more idle seconds give any repeated scroll time to happen. The offset must still
        // equal exactly the header's height, which puts the comments at the top after a single
        // scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(detail.findViewById(R.id.layout_group_header).getMeasuredHeight(), detail.findViewById(R.id.scrollView).getScrollY());
    }

    @Test
    public void j42ALikeOnTheListCountsAndTakingItBackUncounts() throws Exception {
        Device.signIn("1");
        MainActivity main = circleTab();
        RecyclerView list = main.findViewById(R.id.rv_group);
        int at = indexOf(posts(list), "53");
        // praise is a string in GroupBean, so it is parsed before counting.
        int before = Integer.parseInt(posts(list).get(at).getPraise());
        tap(list, at, R.id.tv_thumb);
        // did_praised equal to 1 marks the like as recorded for this user.
        Device.waitFor(() -> posts(list).get(at).getDid_praised() == 1);
        assertEquals(String.valueOf(before + 1), ((TextView) list.findViewHolderForAdapterPosition(at).itemView
                .findViewById(R.id.tv_thumb)).getText().toString());
        assertEquals(String.valueOf(before + 1), Device.row("groups", "id", "53").get("praise").getAsString());
        tap(list, at, R.id.tv_content);
        openAndLeave(main, started(main, GroupDetailActivity.class));
        // Visiting the detail and coming back must keep the raised count in the list.
        assertEquals(String.valueOf(before + 1), posts(list).get(at).getPraise());
        tap(list, at, R.id.tv_thumb);
        Device.waitFor(() -> posts(list).get(at).getDid_praised() == 0);
        // A second tap takes the like back, and both the list and the server return to the
        // starting count.
        assertEquals(String.valueOf(before), posts(list).get(at).getPraise());
        assertEquals(String.valueOf(before), Device.row("groups", "id", "53").get("praise").getAsString());
    }

    @Test
    public void j43SearchTipsShowAndTheKeyboardsSearchKeyLeadsToTheMatchingPosts() throws Exception {
        MainActivity main = circleTab();
        Device.tap(main.findViewById(R.id.iv_search));
        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class,
                started(main, CommonSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("搬家");
        RecyclerView tips = search.findViewById(R.id.rv_list);
        // Search tips appear while typing, before any search key is pressed.
        Device.waitFor(() -> Device.texts(tips).contains("求推荐靠谱的搬家公司"));
        // pressKey fires the search box's keyboard action, which must start GroupSearchActivity
        // with the typed words.
        Device.pressKey(search.findViewById(R.id.edt_search));
        GroupSearchActivity found = Robolectric.buildActivity(GroupSearchActivity.class,
                started(search, GroupSearchActivity.class)).setup().get();
        RecyclerView list = found.findViewById(R.id.rv_group);
        Device.waitFor(() -> !posts(list).isEmpty());
        // Only post 53 matches the search words.
        assertEquals(1, posts(list).size());
        assertEquals("53", posts(list).get(0).getId());
    }

    @Test
    public void j44APostsDetailCountsTheVisitShowsLikersAndCommentsAndHandsTheCountsBack() throws Exception {
        Device.signIn("2");
        MainActivity main = circleTab();
        RecyclerView list = main.findViewById(R.id.rv_group);
        int at = indexOf(posts(list), "52");
        int praise = Integer.parseInt(posts(list).get(at).getPraise());
        // The browse count is read before opening so that the single increment can be checked
        // afterwards.
        int browse = Device.row("groups", "id", "52").get("browse").getAsInt();
        tap(list, at, R.id.tv_content);
        Intent open = started(main, GroupDetailActivity.class);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        TextView likes = detail.findViewById(R.id.tv_want_count);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // The test waits until the like count is shown and a known comment author appears before
        // asserting.
        Device.waitFor(() -> likes.getText().length() > 0 && Device.texts(comments).contains("川味小馆"));
        assertEquals("点赞" + praise, likes.getText().toString());
        assertTrue(Device.texts(comments).contains("是哪一家？"));
        assertEquals(browse + 1, Device.row("groups", "id", "52").get("browse").getAsInt());

        Device.tap(((ViewGroup) detail.findViewById(R.id.layout_want_header)).getChildAt(0));
        WantListActivity likers = Robolectric.buildActivity(WantListActivity.class,
                started(detail, WantListActivity.class)).setup().get();
        Device.waitFor(() -> Device.texts(likers.findViewById(R.id.rv_want)).contains("阿美"));

        // User 2 already likes post 52, as the final did_praised of 0 shows, so this tap takes the
        // like back and lowers the count by one.
        Device.tap(detail.findViewById(R.id.tv_thumb));
        Device.waitFor(() -> likes.getText().toString().equals("点赞" + (praise - 1)));
        Device.tap(detail.findViewById(R.id.iv_back));
        // The back result carries the new count and liked state back to the list.
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Device.waitFor(() -> posts(list).get(at).getPraise().equals(String.valueOf(praise - 1)));
        assertEquals(0, posts(list).get(at).getDid_praised());
    }

    @Test
    public void j45ACommentAndAReplyOnAPost() throws Exception {
        Device.signIn("1");
        GroupDetailActivity detail = openPost("51");
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        send(detail, "我也想去");
        Device.waitFor(() -> Device.texts(comments).contains("我也想去"));
        // The header counts one comment, so post 51 starts with none.
        assertEquals("评论·1", ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());
        // Tapping the first comment makes the next send a reply to it, stored in that comment's
        // child array.
        tap(comments, 0, R.id.layout_comment);
        send(detail, "几点出发？");
        Device.waitFor(() -> Device.texts(comments).contains("几点出发？"));
        JsonObject comment = Device.row("groups", "id", "51").getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("我也想去", comment.get("comment").getAsString());
        assertEquals("几点出发？", comment.getAsJsonArray("child").get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void j46APostWithPhotosIsPublishedSharedAndListed() throws Exception {
        Device.signIn("1");
        MainActivity main = circleTab();
        Device.tap(main.findViewById(R.id.iv_publish));
        GroupPublishActivity publish = Robolectric.buildActivity(GroupPublishActivity.class,
                started(main, GroupPublishActivity.class)).setup().get();
        Device.tap(publish.findViewById(R.id.btn_publish));
        // Publishing with no content is refused with a toast before anything is sent.
        assertEquals("还是说点什么吧!", ShadowToast.getTextOfLatestToast());

        RecyclerView images = publish.findViewById(R.id.rv_image);
        ImageAdapter photos = (ImageAdapter) images.getAdapter();
        // The first cell of the image grid is the add cell, and touching it opens a dialog.
        Device.touch(images.getChildAt(0).findViewById(R.id.layout_add), false);
        // The condition is always true; the wait is used here only to give the dialog a turn
        // before it is looked up.
        Device.waitFor(() -> true);
        Device.tap(Device.dialogView(R.id.tv_album));
        Intent picker = started(publish, ImgSelActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            File photo = new File(publish.getCacheDir(), "photo_" + name + ".png");
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
            picked.add(photo.getPath());
        }
        // The image selector is answered directly with two 60×40 PNGs written to the cache, under
        // the result key.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        Device.waitFor(() -> photos.getList().size() == 2);
        String kept = photos.getList().get(1).getImagePath();
        // Two photos plus the add cell make three grid children.
        Device.waitFor(() -> images.getChildCount() == 3);
        // Deleting the first photo leaves only the second one, whose path was saved in kept.
        Device.tap(images.getChildAt(0).findViewById(R.id.iv_del));
        Device.waitFor(() -> photos.getList().size() == 1);

        ((EditText) publish.findViewById(R.id.edt_content)).setText("周六公园野餐，欢迎加入");
        Device.tap(publish.findViewById(R.id.btn_publish));
        // The new post is the last row of the groups table and must be at the top of the refreshed
        // list.
        Device.waitFor(() -> indexOf(posts(main.findViewById(R.id.rv_group)), newest()) == 0);
        JsonObject post = Device.row("groups", "id", newest());
        assertEquals("周六公园野餐，欢迎加入", post.get("content").getAsString());
        assertEquals(1, post.getAsJsonArray("images").size());
        // After dropping the first two characters of the server's image path, the rest must match
        // the end of the kept file's path.
        assertTrue(kept.endsWith(post.getAsJsonArray("images").get(0).getAsJsonObject().get("image").getAsString().substring(2)));

        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // After publishing, the top-most window holds a prompt whose iv_close then opens the new
        // post's detail.
        Device.tap(windows.get(windows.size() - 1).findViewById(R.id.iv_close));
        Device.waitFor(() -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals(newest(), started(publish, GroupDetailActivity.class).getStringExtra("group_id"));
    }

    @Test
    public void j47TheOwnerDeletesAPostAndTheListDropsIt() throws Exception {
        Device.signIn("1");
        // An extra post with id 5947, owned by user 1, is seeded so that deleting it leaves the
        // seeded posts alone.
        backend.table("groups").add(JsonParser.parseString("{\"id\": \"5947\", \"user_id\": \"1\", \"content\": \"旧沙发免费送\","
                + " \"city\": \"洛杉矶\", \"area\": \"阿罕布拉\", \"create_time\": \"2026-12-17 08:00\", \"praise\": \"0\", \"images\": []}"));
        MainActivity main = circleTab();
        RecyclerView list = main.findViewById(R.id.rv_group);
        tap(list, indexOf(posts(list), "5947"), R.id.tv_content);
        Intent open = started(main, GroupDetailActivity.class);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        // For the owner the thumb view is the delete button, recognised by its delete label.
        TextView delete = detail.findViewById(R.id.tv_thumb);
        Device.waitFor(() -> delete.getText().toString().equals(detail.getString(R.string.delete)));
        Device.tap(delete);
        Device.waitFor(() -> true);
        Device.tap(Device.dialogView(R.id.btn_right));
        Device.waitFor(detail::isFinishing);
        assertNull(Device.row("groups", "id", "5947"));
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the row is gone from the server, the detail's result handed back makes the list
        // drop the post.
        Device.waitFor(() -> indexOf(posts(list), "5947") < 0);
    }

    @Test
    public void j48APostIsCollectedReportedSharedForPointsAndHelped() throws Exception {
        String user = newUser();
        GroupDetailActivity detail = openPost("53");
        // Menu item 1 collects the post; the toast marks the request as answered.
        menu(detail, 1);
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, collections(user, "group", "53"));
        menu(detail, 2);
        JsonObject report = Device.report(Device.next(detail, ReportActivity.class));
        // Reports on posts carry grand_id 7 (headlines use 9) together with the chosen title.
        assertEquals("7 虚假信息/", report.get("grand_id").getAsString() + " " + report.get("title").getAsString());
        menu(detail, 0);
        assertEquals("file:///android_asset/helpCenter.html", started(detail, WebActivity.class).getExtras().get("url"));

        ShareSDK.setDeviceAccount(Wechat.NAME, "wx18", "微信用户", null, "m");
        Device.tap(detail.findViewById(R.id.iv_share));
        Device.tapRow(Device.dialogView(R.id.rv_share), 0, false);
        // Sharing to the first platform with a WeChat account on the device must earn points, so
        // the fresh user's itegral of 0 must rise.
        Device.waitFor(() -> Device.row("users", "id", user).get("itegral").getAsInt() > 0);
    }

    @Test
    public void j49HeadlinesByTypeOpenAHeadline() throws Exception {
        MainActivity main = circleTab();
        ViewGroup circleTabs = main.findViewById(R.id.tab_circle);
        // The second child of tab_circle's strip switches to headlines, and the first type shows
        // 61 and 62.
        Device.tap(((ViewGroup) circleTabs.getChildAt(0)).getChildAt(1));
        Device.waitFor(() -> headlines(main).size() == 2);
        assertEquals("61", headlines(main).get(0).getHeadline_id());
        assertEquals("62", headlines(main).get(1).getHeadline_id());
        ViewGroup types = main.findViewById(R.id.tab_news);
        assertEquals("生活", ((TextView) ((ViewGroup) types.getChildAt(0)).getChildAt(1)).getText().toString());
        Device.tap(((ViewGroup) types.getChildAt(0)).getChildAt(1));
        Device.waitFor(() -> headlines(main).size() == 2 && "63".equals(headlines(main).get(0).getHeadline_id()));
        // A childId of 0 taps the row itself. Row 1 of the second type's list is headline 64.
        tap(visible(main.getSupportFragmentManager(), NewsFragment.class).getView().findViewById(R.id.rv_list), 1, 0);
        assertEquals("64", started(main, TopNewsDetailActivity.class).getStringExtra("top_id"));
    }

    @Test
    public void j50AHeadlineIsReadLikedAndCommented() throws Exception {
        Device.signIn("1");
        TopNewsDetailActivity detail = openHeadline("62");
        TextView likes = detail.findViewById(R.id.tv_want_count);
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        Device.waitFor(() -> likes.getText().length() > 0 && Device.texts(comments).contains("好消息！"));
        // Headline 62 starts with one like, and the thumb raises it to 2.
        assertEquals("点赞1", likes.getText().toString());
        Device.tap(detail.findViewById(R.id.tv_thumb));
        Device.waitFor(() -> likes.getText().toString().equals("点赞2"));
        send(detail, "明天去看看");
        Device.waitFor(() -> Device.adapter(comments).getData().size() == 2);
        assertEquals("明天去看看", ((GroupCommentBean) Device.adapter(comments).getData().get(1)).getComment());
        // The new comment comes second both in the adapter and in the server's comments array.
        assertEquals("明天去看看", Device.row("headlines", "headline_id", "62").getAsJsonArray("comments").get(1)
                .getAsJsonObject().get("comment").getAsString());
        Device.tap(((ViewGroup) detail.findViewById(R.id.layout_want_header)).getChildAt(0));
        WantListActivity likers = Robolectric.buildActivity(WantListActivity.class,
                started(detail, WantListActivity.class)).setup().get();
        Device.waitFor(() -> Device.texts(likers.findViewById(R.id.rv_want)).contains("小林"));
    }

    @Test
    public void j51AHeadlineIsCollectedUncollectedReportedAndShared() throws Exception {
        String user = newUser();
        TopNewsDetailActivity detail = openHeadline("63");
        menu(detail, 1);
        Device.waitFor(() -> collections(user, "headline", "63") == 1);
        // Collecting toggles, so a second tap on item 1 removes the collection; the server is
        // checked both times.
        menu(detail, 1);
        Device.waitFor(() -> collections(user, "headline", "63") == 0);
        menu(detail, 2);
        JsonObject report = Device.report(Device.next(detail, ReportActivity.class));
        assertEquals("9 虚假信息/", report.get("grand_id").getAsString() + " " + report.get("title").getAsString());
        // QQ, the sheet's third platform, shows beside the first ones.
        ShareSDK.setDeviceAccount(QQ.NAME, "qq18", "QQ用户", null, "m");
        Device.tap(detail.findViewById(R.id.iv_share));
        Device.tapRow(Device.dialogView(R.id.rv_share), 2, false);
        Device.waitFor(() -> Device.row("users", "id", user).get("itegral").getAsInt() > 0);
    }

    @Test
    public void aSharedLinkOpensThePostOrTheHeadlineItNames() throws Exception {
        // Share links are routed by MainActivity. group_id opens a post, top_id opens a headline,
        // and food_id with pid opens a discount. grand_id is passed along, and share_did arrives
        // as device_id.
        MainActivity post = openLink("https://www.listing.example/html/share/index.html?grand_id=9&group_id=52");
        assertEquals("52", started(post, GroupDetailActivity.class).getStringExtra("group_id"));
        MainActivity headline = openLink("https://www.listing.example/html/share/index.html?grand_id=10&top_id=61");
        assertEquals("61", started(headline, TopNewsDetailActivity.class).getStringExtra("top_id"));
        MainActivity discount = openLink("https://www.listing.example/html/share/index.html?grand_id=7&food_id=41&pid=3&share_did=d1");
        Intent open = started(discount, DiscountDetailActivity.class);
        assertEquals("41", open.getStringExtra("discount_id"));
        assertEquals("3", open.getStringExtra("pid"));
        assertEquals("7", open.getStringExtra("grand_id"));
        assertEquals("d1", open.getStringExtra("device_id"));
    }

    @Test
    public void aLinkToADeletedPostShowsTheServersRefusal() throws Exception {
        // No post 5999 exists, so the detail must show the server's deleted-post message.
        MainActivity main = openLink("https://www.listing.example/html/share/index.html?grand_id=9&group_id=5999");
        Robolectric.buildActivity(GroupDetailActivity.class, started(main, GroupDetailActivity.class)).setup();
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该动态已删除", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----


    /** The id of the newest post on the server. */
    private String newest() {
        JsonArray groups = backend.table("groups");
        // New posts are appended to the groups table, so its last row is the newest.
        return groups.get(groups.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** A new user, signed in, who has done no tasks yet. */
    private String newUser() throws Exception {
        JsonObject user = Device.row("users", "id", "2").deepCopy();
        // Ids come from the count before adding: seven users give id 18107 and tel 21355518107.
        String id = "18" + (100 + backend.table("users").size());
        user.addProperty("id", id);
        user.addProperty("tel", "21355518" + id.substring(2));
        user.addProperty("itegral", 0);
        // Zero points and no finished_tasks make sure any points earned by sharing can be seen.
        user.remove("finished_tasks");
        backend.table("users").add(user);
        Device.signIn(user);
        return id;
    }

    private int collections(String user, String type, String id) {
        int n = 0;
        for (JsonElement e : backend.table("collections")) {
            JsonObject row = e.getAsJsonObject();
            // Counts the rows matching user, type and id together, so after collecting once the
            // count is 1 and after uncollecting it is 0.
            n += row.get("user_id").getAsString().equals(user) && row.get("type").getAsString().equals(type)
                    && row.get("id").getAsString().equals(id) ? 1 : 0;
        }
        return n;
    }

    /** The post's detail as a tap on it in the Circle tab opens it, loaded. */
    private GroupDetailActivity openPost(String id) throws Exception {
        MainActivity main = circleTab();
        RecyclerView list = main.findViewById(R.id.rv_group);
        tap(list, indexOf(posts(list), id), R.id.tv_content);
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                started(main, GroupDetailActivity.class)).setup().get();
        // A non-empty like count marks the detail as loaded.
        Device.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_want_count)).getText().length() > 0);
        return detail;
    }

    /** The post's detail as this intent opens it, loaded, then left by its back button, its result handed back. */
    private static void openAndLeave(MainActivity main, Intent open) throws Exception {
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        Device.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_want_count)).getText().length() > 0);
        Device.tap(detail.findViewById(R.id.iv_back));
        shadowOf(main).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    /** The detail's menu (iv_help), item at position: 0 help, 1 collect, 2 report. */
    private static void menu(Activity detail, int position) throws Exception {
        Device.tap(detail.findViewById(R.id.iv_help));
        // The condition is always true, used here to let the menu dialog appear before its list is
        // read.
        Device.waitFor(() -> true);
        tap(Device.dialogView(R.id.rv_list), position, 0);
    }

    /** Types text into the reply bar and presses the keyboard's send key. */
    private static void send(Activity activity, String text) throws Exception {
        EditText reply = activity.findViewById(R.id.edt_reply);
        reply.setText(text);
        Device.pressKey(reply);
        // An emptied reply box marks the send as accepted.
        Device.waitFor(() -> reply.getText().length() == 0);
    }

    /** MainActivity as the system starts it for a VIEW intent with this link. */
    private static MainActivity openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The package manager must route the browsable VIEW link to MainActivity through its
        // manifest filter before the activity is built.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, view).setup().get();
    }

    /** The headline's detail as a tap in Circle → headlines opens it, its page loaded by the web view. */
    private TopNewsDetailActivity openHeadline(String id) throws Exception {
        JsonObject row = Device.row("headlines", "headline_id", id);
        // A row without type counts as type 1. Type tabs are picked by child index type minus 1,
        // so type 2 is the second tab.
        String type = row.has("type") ? row.get("type").getAsString() : "1";
        MainActivity main = circleTab();
        Device.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_circle)).getChildAt(0)).getChildAt(1));
        Device.waitFor(() -> !headlines(main).isEmpty());
        Device.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_news)).getChildAt(0)).getChildAt(Integer.parseInt(type) - 1));
        Device.waitFor(() -> indexOfHeadline(headlines(main), id) >= 0);
        tap(visible(main.getSupportFragmentManager(), NewsFragment.class).getView().findViewById(R.id.rv_list),
                indexOfHeadline(headlines(main), id), 0);
        TopNewsDetailActivity detail = Robolectric.buildActivity(TopNewsDetailActivity.class,
                started(main, TopNewsDetailActivity.class)).setup().get();
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.layout_top_header)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("headline_id=" + id));
        // The test checks that the page URL names the headline, then reports full progress through
        // the chrome client by hand before waiting for the like count.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        Device.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_want_count)).getText().length() > 0);
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static List<TopNewsBean> headlines(MainActivity main) {
        NewsFragment news = visible(main.getSupportFragmentManager(), NewsFragment.class);
        // Returns an empty list while the fragment or its view is absent, so waits can poll before
        // it exists.
        return news == null || news.getView() == null ? java.util.Collections.<TopNewsBean>emptyList()
                : ((BaseQuickAdapter<TopNewsBean, ?>) ((RecyclerView) news.getView().findViewById(R.id.rv_list)).getAdapter()).getData();
    }

    private static int indexOfHeadline(List<TopNewsBean> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getHeadline_id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** The shown fragment of class cls among fm's fragments and theirs. */
    private static <T extends Fragment> T visible(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f != null && !f.isHidden() && f.isAdded()) {
                // When a shown fragment is not of the class, its child fragments are searched
                // depth-first; hidden or unattached fragments are skipped together with their
                // children.
                T found = cls.isInstance(f) ? cls.cast(f) : visible(f.getChildFragmentManager(), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the launcher to the Circle tab, with its posts shown. */
    private MainActivity circleTab() throws Exception {
        MainActivity main = Device.launch();
        // Tab index 1 is Circle.
        Device.tab(main, 1);
        // the list first shows the cached page, then the server's
        Device.waitFor(() -> main.findViewById(R.id.rv_group) != null
                && posts(main.findViewById(R.id.rv_group)).size() == Math.min(20, backend.table("groups").size()));
        return main;
    }

    @SuppressWarnings("unchecked")
    private static List<GroupBean> posts(RecyclerView list) {
        return ((BaseQuickAdapter<GroupBean, ?>) list.getAdapter()).getData();
    }

    private static int indexOf(List<GroupBean> posts, String id) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /** The activity of class cls that activity started last (null if none), skipping system ones. */
    private static Intent started(Activity activity, Class<?> cls) {
        // Each call removes intents from the started queue until one of the class is found, so
        // earlier or other intents are lost to later calls.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** A finger tap on row position of a list (on its child view childId, or the row's middle when 0). */
    private static void tap(RecyclerView list, int position, int childId) throws Exception {
        // Idling first lets pending list updates settle before the position is scrolled to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(position);
        // The view holder exists only once the row has been laid out after the scroll.
        Device.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A childId of 0 touches the whole row; any other id touches that child inside the row.
        Device.touch(childId == 0 ? row : row.findViewById(childId), false);
        Device.waitFor(() -> true);
    }
}
