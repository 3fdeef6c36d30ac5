/*
 * Robolectric tests drive the food, discount and travel screens as a user would, using Device
 * helpers for launching, tapping, waiting and signing in. The checks go through the screens and
 * through the JSON tables of a BackendServer, which the tests also edit. Screens are reached in
 * three ways: from the home menu, built directly with an id extra via place(), or through the
 * shared search flow in search(). Assertions read four things: adapter data via items(), rendered
 * text via Device.texts, the next started intent from the activity shadow, and backend rows. Tests
 * that write reviews, corrections or collections call signIn() first, and tests that need
 * distances call locatedMain() first.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.adapter.ImageAdapter;
import com.garvenix.bean.DiscountBean;
import com.garvenix.bean.FoodNewBean;
import com.garvenix.bean.TravelBean;
import com.garvenix.util.LocalDatabase;
import com.garvenix.widget.loop.LoopViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/** Food, travel and discounts (J25–J40) through the app's own screens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class FoodTravelDiscountJobsTest {

    /**
     * Replaced in every setUp. Its tables come back as live JsonArrays, so rows read before an
     * action show the app's writes afterwards, and edits made here are seen by the app.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Device.prepare() runs before the backend reference is taken, so each test gets the
        // backend of its own prepared device.
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void j25NearbyFoodFromTheHomeMenuSortedByPriceOpensARestaurant() throws Exception {
        // The location fix from locatedMain is what lets the food list show distances such as the
        // one checked below.
        MainActivity main = locatedMain();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // More than seven menu entries must be bound, because the menu positions tapped across
        // these tests go up to 7.
        Device.waitFor(() -> menu.getAdapter().getItemCount() > 7);
        // Position 5 is counted after the menu's header views; tap() adds the header count before
        // the row is tapped.
        tap(menu, 5);
        FoodActivityNew food = Device.next(main, FoodActivityNew.class);
        RecyclerView list = food.findViewById(R.id.rv_food);
        LoopViewPager banner = food.findViewById(R.id.vp_banner);
        // Both the list and the looping banner are filled from the backend with two entries each,
        // so the wait covers both loads.
        Device.waitFor(() -> items(list).size() == 2 && banner.getRealCount() == 2);
        Device.tap(food.findViewById(R.id.cb_price));
        // After sorting by price the server returns restaurant 22 first; the id check makes sure
        // the wait ends on the re-sorted data and not the first load.
        Device.waitFor(() -> items(list).size() == 2 && "22".equals(((FoodNewBean) items(list).get(0)).getId()));
        // A drag up that starts on 价格 moves the header and leaves the sort as it is.
        Device.drag(food.findViewById(R.id.cb_price), -200);
        assertTrue(((CheckBox) food.findViewById(R.id.cb_price)).isChecked());
        assertTrue(food.findViewById(R.id.scrollableLayout).getScrollY() > 0);
        // With 22 first after the sort, row 1 is restaurant 21, which is the shop_id the started
        // intent must carry.
        tap(list, 1);
        // 川味小馆 lies 0.7 miles from the device's position.
        assertTrue(Device.texts(list).contains("老北京火锅\n$30/人\n火锅\n") && Device.texts(list).contains("小于1英里\n川味小馆"));
        // The shadow hands back the intent that the row tap started, without the target activity
        // being created.
        assertEquals("21", shadowOf(food).getNextStartedActivity().getStringExtra("shop_id"));
    }

    @Test
    public void j26SearchFoodByATipKeepsTheWordInHistory() throws Exception {
        // Built directly, so no location fix and no home menu are involved; search only needs the
        // search bar.
        FoodActivityNew food = Robolectric.setupActivity(FoodActivityNew.class);
        // The food screen must open search with category "5", which search() asserts.
        FoodSearchActivityNew results = search(food, "5", "火锅", FoodSearchActivityNew.class);
        RecyclerView list = results.findViewById(R.id.rv_food);
        Device.waitFor(() -> items(list).size() == 1);
        assertEquals("22", ((FoodNewBean) items(list).get(0)).getId());
        // History is stored under the category and holds the tip that was tapped, not the shorter
        // word typed into the box.
        assertEquals("老北京火锅", LocalDatabase.getInstance(food).loadSearchHistoryByCategory("5").get(0).getTitle());
    }

    @Test
    public void j27ARestaurantShowsItsDetailReviewsAndNeighboursAndItsMapOpensMapActivity() throws Exception {
        locatedMain();
        FoodDetailActivityNew detail = foodDetail("21");
        RecyclerView reviews = detail.findViewById(R.id.rv_comment), neighbours = detail.findViewById(R.id.rv_recommend);
        // The first argument follows the review type: "0" for restaurants here and "1" for
        // attractions in the travel tests, matching the type the review screen sends.
        int count = Device.reviews("0", "21").size();
        // The detail screen shows at most three reviews: with five served reviews it shows 3 rows,
        // and with two it shows 2.
        Device.waitFor(() -> items(reviews).size() == Math.min(count, 3) && items(neighbours).size() == 2);
        String shown = Device.texts(detail.getWindow().getDecorView());
        // The footer count comes from the full served list, not from the capped rows shown.
        assertTrue(shown, shown.contains("川味小馆") && shown.contains("查看全部" + count + "条评论"));
        // Either status word passes, so the test holds whatever the shop's state is when it runs.
        assertTrue(((TextView) detail.findViewById(R.id.tv_shop_status)).getText().toString().matches("营业|歇业"));
        Device.tap(detail.findViewById(R.id.tv_tel));
        // Tapping the phone number asks for confirmation in a dialog before anything is dialled,
        // and the dialog text carries the number.
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否拨打：6265550121"));
        // The tap goes to the map fragment's own view, which leads to MapActivity.
        Device.tap(detail.getSupportFragmentManager().findFragmentById(R.id.map).getView());
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
    }

    @Test
    public void j28AReviewWithAPhotoShowsOnTheRestaurant() throws Exception {
        // Posting a review needs a signed-in user, whose id the backend stores with the review.
        signIn();
        FoodDetailActivityNew detail = foodDetail("22");
        Device.tap(detail.findViewById(R.id.tv_comment));
        FoodJudgeActivity judge = Device.next(detail, FoodJudgeActivity.class);
        RecyclerView photos = judge.findViewById(R.id.rv_photo);
        ImageAdapter adapter = (ImageAdapter) photos.getAdapter();
        // Touching the add cell brings up the photo-source dialog that pickPhotos answers.
        Device.touch(row(photos, 0).findViewById(R.id.layout_add), false);
        pickPhotos(judge, 2);
        // Two picked photos give two adapter entries.
        Device.waitFor(() -> adapter.getList().size() == 2);
        // The second photo is kept aside because the delete below removes the first.
        String kept = adapter.getList().get(1).getImagePath();
        // Deleting row 0 leaves only the kept photo, so one image should reach the backend.
        Device.tap(row(photos, 0).findViewById(R.id.iv_del));
        Device.waitFor(() -> adapter.getList().size() == 1);
        Device.rate(judge.findViewById(R.id.ratingBar), 4);
        ((EditText) judge.findViewById(R.id.edt_judge)).setText("锅底很香");
        Device.tap(judge.findViewById(R.id.btn_judge));
        Device.waitFor(judge::isFinishing);
        JsonObject review = last(backend.table("reviews"));
        // The fields are joined into one string so a single assert checks shop 22, four stars, the
        // text and one image.
        assertEquals("22 4 锅底很香 1", review.get("shop_id").getAsString() + " " + review.get("star").getAsString() + " "
                + review.get("content").getAsString() + " " + review.getAsJsonArray("images").size());
        // The backend stores the image path with a "~/" prefix; swapping that prefix for the base
        // URL must give the path the adapter held for the surviving photo.
        assertEquals(kept, review.getAsJsonArray("images").get(0).getAsJsonObject().get("image").getAsString().replace("~/", backend.baseUrl()));
        // A freshly opened detail screen must show a count of 1, so this test expects restaurant
        // 22 to start with no reviews.
        assertEquals("查看全部1条评论", ((TextView) foodDetail("22").findViewById(R.id.tv_view_comment)).getText().toString());
    }

    @Test
    public void j29AllReviewsOfARestaurant() throws Exception {
        signIn();
        FoodDetailActivityNew detail = foodDetail("21");
        Device.tap(detail.findViewById(R.id.tv_view_comment));
        FoodJudgeListActivity reviews = Device.next(detail, FoodJudgeListActivity.class);
        RecyclerView list = reviews.findViewById(R.id.rv_comment);
        List<JsonObject> served = Device.reviews("0", "21");
        // Unlike the detail screen, the full list shows every served review with no cap of three.
        Device.waitFor(() -> items(list).size() == served.size());
        // Called only for its wait, so the rows are laid out before their text is read.
        row(list, 0);
        // The last served review must be rendered too, so the check reaches the end of the list
        // and not only its first row.
        assertTrue(Device.texts(list).contains(served.get(served.size() - 1).get("content").getAsString()));
    }

    @Test
    public void j30ThePhotoGalleryOpensAPhotoInTheViewer() throws Exception {
        FoodDetailActivityNew detail = foodDetail("21");
        Device.tap(detail.findViewById(R.id.iv_logo));
        ImageListActivity gallery = Device.next(detail, ImageListActivity.class);
        RecyclerView photos = gallery.findViewById(R.id.rv_photo);
        // Restaurant 21's gallery holds two photos.
        Device.waitFor(() -> items(photos).size() == 2);
        tap(photos, 1);
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Row 1 is the second photo, so the extras must carry a URL starting with its base-URL
        // path.
        assertTrue(viewer.getExtras().toString().contains(backend.baseUrl() + "img/food1b_"));
    }

    @Test
    public void j31PhotosUploadedToARestaurantJoinItsGallery() throws Exception {
        FoodDetailActivityNew detail = foodDetail("22");
        // No sign-in here: uploading gallery photos is done as a guest.
        Device.touch(detail.findViewById(R.id.tv_upload), false);
        pickPhotos(detail, 2);
        // Table row 1 is restaurant 22; its images reach three after two uploads, so it starts
        // with one.
        Device.waitFor(() -> backend.table("food").get(1).getAsJsonObject().getAsJsonArray("images").size() == 3);
        // The success toast can come after the table changes, so it is waited for separately.
        Device.waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j32ACorrectionWithAPickedPlaceIsStored() throws Exception {
        signIn();
        FoodDetailActivityNew detail = foodDetail("21");
        Device.tap(detail.findViewById(R.id.tv_shop_name));
        ModifyShopActivity modify = Device.next(detail, ModifyShopActivity.class);
        // Tapping the location field starts a place picker; receiveResult then returns an address
        // and coordinates as if one had been picked.
        Device.tap(modify.findViewById(R.id.edt_location));
        Intent picker = shadowOf(modify).getNextStartedActivity();
        shadowOf(modify).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", "120 W Main St, Alhambra")
                .putExtra("latitude", 34.0952).putExtra("longitude", -118.1270));
        ((EditText) modify.findViewById(R.id.edt_shop_name)).setText("川味小馆(总店)");
        Device.tap(modify.findViewById(R.id.btn_submit));
        Device.waitFor(modify::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        JsonObject fix = last(backend.table("corrections"));
        // The location is stored as "lat,lng" from the picked doubles. -118.1270 turns into
        // -118.127 because the double loses its trailing zero when printed, and user_id is the
        // signed-in user 1.
        assertEquals("21 34.0952,-118.127 川味小馆(总店) 120 W Main St, Alhambra 1", fix.get("food_id").getAsString() + " " + fix.get("location").getAsString()
                + " " + fix.get("title").getAsString() + " " + fix.get("address").getAsString() + " " + fix.get("user_id").getAsString());
    }

    @Test
    public void j33ARestaurantIsCollectedSharedForTaskPointsAndReported() throws Exception {
        signIn();
        FoodDetailActivityNew detail = foodDetail("21");
        View collect = detail.findViewById(R.id.tv_collection);
        // before is 0 or 1. A tap flips it, and the view's tag holds the new state, so starting
        // from 0 the tag becomes 1 and a collection row is added.
        int before = collections("1", "food", "21");
        Device.tap(collect);
        Device.waitFor(() -> collect.getTag().equals(1 - before));
        assertEquals(1 - before, collections("1", "food", "21"));

        // A WeChat account is placed on the device so that sharing to it can complete.
        ShareSDK.setDeviceAccount(Wechat.NAME, "wx1", "小林", null, "1");
        Device.tap(detail.findViewById(R.id.tv_share));
        Device.waitFor(() -> true);
        // Row 0 of the share dialog is used here, and completing the share gives the signed-in
        // user finished task "81".
        Device.tapRow(Device.dialogView(R.id.rv_share), 0, false);
        // Users row 0 is the signed-in user; the same live object is polled until the task id
        // shows up.
        JsonObject user = backend.table("users").get(0).getAsJsonObject();
        Device.waitFor(() -> user.has("finished_tasks") && user.getAsJsonArray("finished_tasks").contains(new JsonPrimitive("81")));

        // The title bar's right action opens the report screen.
        Device.tap(detail.findViewById(R.id.tv_right));
        JsonObject report = Device.report(Device.next(detail, ReportActivity.class));
        // Restaurants are reported under grand_id 6; attractions use 8 later on.
        assertEquals("6 商家已关闭/", report.get("grand_id").getAsString() + " " + report.get("title").getAsString());
    }

    @Test
    public void j34DiscountsFromTheHomeMenuSortedByStarOpenADiscount() throws Exception {
        // Launched without a location fix, because the discount list is checked only for its
        // order, not for distances.
        MainActivity main = Device.launch();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        Device.waitFor(() -> menu.getAdapter().getItemCount() > 7);
        // Menu position 6 opens discounts.
        tap(menu, 6);
        DiscountActivity discounts = Device.next(main, DiscountActivity.class);
        RecyclerView list = discounts.findViewById(R.id.rv_discount);
        LoopViewPager banner = discounts.findViewById(R.id.vp_banner);
        Device.waitFor(() -> items(list).size() == 2 && banner.getRealCount() == 2);
        Device.tap(discounts.findViewById(R.id.cb_star));
        // Sorting by star puts discount 42 first, so row 1 tapped next is discount 41.
        Device.waitFor(() -> items(list).size() == 2 && "42".equals(((DiscountBean) items(list).get(0)).getId()));
        tap(list, 1);
        assertEquals("41", shadowOf(discounts).getNextStartedActivity().getStringExtra("discount_id"));
        // Tapped again, the star box unchecks and the list goes back to the server's own order.
        Device.tap(discounts.findViewById(R.id.cb_star));
        Device.waitFor(() -> items(list).size() == 2 && "41".equals(((DiscountBean) items(list).get(0)).getId()));
    }

    @Test
    public void j35SearchDiscounts() throws Exception {
        DiscountActivity discounts = Robolectric.setupActivity(DiscountActivity.class);
        // The discount screen opens search with category "6".
        DiscountSearchActivity results = search(discounts, "6", "火锅", DiscountSearchActivity.class);
        RecyclerView list = results.findViewById(R.id.rv_discount);
        Device.waitFor(() -> items(list).size() == 1);
        assertEquals("42", ((DiscountBean) items(list).get(0)).getId());
    }

    @Test
    public void j36ADiscountLinksItsRestaurantAndMapAndItsGameOpensAfterTheConfirm() throws Exception {
        DiscountDetailActivity withShop = discountDetail("41");
        // Discount 41 is linked to restaurant 21, so its shop block opens that restaurant's
        // detail.
        Device.touch(withShop.findViewById(R.id.layout_shop), false);
        assertEquals("21", shadowOf(withShop).getNextStartedActivity().getStringExtra("shop_id"));
        Device.waitFor(() -> true);
        Device.tap(withShop.findViewById(R.id.tv_shop_address));
        assertEquals(MapActivity.class.getName(), shadowOf(withShop).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Discounts row 1 is discount 42; its browse count is read before opening, and the same
        // live row is read again afterwards.
        JsonObject row = backend.table("discounts").get(1).getAsJsonObject();
        int browse = row.get("browse").getAsInt();
        DiscountDetailActivity withGame = discountDetail("42");
        // Opening the detail screen adds one view, so a count of 10 must read 11.
        assertEquals(browse + 1, row.get("browse").getAsInt());
        // Discount 42 has no linked shop, so its shop block is hidden.
        assertEquals(View.GONE, withGame.findViewById(R.id.layout_shop).getVisibility());
        Device.touch(withGame.findViewById(R.id.layout_game), false);
        Device.waitFor(() -> true);
        // The game opens only after the confirm dialog's right button.
        Device.tap(Device.dialogView(R.id.btn_right));
        // The game URL is built from the base URL with the discount's id as food_id.
        assertEquals(backend.baseUrl() + "html/game/index.html?food_id=42", shadowOf(withGame).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j37ADiscountSharedForCommissionGetsAShortLinkAndItsQrSaved() throws Exception {
        // External storage must report mounted, or saving the QR code below cannot write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn();
        DiscountDetailActivity detail = discountDetail("41");
        Device.tap(detail.findViewById(R.id.tv_shop_share));
        // The wait ends only once the confirm dialog exists and has its right button.
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && Device.dialogView(R.id.btn_right) != null);
        assertTrue(Device.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("一个商家有效期内只能分享一次，确定分享？"));
        Device.tap(Device.dialogView(R.id.btn_right));
        ShareActivity share = Device.next(detail, ShareActivity.class);
        // A QZone account is placed on the device so that this share can complete.
        ShareSDK.setDeviceAccount(QZone.NAME, "qz1", "小林", null, "1");
        // The dialog showing now is remembered, so that only a new dialog ends the wait below.
        Dialog before = ShadowDialog.getLatestDialog();
        // Every check taps the link button again, so the loop stops at the first tap that brings
        // up a new dialog.
        Device.waitFor(() -> {
            Device.tap(share.findViewById(R.id.tv_share_link));
            return ShadowDialog.getLatestDialog() != before;
        });
        Device.waitFor(() -> true);
        // Copying puts the short link on the clipboard, where the test reads it back.
        Device.tap(Device.dialogView(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The short link must resolve to the privilege page for discount 41, with pid 1 being the
        // signed-in user's id.
        assertTrue(Device.shortLinkTarget(copied).startsWith(backend.baseUrl() + "html/privilege/index.html?food_id=41&pid=1&"));
        Device.tapRow(Device.dialogView(R.id.rv_share), 0, false);
        // Leaving the share screen after sharing reports RESULT_OK to the detail screen.
        share.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        // Glide fades the loaded code in over its placeholder.
        Device.waitFor(() -> ((ImageView) share.findViewById(R.id.iv_code)).getDrawable() instanceof TransitionDrawable);
        Device.tap(share.findViewById(R.id.btn_save));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        // The code image is saved under the app's folder on external storage, named by the
        // discount id.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "garvenix/41.jpg").length() > 0);
    }

    @Test
    public void j38NearbyTravelFromTheHomeMenuFilteredByCategoryOpensAnAttraction() throws Exception {
        MainActivity main = Device.launch();
        RecyclerView menu = main.findViewById(R.id.rv_menu);
        // The wait also needs category 7's entries in the local database, so the category popup
        // has something to list.
        Device.waitFor(() -> menu.getAdapter().getItemCount() > 7 && !LocalDatabase.getInstance(main).loadCategories("7").isEmpty());
        // Menu position 7 opens travel.
        tap(menu, 7);
        TravelActivity travel = Device.next(main, TravelActivity.class);
        RecyclerView list = travel.findViewById(R.id.rv_travel);
        LoopViewPager banner = travel.findViewById(R.id.vp_banner);
        Device.waitFor(() -> items(list).size() == 2 && banner.getRealCount() == 2);
        Device.tap(travel.findViewById(R.id.cb_category));
        // The category filter opens as a popup window, taken from the application shadow.
        View categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first parent category is picked, then the second child under it, which leaves
        // attraction 32 as the only match.
        tap(categories.findViewById(R.id.rv_category_parent), 0);
        tap(categories.findViewById(R.id.rv_category), 1);
        Device.waitFor(() -> items(list).size() == 1);
        assertEquals("32", ((TravelBean) items(list).get(0)).getId());
        tap(list, 0);
        assertEquals("32", shadowOf(travel).getNextStartedActivity().getStringExtra("travel_id"));
    }

    @Test
    public void j39SearchTravel() throws Exception {
        TravelActivity travel = Robolectric.setupActivity(TravelActivity.class);
        // The travel screen opens search with category "7".
        TravelSearchActivity results = search(travel, "7", "海滩", TravelSearchActivity.class);
        RecyclerView list = results.findViewById(R.id.rv_travel);
        Device.waitFor(() -> items(list).size() == 1);
        assertEquals("32", ((TravelBean) items(list).get(0)).getId());
    }

    @Test
    public void j40AnAttractionWithItsReviewsNeighboursGalleryAReviewAndACollect() throws Exception {
        // Both a location fix and a signed-in user are needed before the attraction loads, for
        // distances and for the collect and review steps.
        locatedMain();
        signIn();
        TravelDetailActivity detail = travelDetail("31");
        RecyclerView reviews = detail.findViewById(R.id.rv_comment), neighbours = detail.findViewById(R.id.rv_recommend);
        int count = Device.reviews("1", "31").size();
        Device.waitFor(() -> items(reviews).size() == Math.min(count, 3) && items(neighbours).size() == 2);
        // The attraction shows its name on two lines: first in Chinese, then in English.
        assertTrue(Device.texts(detail.getWindow().getDecorView()).contains("格里菲斯天文台\nGriffith Observatory\n"));
        // Attraction 31 hides its price block; 32 is given a price further down to see the block
        // filled.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.layout_price).getVisibility());

        Device.tap(detail.findViewById(R.id.iv_logo));
        // The gallery is reached from the logo, as for restaurants, and holds two photos.
        RecyclerView photos = Device.next(detail, ImageListActivity.class).findViewById(R.id.rv_photo);
        Device.waitFor(() -> items(photos).size() == 2);

        View collect = detail.findViewById(R.id.tv_collection);
        int before = collections("1", "travel", "31");
        Device.tap(collect);
        Device.waitFor(() -> collect.getTag().equals(1 - before));
        // The toast follows the direction of the change: from 0 it reads "收藏成功", from 1 it reads
        // "取消收藏成功".
        assertEquals((before == 0 ? "" : "取消") + "收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1 - before, collections("1", "travel", "31"));
        Device.tap(detail, R.id.tv_right);
        JsonObject report = Device.report(Device.next(detail, ReportActivity.class));
        // Attractions are reported under grand_id 8.
        assertEquals("8 商家已关闭/", report.get("grand_id").getAsString() + " " + report.get("title").getAsString());

        // Travel row 1 is attraction 32. Its price is 25 only while its detail screen loads, and
        // it is then set back to 0 so the table keeps its seeded value.
        backend.table("travel").get(1).getAsJsonObject().addProperty("price", 25);
        TravelDetailActivity other = travelDetail("32");
        backend.table("travel").get(1).getAsJsonObject().addProperty("price", 0);
        // The screen keeps the $25 it loaded, even though the row was reset afterwards.
        assertEquals("$25", ((TextView) other.findViewById(R.id.tv_price)).getText().toString());
        Device.tap(other.findViewById(R.id.tv_comment));
        FoodJudgeActivity judge = Device.next(other, FoodJudgeActivity.class);
        Device.rate(judge.findViewById(R.id.ratingBar), 5);
        ((EditText) judge.findViewById(R.id.edt_judge)).setText("日落很美");
        Device.tap(judge.findViewById(R.id.btn_judge));
        Device.waitFor(judge::isFinishing);
        JsonObject review = last(backend.table("reviews"));
        // Review type 1 marks an attraction review, stored with the attraction id as shop_id.
        assertEquals("1 32 日落很美", review.get("type").getAsString() + " " + review.get("shop_id").getAsString() + " " + review.get("content").getAsString());
    }

    @Test
    public void j40TravelPhotosJoinTheGalleryAndACorrectionIsStored() throws Exception {
        signIn();
        TravelDetailActivity detail = travelDetail("32");
        // The images array is held live, so its size can be compared after the upload.
        JsonArray gallery = backend.table("travel").get(1).getAsJsonObject().getAsJsonArray("images");
        int photos = gallery.size();
        Device.touch(detail.findViewById(R.id.tv_upload), false);
        pickPhotos(detail, 1);
        // One picked photo must add exactly one image.
        Device.waitFor(() -> gallery.size() == photos + 1);

        Device.tap(detail.findViewById(R.id.tv_shop_name));
        ModifyShopActivity modify = Device.next(detail, ModifyShopActivity.class);
        Device.tap(modify.findViewById(R.id.edt_location));
        shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("address", "200 Santa Monica Pier").putExtra("latitude", 34.0086).putExtra("longitude", -118.4986));
        Device.tap(modify.findViewById(R.id.btn_submit));
        Device.waitFor(modify::isFinishing);
        JsonObject fix = last(backend.table("corrections"));
        // Attraction corrections carry travel_id instead of food_id; the name is left unchanged
        // here, so no title is checked.
        assertEquals("32 34.0086,-118.4986 200 Santa Monica Pier", fix.get("travel_id").getAsString() + " "
                + fix.get("location").getAsString() + " " + fix.get("address").getAsString());
    }

    @Test
    public void aReviewWithoutStarsOrTextIsHeldBackAndAnUnknownPlaceIsRefused() throws Exception {
        signIn();
        // Built directly with the extras the review screen reads: the place id, its name and
        // review type 0.
        FoodJudgeActivity judge = Robolectric.buildActivity(FoodJudgeActivity.class,
                new Intent().putExtra("id", "21").putExtra("name", "川味小馆").putExtra("type", 0)).setup().get();
        int reviews = backend.table("reviews").size();
        // Submitting with no stars is refused with a toast before anything is sent.
        Device.tap(judge.findViewById(R.id.btn_judge));
        assertEquals("评分不能低于一星哦!", ShadowToast.getTextOfLatestToast());
        Device.waitFor(() -> true);
        // Three stars but no text is refused as well.
        Device.rate(judge.findViewById(R.id.ratingBar), 3);
        Device.tap(judge.findViewById(R.id.btn_judge));
        assertEquals("还是说点什么吧!", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt may add a review row.
        assertEquals(reviews, backend.table("reviews").size());

        // An id the backend does not hold makes the detail screen show a not-found toast.
        Robolectric.buildActivity(FoodDetailActivityNew.class, new Intent().putExtra("shop_id", "99")).setup();
        Device.waitFor(() -> "该商家不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** MainActivity from the launcher, with the device's location fix delivered to the home tab. */
    private static MainActivity locatedMain() throws Exception {
        // Location permissions are granted up front so the app can ask for updates without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be enabled, or the simulated fix below would have no enabled
        // provider to come from.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity main = Device.launch();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(34.08);
        fix.setLongitude(-118.12);
        fix.setTime(System.currentTimeMillis());
        // The fix is delivered after launch, so it reaches the listeners the launched screen
        // registered.
        shadowOf(locationManager).simulateLocation(fix);
        Device.waitFor(() -> true);
        return main;
    }

    /** Signs in seeded user 1 through the sign-in screen. */
    private static void signIn() throws Exception {
        Device.waitFor(() -> true);
        SignInActivity signIn = Device.signInWith("6265550101", "secret1");
        // Polls until the application no longer treats the session as a guest.
        Device.waitFor(() -> !JGApplication.getInstance().isGuest(false, signIn));
    }

    private static DiscountDetailActivity discountDetail(String id) throws Exception {
        return place(DiscountDetailActivity.class, "discount_id", id);
    }

    private static TravelDetailActivity travelDetail(String id) throws Exception {
        return place(TravelDetailActivity.class, "travel_id", id);
    }

    private static FoodDetailActivityNew foodDetail(String id) throws Exception {
        return place(FoodDetailActivityNew.class, "shop_id", id);
    }

    /** A place's detail screen opened with its id, once it shows the place's name. */
    private static <T extends Activity> T place(Class<T> type, String extra, String id) throws Exception {
        // setup() takes the activity through create, start and resume with the id extra in place.
        T detail = Robolectric.buildActivity(type, new Intent().putExtra(extra, id)).setup().get();
        // All three detail screens share tv_shop_name, and it stays empty until the place has
        // loaded, so a non-empty name means the data arrived.
        Device.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_shop_name)).length() > 0);
        return detail;
    }

    /** Picks "album" in the dialog the add cell opened and returns the photos the picker hands back, as the device would. */
    private static void pickPhotos(Activity screen, int count) throws Exception {
        Device.waitFor(() -> true);
        Device.tap(Device.dialogView(R.id.tv_album));
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The album choice must start the image picker, whose result is faked below.
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Real JPEG files are written so that uploads have actual bytes. Names repeat across
            // calls, so photo0.jpg is overwritten each time.
            File photo = new File(screen.getFilesDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // 40 by 30 pixels at quality 90 is enough to give a decodable, non-empty file.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(photo.getPath());
        }
        // The picker result is returned under "result" as a list of paths, and the screen reads it
        // as if the picker had finished.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
    }

    /** 1 if the user's collections hold the row, else 0. */
    private int collections(String user, String type, String id) {
        // A linear scan comparing the user, type and id as strings. It stops at the first match,
        // so duplicate rows still give 1.
        for (JsonElement e : backend.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("user_id").getAsString().equals(user) && c.get("type").getAsString().equals(type) && c.get("id").getAsString().equals(id)) {
                return 1;
            }
        }
        return 0;
    }

    private static JsonObject last(JsonArray table) {
        // Expects a non-empty table; on an empty one the index is -1 and get throws.
        return table.get(table.size() - 1).getAsJsonObject();
    }

    /** From a screen's search bar: types the word, taps the server's first tip and opens the results screen. */
    private static <T extends Activity> T search(Activity screen, String category, String word, Class<T> results) throws Exception {
        Device.touch(screen.findViewById(R.id.layout_search), false);
        CommonSearchActivity search = Device.next(screen, CommonSearchActivity.class);
        // The opening screen passes its own category to search, so the results are limited to it.
        assertEquals(category, search.getIntent().getStringExtra("category_id"));
        ((EditText) search.findViewById(R.id.edt_search)).setText(word);
        RecyclerView tips = search.findViewById(R.id.rv_list);
        // The tips come from the server after the word is typed, so the wait ensures there is a
        // first tip to tap.
        Device.waitFor(() -> !items(tips).isEmpty());
        tap(tips, 0);
        return Device.next(search, results);
    }

    private static List<?> items(RecyclerView list) {
        // An adapter that is missing or not a BaseQuickAdapter gives an empty list, so waits on a
        // size keep polling instead of throwing.
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() : new ArrayList<>();
    }

    /** A list's row view, once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws Exception {
        // Waits for a finished layout pass and a bound view at that position; a row the list never
        // lays out keeps this waiting.
        Device.waitFor(() -> !list.isLayoutRequested() && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on a list's row (counted after the list's header). */
    private static void tap(RecyclerView list, int position) throws Exception {
        // Positions are counted after the header views. With one header, position 1 becomes
        // adapter position 2.
        int header = list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount() : 0;
        Device.tapRow(list, position + header, false);
    }
}
