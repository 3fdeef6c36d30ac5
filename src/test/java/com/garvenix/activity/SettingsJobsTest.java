/*
 * Checks settings, rating, the update prompt, the in-app web pages and the nearby shake. Each test
 * starts from `Device.prepare` and reaches its screen by tapping through the main screen or by
 * building an activity. The backend's tables and objects are changed in place before launches, so
 * the app reads those values. System services are arranged through Robolectric shadows: resolve
 * infos, Bluetooth state, sensors and the download manager.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvenix.Device;
import com.garvenix.R;
import com.garvenix.util.BeaconHelper;
import com.garvenix.util.CacheUtils;
import com.garvenix.util.WebInterface;
import com.garvenix.widget.loop.LoopViewPager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import backend.BackendServer;

/** Settings, rating, the update prompt and the in-app web pages (J73–J75, J77). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The seeded backend for the current test, set anew before each one.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void settingsClearTheCacheShowTheHelpPageAndDialSupport() throws Exception {
        MainActivity main = Device.mineTab();
        Device.tap(main.findViewById(R.id.iv_set));
        MySettingsActivity settings = Device.next(main, MySettingsActivity.class);

        Device.tap(settings.findViewById(R.id.tv_clear));
        // The clear tap is expected to raise the confirm dialog as the latest one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清除缓存吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        Device.tap(confirm.findViewById(R.id.btn_right));
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // After clearing, the row's texts must equal the label and the size `CacheUtils` now
        // reports, each followed by a newline.
        assertEquals("清除缓存\n" + CacheUtils.getCacheSize(settings) + "\n", Device.texts((View) settings.findViewById(R.id.tv_clear).getParent()));

        Device.tap(settings.findViewById(R.id.tv_helper));
        WebActivity help = Device.next(settings, WebActivity.class);
        assertEquals("file:///android_asset/helpCenter.html", shadowOf(web(help)).getLastLoadedUrl());
        // Opening each page checks that it ships in the assets; `open` throws `IOException` for a
        // missing one.
        for (String page : new String[]{"helpCenter.html", "faq.html", "error.html", "error-404.html"}) {
            help.getAssets().open(page).close();
        }

        Device.tap(settings.findViewById(R.id.tv_about));
        AboutActivity about = Device.next(settings, AboutActivity.class);
        assertEquals("V.1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        Device.tap(about.findViewById(R.id.tv_service_tel));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-010-0199", dial.getDataString());
    }

    @Test
    public void rateOpensTheStorePageOfTheApp() throws Exception {
        MainActivity main = Device.mineTab();
        // A store app that answers market links, as a phone with one installed has.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garvenix"));
        // A resolve info for the market intent makes it resolvable, as on a phone with a store
        // installed.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);
        // With activity checking on, starting an intent that nothing resolves throws
        // `ActivityNotFoundException`, as on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Device.tap(main.findViewById(R.id.tv_judge));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.garvenix", started.getDataString());
    }

    @Test
    public void withNoStoreAppRatingSaysSo() throws Exception {
        MainActivity main = Device.mineTab();
        // No store answers the market link here, so the start fails and the app shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Device.tap(main.findViewById(R.id.tv_judge));
        assertEquals("未安装应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionOnTheServerPromptsAndDownloadsOverWifi() throws Exception {
        // The version object is the backend's own, so changing it before the second launch changes
        // what that launch receives.
        JsonObject version = backend.object("app_version");
        Device.launch();
        Device.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // Raising the server's version number above the app's is what triggers the prompt on the
        // next launch.
        version.addProperty("versionnumber", "1.1");
        version.addProperty("title", "发现新版本1.1");
        Device.launch();
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.1", ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        Device.tap(prompt.findViewById(R.id.btn_right));
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Confirming queues exactly one download, of the latest APK, allowed only over Wi-Fi.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(backend.baseUrl() + "app/latest.apk", shadowOf(request).getUri().toString());
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());
    }

    @Test
    public void aBannerOpensItsPageWhichShowsTheErrorPageAndAnswersTheJsBridge() throws Exception {
        String page = backend.baseUrl() + "html/activity.html";
        // Every banner's action is pointed at the page, so whichever banner is tapped opens it.
        for (JsonElement banner : backend.table("banners")) {
            banner.getAsJsonObject().addProperty("action", page);
        }
        MainActivity main = Device.launch();
        final LoopViewPager banners = main.findViewById(R.id.loopVp);
        Device.waitFor(() -> banners.getChildCount() > 0);
        Device.tap(banners.getChildAt(0));
        WebActivity webActivity = Device.next(main, WebActivity.class);
        WebView view = web(webActivity);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());

        // The server has no such page: the WebView hands the main frame's error answer to its client.
        HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
        // The proxy answers `getUrl` with the page and `isForMainFrame` with true; any other
        // method returns false, so a method with a non-boolean return throws `ClassCastException`.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(page) : m.getName().equals("isForMainFrame"));
        shadowOf(view).getWebViewClient().onReceivedHttpError(view, request, new WebResourceResponse("text/plain", "utf-8",
                http.getResponseCode(), http.getResponseMessage(), null, http.getErrorStream()));
        assertEquals("file:///android_asset/error-404.html", shadowOf(view).getLastLoadedUrl());

        // The page's bridge is registered under the name `android`.
        WebInterface bridge = (WebInterface) shadowOf(view).getJavascriptInterface("android");
        bridge.openBrowser("https://www.example.org/");
        assertEquals(Intent.ACTION_VIEW, shadowOf(webActivity).getNextStartedActivity().getAction());
        bridge.goBack();
        assertTrue(webActivity.isFinishing());

        // The onboarding form of the page, with close and refresh.
        WebActivity.loadUrl(main, page, true, true);
        WebActivity withButtons = Device.next(main, WebActivity.class);
        Device.tap(withButtons.findViewById(R.id.iv_refresh));
        assertEquals(1, shadowOf(web(withButtons)).getReloadInvocations());
        Device.tap(withButtons.findViewById(R.id.iv_back));
        assertTrue(withButtons.isFinishing());
    }

    @Test
    public void aShakeWithNoBeaconSaysNothingNearbyAndWithOneGathersItsIds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A phone with Bluetooth LE switched on and an accelerometer.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final NearByActivity nearBy = Robolectric.buildActivity(NearByActivity.class).setup().get();

        shake(sensors, accelerometer);
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("附近暂无内容", ShadowToast.getTextOfLatestToast());

        // The beacon library ranges a beacon of the app's UUID.
        Beacon beacon = new Beacon.Builder().setId1("FDA50693-A4E2-4FB1-AFCF-C6EB07647825").setId2("10001").setId3("1").build();
        // Calls every ranging notifier the beacon manager holds directly with the beacon, so no
        // real scan is needed.
        for (RangeNotifier notifier : BeaconHelper.getInstance().getBeaconManager(nearBy).getRangingNotifiers()) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), new Region("all-beacons-region", null, null, null));
        }
        shake(sensors, accelerometer);
        // With a beacon ranged, the shake shows the loading view instead of the empty toast.
        Device.waitFor(() -> nearBy.findViewById(R.id.layout_loading).getVisibility() == View.VISIBLE);
    }

    /** Two accelerometer readings 150 ms apart, far enough apart to count as a shake. */
    private static void shake(SensorManager sensors, Sensor accelerometer) throws Exception {
        // Sends a reading of 0 and then 60 on all three axes, each after a 150 ms pause, so the
        // second reading differs by 60 per axis.
        for (float g : new float[]{0, 60}) {
            Thread.sleep(150);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{g, g, g}).build());
        }
    }

    /**
     * The WebView is taken as the last child of `layout_web`; the cast fails if another view comes
     * last.
     */
    private static WebView web(WebActivity activity) {
        ViewGroup layout = activity.findViewById(R.id.layout_web);
        return (WebView) layout.getChildAt(layout.getChildCount() - 1);
    }
}
