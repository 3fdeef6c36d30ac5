/*
 * Checks for app updates and downloads the new APK. checkUpdate sends the current versionName to
 * the server. If the response's status is true, it shows a two-button dialog and, on confirmation,
 * queues the APK in DownloadManager. It falls back to opening the URL in a viewer if queueing
 * throws. installApk opens an APK file only after isSignedAsThisApp confirms it has the same
 * package name and signatures as the installed app. The singleton keeps the Context it was first
 * created with and uses it for every later call.
 */
package com.garvenix.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.widget.dialog.AlertDialog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    /**
     * Created on the first getInstance call. Later calls return it unchanged and ignore their own
     * context argument.
     */
    private static UpdateManager instance;
    private Context context;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        synchronized (UpdateManager.class) {
            if (null == instance)
                instance = new UpdateManager(context);
        }
        return instance;
    }

    public void checkUpdate(io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifecycle) {
        // The request carries a Base64-encoded fixed string, trimmed because Base64.DEFAULT adds a
        // trailing newline, plus the installed versionName.
        NetUtils.subscribe4(ApiClient.getInstance().create(BaseService.class).checkUpdate(Base64.encodeToString(
                "YOUR_UPDATE_REQUEST_TOKEN".getBytes(), Base64.DEFAULT
        ).trim(), getVersionName(context)), lifecycle, LifeCycleEvent.DESTROY, new HttpObserver(context) {

            @Override
            public void onSuccess(String tag, Object result) {
                parseUpdateInfo(tag, (String) result);
            }

            @Override
            public void onCallback() {
            }

            void parseUpdateInfo(String tag, String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing or false status means no update, so no dialog is shown.
                    if (json.optBoolean("status", false)) {
                        AlertDialog dialog = new AlertDialog(UpdateManager.this.context, json.optString("title"), new String[]{"一会再说", "马上更新"});
                        dialog.setCallBack(new ResultCallback<Integer>() {
                            @Override
                            public void onResult(boolean confirmed, Integer data) {
                                // The download starts only when the dialog reports true; otherwise
                                // nothing happens.
                                if (confirmed) {
                                    // The file name and title both include versionnumber. For
                                    // example, "2.1" gives the file "MyApp2.1.apk".
                                    downloadApk(json.optString("address"), "MyApp" + json.optString("versionnumber") + ".apk", "示例应用" + json.optString("versionnumber") + "更新");
                                }
                            }
                        });
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    /**
     * An empty URL is ignored. The request allows Wi-Fi only and saves into the app's
     * external-files Downloads folder, with a notification that stays after completion.
     */
    private void downloadApk(String url, String name, String title) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setVisibleInDownloadsUi(true);
                request.setTitle(title);
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
                downloadManager.enqueue(request);
            } catch (Exception e) {
                e.printStackTrace();
                // If the URI is rejected or DownloadManager throws, the URL is handed to any app
                // that can view it.
                openApkUri(context, url);
            }
        }
    }

    private void openApkUri(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns "" when the package lookup fails, so the update check still runs with an empty
     * version.
     */
    private String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public void installApk(String path) {
        // Returns silently when the file is missing, unparsable or signed differently.
        if (!isSignedAsThisApp(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean isSignedAsThisApp(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // getPackageArchiveInfo returns null for a file it cannot parse. The archive must also
        // carry signatures and the same package name as this app.
        if (archiveInfo == null || archiveInfo.signatures == null
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element in order, so both
            // must list the same certificates in the same order.
            return installedInfo.signatures != null && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
