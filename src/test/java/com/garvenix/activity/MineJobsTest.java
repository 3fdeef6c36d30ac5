/*
 * Drives the Mine screens end to end against the seeded backend: collections, the points mall,
 * redeeming a good, redemption records, tasks, promotion and the user's own comments. Each test
 * signs a seeded user in through `mine`, opens screens by tapping and building the started
 * activity with `open` or `next`, waits on the UI, then checks the UI against rows read back from
 * `Device.backend()`. Helpers at the bottom scroll rows into view, confirm the app's dialog and
 * count collections. Tests that change the backend read the counts they compare with before
 * acting.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.share.widget.AppInviteDialog;
import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.bean.CollectionBean;
import com.garvenix.bean.CollectionFoodBean;
import com.garvenix.bean.CollectionTravelBean;
import com.garvenix.bean.ECRecordBean;
import com.garvenix.bean.FoodCommentBean;
import com.garvenix.bean.MenuBean;
import com.garvenix.bean.TaskBean;
import com.garvenix.util.ImageCacheDir;
import com.garvenix.widget.loop.LoopViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/** Mine's jobs J56–J62 (collections, the points mall, redemption, orders, tasks, promotion, my comments). */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Runs before every test, so each test starts from the prepared device and seeded backend.
     */
    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void j56CollectionsListEachTabOpenAndRemoveAnItem() throws Exception {
        final MyCollectionActivityNew collections = (MyCollectionActivityNew) open(mine("1"), R.id.tv_collection);
        ViewPager pager = collections.findViewById(R.id.viewPager);
        // `types` and `tabs` are parallel: index i pairs a collection type with its tab label, and
        // the same index is the pager page.
        String[] types = {"five", "food", "travel", "group", "headline"}, tabs = {"宝贝", "美食", "周边游", "圈子", "头条"};
        // Walks the tabs from last to first, so the items tab at index 0, the only one whose rows
        // are tapped and removed, comes last.
        for (int i = types.length - 1; i >= 0; i--) {
            Device.tap(collections, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // Takes the page's fragment from the pager adapter and reaches its list through the
            // fragment's view.
            final RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rv_collection);
            final BaseQuickAdapter<?, ?> list = Device.adapter(rv);
            // The count is read from the backend before any removal, so it is the count the tab
            // should show.
            final int count = collected("1", types[i]);
            // Waits for both the loaded data and at least one laid-out row, because the row checks
            // below read child 0.
            Device.waitFor(() -> list.getData().size() == count && rv.getChildCount() > 0);
            // Only the food (1) and travel (2) tabs show review counts; the review kind passed is
            // i - 1, so food asks for kind "0" and travel for kind "1".
            if (i == 1 || i == 2) {
                // A collected place shows the count of its reviews.
                String place = i == 1 ? ((CollectionFoodBean) list.getData().get(0)).getFood_id() : ((CollectionTravelBean) list.getData().get(0)).getTravel_id();
                assertEquals(Device.reviews(String.valueOf(i - 1), place).size() + "条", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
            }
            // Every tab but index 0 stops here; only the items tab is opened and edited.
            if (i > 0) {
                continue;
            }
            // The items tab: a row opens the item; its "cancel" removes the collection after the confirm.
            Device.tap(rv.getChildAt(0));
            assertEquals(DetailActivity.class.getName(), Device.started(collections).getComponent().getClassName());
            CollectionBean first = (CollectionBean) list.getData().get(0);
            Device.tap(rv.getChildAt(0).findViewById(R.id.tv_cancel_collection));
            confirm();
            // Both the backend count and the list must drop by exactly one; with `count` 3 the
            // wait ends at 2 on both sides.
            Device.waitFor(() -> collected("1", "five") == count - 1 && list.getData().size() == count - 1);
            // No remaining collection row may carry the removed item's `collect_id`.
            for (JsonElement e : Device.backend().table("collections")) {
                assertFalse(first.getCollect_id().equals(string(e.getAsJsonObject(), "collect_id")));
            }
        }
        // Back on a tab two tabs away, its rows are still there.
        Device.tap(collections, tabs[2]);
        // The pager is left on tab 0 here, and tab 2 is then checked against a fresh backend
        // count.
        RecyclerView travel = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rv_collection);
        assertEquals(collected("1", "travel"), Device.adapter(travel).getData().size());
    }

    @Test
    public void j57MallShowsPointsBannerAndGoodsThenADetailAndTheTasks() throws Exception {
        final MallActivity mall = mall("1");
        RecyclerView goods = mall.findViewById(R.id.rv_list);
        // The user's points live in the `itegral` field of the user row.
        final int points = user("1").get("itegral").getAsInt();
        Device.waitFor(() -> Device.texts(mall.getWindow().getDecorView()).contains("当前积分" + points));
        // The banner pager's real count, not its looping page count, must equal the number of
        // banner rows.
        assertEquals(Device.backend().table("mall_banners").size(), ((LoopViewPager) mall.findViewById(R.id.vp_banner)).getRealCount());
        // Position 1 must show the first good, since the started intent's `goods_id` is checked
        // against goods row 0.
        Device.tap(row(goods, 1));
        Intent detail = Device.started(mall);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(string(Device.backend().table("goods").get(0).getAsJsonObject(), "goods_id"), detail.getStringExtra("goods_id"));

        Device.tap(mall.findViewById(R.id.tv_get_integral));
        // The points menu is the latest popup window; idling the main looper lays out its rows
        // before child 0 is tapped.
        RecyclerView menu = shadowOf(mall.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        shadowOf(Looper.getMainLooper()).idle();
        Device.tap(menu.getChildAt(0));
        assertEquals(TaskActivity.class.getName(), Device.started(mall).getComponent().getClassName());
    }

    @Test
    public void j58RedeemAGoodWithANewAddress() throws Exception {
        final MallActivity mall = mall("1");
        JsonObject good = Device.backend().table("goods").get(0).getAsJsonObject();
        // Points and stock are read before redeeming, so the later asserts compare against these
        // starting values.
        final int points = user("1").get("itegral").getAsInt(), stock = good.get("stock").getAsInt();
        // The new order is expected at this index, as the next row of the orders table.
        final int orders = Device.backend().table("orders").size();
        Device.tap(row(mall.findViewById(R.id.rv_list), 1));
        final GoodsDetailActivity detail = (GoodsDetailActivity) next(mall);
        Device.waitFor(() -> Device.texts(detail.getWindow().getDecorView()).contains(good.get("title").getAsString()));
        // With no address yet, this first redeem tap is expected to open the address form.
        Device.tap(detail, "兑换");
        ModifyAddressActivity address = (ModifyAddressActivity) next(detail);
        Device.type(address, R.id.edt_name, "小林");
        Device.type(address, R.id.edt_phone, "6265550101");
        Device.type(address, R.id.edt_address, "洛杉矶阿罕布拉主街1号");
        Device.tap(address, "保存");
        Device.waitFor(address::isFinishing);
        // The address screen and the detail were built separately, so its result intent is handed
        // to the detail by hand as the answer to the address request.
        shadowOf(detail).receiveResult(new Intent(detail, ModifyAddressActivity.class), Activity.RESULT_OK, shadowOf(address).getResultIntent());

        Device.tap(detail, "兑换");
        confirm();
        Device.waitFor(() -> Device.backend().table("orders").size() == orders + 1);
        // Points fall by the good's price; for example 1000 points and a 300-point good leave 700.
        assertEquals(points - good.get("itegral").getAsInt(), user("1").get("itegral").getAsInt());
        assertEquals(stock - 1, good.get("stock").getAsInt());
        JsonObject order = Device.backend().table("orders").get(orders).getAsJsonObject();
        // The order links to the address through `address_id`, and that row holds the typed
        // address.
        assertEquals("洛杉矶阿罕布拉主街1号", Device.row("addresses", "address_id", string(order, "address_id")).get("address").getAsString());
        // After a successful redeem the detail closes and starts the redemption list.
        Device.waitFor(detail::isFinishing);
        assertEquals(GoodsExListActivity.class.getName(), Device.started(detail).getComponent().getClassName());
    }

    @Test
    public void j59RedemptionRecordsAndAnOrderWithItsCourier() throws Exception {
        MallActivity mall = mall("1");
        final GoodsExListActivity records = (GoodsExListActivity) open(mall, R.id.tv_exchange_records);
        final RecyclerView rv = records.findViewById(R.id.rv_list);
        final BaseQuickAdapter<?, ?> list = Device.adapter(rv);
        Device.waitFor(() -> list.getData().size() > 0 && rv.getChildCount() > 0);
        int at = 0;
        // Finds the record of order "76"; the loop has no bound, so with no such record `get`
        // throws `IndexOutOfBoundsException`.
        while (!"76".equals(((ECRecordBean) list.getData().get(at)).getOrder_id())) {
            at++;
        }
        // Adapter positions count header rows, so the header count is added to the data index.
        Device.tap(row(rv, at + list.getHeaderLayoutCount()));
        final OrderActivity order = (OrderActivity) next(records);
        Device.waitFor(() -> Device.texts(order.getWindow().getDecorView()).contains("USPS"));
        assertTrue(Device.texts(order.getWindow().getDecorView()).contains("快递号：9400100000000000000076"));
        Device.tap(order.findViewById(R.id.tv_call));
        // Reading the next started intent also takes it off the queue.
        Intent dial = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the courier's phone number as a `tel:` URI.
        assertEquals("tel:6265550100", dial.getDataString());
    }

    @Test
    public void j60TasksWithTheirFinishedStateAndATasksRules() throws Exception {
        final TaskActivity tasks = (TaskActivity) open(mine("1"), R.id.tv_task);
        final RecyclerView rv = tasks.findViewById(R.id.rv_task);
        final BaseQuickAdapter<?, ?> list = Device.adapter(rv);
        Device.waitFor(() -> list.getData().size() == Device.backend().table("tasks").size());
        // A user row without `finished_tasks` counts as having finished none.
        JsonArray done = user("1").has("finished_tasks") ? user("1").getAsJsonArray("finished_tasks") : new JsonArray();
        for (Object task : list.getData()) {
            // Each task's finished flag must match whether its id is in the user's list, compared
            // by JSON equality on a primitive.
            assertEquals(done.contains(new JsonPrimitive(((TaskBean) task).getId())), ((TaskBean) task).isFinish());
            // A share finishes the type 1 task, promoting the app the type 2 one (integral/main/promoteshare).
            assertEquals("1".equals(((TaskBean) task).getType()) ? "分享一条信息" : "推广应用", ((TaskBean) task).getTitle());
        }
        // The first data row sits just after the headers.
        Device.tap(row(rv, list.getHeaderLayoutCount()));
        final TaskInfoActivity info = (TaskInfoActivity) next(tasks);
        // A task's rules come from the `task_infos` row with the same id as the first listed task.
        final String rules = Device.row("task_infos", "id", ((TaskBean) list.getData().get(0)).getId()).get("rules").getAsString();
        Device.waitFor(() -> Device.texts(info.getWindow().getDecorView()).contains("任务规则：" + rules));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j61PromotionShowsEarningsSavesTheQrSharesAndInvitesBySms() throws Exception {
        final MyPromotionActivity promotion = (MyPromotionActivity) open(mine("1"), R.id.tv_promotion);
        Device.tap(promotion.findViewById(R.id.iv_guide));
        final String money = Device.row("promotions", "user_id", "1").get("money").getAsString();
        Device.waitFor(() -> Device.texts(promotion.getWindow().getDecorView()).contains("剩余佣金：$" + money));
        // the short link arrives a moment later; the SMS invite carries it
        final Intent[] sms = new Intent[1];
        // Each attempt taps again and drains every started intent, keeping the last
        // `ACTION_SENDTO` one, until one has been seen.
        Device.waitFor(() -> {
            Device.tap(promotion.findViewById(R.id.tv_share_sms));
            for (Intent i; (i = shadowOf(promotion).getNextStartedActivity()) != null; ) {
                sms[0] = Intent.ACTION_SENDTO.equals(i.getAction()) ? i : sms[0];
            }
            return sms[0] != null;
        });
        // The SMS body carries a short link; it must lead to the app download with the inviter set
        // to user 1.
        assertEquals(Device.backend().baseUrl() + "app/latest.apk?inviter=1", Device.shortLinkTarget(sms[0].getStringExtra("sms_body")));

        // Save is tapped again on each attempt until the success toast is the latest one.
        Device.waitFor(() -> {
            Device.tap(promotion.findViewById(R.id.btn_save));
            return "图片保存成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // The image is stored in the `listapp` cache under key "1" and must not be empty.
        assertTrue(new File(new ImageCacheDir(promotion, "listapp").getCachePath("1")).length() > 0);

        shadowOf(Looper.getMainLooper()).idle();
        Device.tap(promotion.findViewById(R.id.tv_share_link));
        RecyclerView platforms = inDialog(R.id.rv_share);
        // Gives the first listed platform's id a signed-in account before its row is tapped.
        ShareSDK.setDeviceAccount(((MenuBean) Device.adapter(platforms).getData().get(0)).getId(),
                "p1", "小林", "", "1");
        Device.tapRow(platforms, 0, false);
        final JsonElement appTask = Device.row("tasks", "type", "2").get("id");
        // Sharing the link must add the type "2" task's id to the user's finished tasks.
        Device.waitFor(() -> user("1").has("finished_tasks") && user("1").getAsJsonArray("finished_tasks").contains(appTask));

        // the Facebook invite shows the SDK's dialog, or does nothing where it cannot show
        Device.tap(promotion.findViewById(R.id.tv_share_fb));
        // An activity is started exactly when the SDK reports it can show the invite dialog.
        assertEquals(AppInviteDialog.canShow(), shadowOf(promotion).getNextStartedActivity() != null);
    }

    @Test
    public void j62MyCommentsListsTheUsersReviewsAndDeletesOne() throws Exception {
        JsonArray reviews = Device.backend().table("reviews");
        // Seeds a review by user 2 on shop 21 with id "6202", so the list holds a review not
        // written in this test.
        reviews.add(JsonParser.parseString("{\"id\": \"6202\", \"user_id\": \"2\", \"type\": \"0\", \"shop_id\": \"21\", \"star\": \"4\","
                + " \"content\": \"味道不错\", \"images\": [{\"image\": \"~/img/rev6202_\"}], \"create_time\": \"2026-12-16 12:00\"}"));
        MainActivity main = mine("2");
        // the user's own review, its stars touched on the review screen
        FoodJudgeActivity judge = Robolectric.buildActivity(FoodJudgeActivity.class,
                new Intent(main, FoodJudgeActivity.class).putExtra("id", "21")).setup().get();
        Device.rate(judge.findViewById(R.id.ratingBar), 4);
        ((EditText) judge.findViewById(R.id.edt_judge)).setText("锅底很香");
        Device.tap(judge.findViewById(R.id.btn_judge));
        Device.waitFor(judge::isFinishing);
        // The review just written is taken to be the last row appended to the reviews table.
        final String written = reviews.get(reviews.size() - 1).getAsJsonObject().get("id").getAsString();
        final MyCommentsActivity comments = Robolectric.buildActivity(MyCommentsActivity.class,
                new Intent(main, MyCommentsActivity.class)).setup().get();
        final RecyclerView rv = comments.findViewById(R.id.rv_comment);
        final BaseQuickAdapter<?, ?> list = Device.adapter(rv);
        // Waits until both the written review and the seeded one are listed.
        Device.waitFor(() -> ids(list).contains(written) && ids(list).contains("6202"));
        // The data index is used directly as the row position, which holds only while this list
        // has no header rows.
        int at = ids(list).indexOf(written);
        Device.tap(row(rv, at).findViewById(R.id.tv_del));
        confirm();
        // Deletion must remove the backend row and the list entry.
        Device.waitFor(() -> Device.row("reviews", "id", written) == null && !ids(list).contains(written));
        assertTrue(ids(list).contains("6202"));
        // The deleting dialog has closed, and deleting the last review shows the empty text.
        assertNull(comments.getSupportFragmentManager().findFragmentByTag("dialog_fragment"));
        // Deletes from the top until the list is empty; `left` is captured fresh each pass so the
        // wait sees the size before that deletion.
        while (!ids(list).isEmpty()) {
            final int left = ids(list).size();
            Device.tap(row(rv, 0).findViewById(R.id.tv_del));
            confirm();
            Device.waitFor(() -> ids(list).size() < left);
        }
        assertEquals(comments.getString(R.string.search_empty), ((TextView) comments.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void redeemingWithTooFewPointsShowsTheServersRefusal() throws Exception {
        // User 2 is used here, and goods row 1 is expected at position 2, one past its data index
        // as in the mall test.
        final MallActivity mall = mall("2");
        JsonObject good = Device.backend().table("goods").get(1).getAsJsonObject();
        final int points = user("2").get("itegral").getAsInt();
        Device.tap(row(mall.findViewById(R.id.rv_list), 2));
        final GoodsDetailActivity detail = (GoodsDetailActivity) next(mall);
        Device.waitFor(() -> Device.texts(detail.getWindow().getDecorView()).contains(good.get("title").getAsString()));
        Device.tap(detail, "兑换");
        confirm();
        // The refusal names the shortfall; for a 500-point good and 120 points it reads "还差380积分".
        final String refusal = "积分不足，还差" + (good.get("itegral").getAsInt() - points) + "积分";
        Device.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(refusal));
        // A refused redeem leaves the user's points unchanged.
        assertEquals(points, user("2").get("itegral").getAsInt());
    }

    // --- the device's part and the ways into Mine ---

    /** The main screen on its Mine tab, with a seeded user signed in as the app stores one. */
    private static MainActivity mine(String userId) throws Exception {
        // Copies only these keys from the seeded user into the stored `user_info`; a key the row
        // lacks becomes JSON null through Gson's `add`.
        JsonObject stored = new JsonObject();
        for (String key : new String[]{"id", "im_user_id", "im_user_pwd", "tel", "nickname", "header_img", "sex",
                "date_birth", "signature"}) {
            stored.add(key, user(userId).get(key));
        }
        JGApplication.getInstance().getConfigUtil().putValue("user_info", stored.toString());
        return Device.mineTab();
    }

    /** Mine → the points mall, its goods loaded. */
    private static MallActivity mall(String userId) throws Exception {
        MallActivity mall = (MallActivity) open(mine(userId), R.id.tv_mall);
        final RecyclerView goods = mall.findViewById(R.id.rv_list);
        // The mall counts as loaded once its adapter holds as many goods as the goods table.
        Device.waitFor(() -> Device.adapter(goods).getData().size() == Device.backend().table("goods").size());
        return mall;
    }

    /** The ids of the comments a list shows. */
    private static List<String> ids(BaseQuickAdapter<?, ?> comments) {
        List<String> ids = new ArrayList<>();
        for (Object comment : comments.getData()) {
            // Every item is cast to `FoodCommentBean`; any other item type throws
            // `ClassCastException`.
            ids.add(((FoodCommentBean) comment).getId());
        }
        return ids;
    }

    private static JsonObject user(String id) throws Exception {
        return Device.row("users", "id", id);
    }



    /** Taps a view and returns the activity it starts, created as the system would. */
    private static Activity open(Activity from, int viewId) throws Exception {
        Device.tap(from.findViewById(viewId));
        return next(from);
    }

    /**
     * Builds whatever activity the last started intent names, passing that intent so its extras
     * reach it, and runs it through setup.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = Device.started(from);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The row at a list position, scrolled into sight as a user would. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lets the list lay out the row;
        // `findViewByPosition` returns null for a row not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The "sure" of the app's confirm dialog now showing. */
    private static void confirm() {
        Device.tap(inDialog(R.id.btn_right));
    }

    /** A view of the dialog now showing that has it. */
    private static <T extends View> T inDialog(int id) {
        // Idles first so a dialog that is still being shown is counted, then returns the view from
        // the first showing dialog that has it.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** How many rows of a type the user has collected, as the backend holds them. */
    private static int collected(String userId, String type) throws Exception {
        int n = 0;
        for (JsonElement e : Device.backend().table("collections")) {
            JsonObject c = e.getAsJsonObject();
            // A row counts only when both user and type match; a missing key gives null, which
            // never equals.
            n += userId.equals(string(c, "user_id")) && type.equals(string(c, "type")) ? 1 : 0;
        }
        return n;
    }

    private static String string(JsonObject o, String key) {
        // A missing key gives null; a key holding JSON null still throws
        // `UnsupportedOperationException` from `getAsString`.
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
