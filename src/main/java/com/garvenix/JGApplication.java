/*
 * Holds process-wide state reached through getInstance: the preference store, the logged-in user
 * read from it, and a list of activities that finishAllActivity closes together. onCreate sets the
 * static instance first, then builds the PreferenceStore, installs the crash helper, starts the
 * Facebook SDK and registers lifecycle callbacks. Those callbacks keep a count of live activities
 * and drop destroyed ones from the list. getInstance gives null until onCreate has run. Login
 * state is not cached: each call parses the stored "user_info" value, so getUserInfo and isGuest
 * see a change to that value at once.
 */
package com.garvenix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.garvenix.activity.SignInActivity;
import com.garvenix.bean.UserBean;
import com.garvenix.util.CrashHelper;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.PreferenceStore;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class JGApplication extends Application {

    private static JGApplication instance;
    /**
     * Created in onCreate, so getConfigUtil and getUserInfo give null or fail if called before the
     * application is created.
     */
    private PreferenceStore configUtil;
    //登录流程中打开的界面，登录成功后一起关闭
    private final List<Activity> activityStack = new LinkedList<>();
    //存活的界面数
    private int activityCount;

    public static JGApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        configUtil = new PreferenceStore(this);
        CrashHelper.install(this);
        FacebookSdk.sdkInitialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Counts activities that exist, whether shown or not; it goes up on create and
                // down in onActivityDestroyed.
                activityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
                // Keeps destroyed screens out of the stack; for an activity that was never pushed,
                // remove just returns false.
                activityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public PreferenceStore getConfigUtil() {
        return configUtil;
    }

    //已登录用户，未登录时为 null
    public UserBean getUserInfo() {
        // Reads "user_info" from the store and parses it into a UserBean on every call.
        return JsonUtil.fromJson((String) configUtil.getValue("user_info"), UserBean.class);
    }

    //未登录时返回 true；toLogin 为 true 时同时打开登录界面
    public boolean isGuest(boolean toLogin, Context context) {
        boolean guest = getUserInfo() == null;
        if (guest && toLogin) {
            context.startActivity(new Intent(context, SignInActivity.class));
        }
        return guest;
    }

    public void pushOneActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        // Cleared after finish is called on each one; the destroy callbacks that follow later then
        // find nothing left to remove.
        activityStack.clear();
    }

    public int getActivityCount() {
        return activityCount;
    }

    /**
     * 按 SIM 卡所属国家在 R.array.CountryCodes 中查找 {英文名, 中文名, 区号}，找不到时返回 null
     */
    public String[] getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager.getSimCountryIso();
        // With no SIM or no country code it returns null before touching the resource array.
        if (TextUtils.isEmpty(iso)) return null;
        // Turns the two-letter code into an English country name, e.g. "us" becomes "United
        // States", which is then matched case-insensitively against the trimmed first comma field
        // of each entry.
        String name = new Locale("", iso.toUpperCase(Locale.ENGLISH)).getDisplayCountry(Locale.ENGLISH);
        for (String country : context.getResources().getStringArray(R.array.CountryCodes)) {
            String[] fields = country.split(",");
            if (fields[0].trim().equalsIgnoreCase(name)) return fields;
        }
        return null;
    }

    public boolean isApkInstalled(String packageName) {
        try {
            // Flags 0 ask for no extra package details; only whether the lookup throws
            // NameNotFoundException matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
