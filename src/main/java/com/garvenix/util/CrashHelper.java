package com.garvenix.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.garvenix.activity.LaunchActivity;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * Installs one process-wide uncaught exception handler that opens an error activity and then kills
 * the process. All state is static, so every caller shares one configuration.
 */
public final class CrashHelper {

    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_STACK_TRACE = "com.garvenix.EXTRA_STACK_TRACE";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_RESTART_ACTIVITY_CLASS = "com.garvenix.EXTRA_RESTART_ACTIVITY_CLASS";
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_SHOW_ERROR_DETAILS = "com.garvenix.EXTRA_SHOW_ERROR_DETAILS";
    /**
     * The listener is carried inside the error intent, which is why EventListener extends
     * Serializable.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_EVENT_LISTENER = "com.garvenix.EXTRA_EVENT_LISTENER";

    private static final String ERROR_ACTION = "com.garvenix.ERROR";
    private static final String RESTART_ACTION = "com.garvenix.RESTART";

    /**
     * The crash timestamp is kept in shared preferences so the restart-loop guard still works
     * after killProcess ends the process.
     */
    private static final String SHARED_PREFERENCES_FILE = "custom_activity_on_crash";
    private static final String SHARED_PREFERENCES_FIELD_TIMESTAMP = "last_crash_timestamp";

    /**
     * A second crash within this many milliseconds of the last saved one skips the error activity,
     * so a crash on startup cannot loop forever.
     */
    private static final long MIN_TIME_BETWEEN_CRASHES_MS = 2000;

    private static Application application;
    /**
     * Held weakly so this static field does not keep a destroyed activity alive.
     */
    private static WeakReference<Activity> lastActivity;
    private static boolean inBackground;

    private static boolean customActivityEnabled;

    private static boolean showErrorDetails;
    private static boolean restartOnCrash;

    private static Class<? extends Activity> errorActivityClass;
    private static Class<? extends Activity> restartActivityClass;

    private static EventListener eventListener;

    static {
        // The error and restart classes start as null and are looked up on the first crash that
        // needs them.
        errorActivityClass = null;
        restartActivityClass = null;
        lastActivity = new WeakReference<>(null);
        inBackground = false;
        customActivityEnabled = true;
        showErrorDetails = true;
        restartOnCrash = true;
        eventListener = null;
    }

    /**
     * Implementations must be serializable along with their fields, because the listener is put
     * into the error intent as an extra.
     */
    @SuppressWarnings("WeakerAccess")
    public interface EventListener extends Serializable {

        /*** Callback method called when the user taps on the {@code RESTART} button in
         * the error activity.
         */
        void onRestartAppFromErrorActivity();


        /*** Callback method called when the user taps on the {@code CLOSE} button in the
         * error activity.
         */
        void onCloseAppFromErrorActivity();


        /*** Callback method called when CrashHelper launches the error activity. */
        void onLaunchErrorActivity();

    }


    /**
     * A null context only logs. Any failure while installing is caught and logged, and the app
     * keeps running without this handler.
     */
    public static void install(final Context context) {
        try {
            if (context == null) {
                Logger.logDebug("CrashHelper","Install failed: context is null!");
            } else {
                //WARN ABOUT UNSUPPORTED API LEVELS
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Logger.logError("CrashHelper","CrashHelper will be installed, but may not be reliable in API lower than 14");
                }

                //INITIALIZE ERROR HANDLER
                final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();

                // The previous handler is captured before it is replaced. It is called only on the
                // recent-crash and crash-in-error-activity paths.
                if (oldHandler != null) {
                    //Print a logcat warning if another exception handler is already installed
                    if (oldHandler.getClass().getName().startsWith("com.garvenix")) {
                        // The handler installed below is an anonymous class of CrashHelper, so its
                        // name has this prefix and a second install returns here.
                        Logger.logDebug("CrashHelper","You have already installed CrashHelper, doing nothing!");
                        return;
                    } else if (!oldHandler.getClass().getName().startsWith("com.android.internal.os")) {
                        Logger.logDebug("CrashHelper","IMPORTANT WARNING! You already have an UncaughtExceptionHandler, are you sure this is correct? If you use ACRA, Crashlytics or similar libraries, you must initialize them AFTER CrashHelper! Installing anyway, but your original handler will not be called.");
                    }
                }

                // Only the Application context is stored statically; keeping an Activity context
                // here would keep that activity alive.
                application = (Application) context.getApplicationContext();

                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable throwable) {

                        Logger.logDebug("CrashHelper","App has crashed, executing CrashHelper's UncaughtExceptionHandler");
                        // If no previous handler exists, this path falls through to finishing the
                        // last activity and killing the process.
                        if (hasCrashedRecently(application)) {
                            Logger.logDebug("CrashHelper","App already crashed in the last 2 seconds, not starting custom error activity because we could enter a restart loop. Are you sure that your app does not crash directly on init?");
                            if (oldHandler != null) {
                                oldHandler.uncaughtException(thread, throwable);
                                return;
                            }
                        } else {
                            // The timestamp is saved before the error activity is launched, so a
                            // crash while launching it is caught by the recent-crash check.
                            saveCrashTimestamp(application, new Date().getTime());
                            // findErrorActivity falls back to LaunchActivity, so the class is
                            // never null after this lookup.
                            if (errorActivityClass == null) {
                                errorActivityClass = findErrorActivity(application);
                            }
                            // This stops the handler from relaunching an activity that is itself
                            // crashing, or relaunching during Application startup.
                            if (isCrashFromErrorActivity(throwable, errorActivityClass)) {
                                Logger.logDebug("CrashHelper","Your application class or your error activity have crashed, the custom activity will not be launched!");
                                if (oldHandler != null) {
                                    oldHandler.uncaughtException(thread, throwable);
                                    return;
                                }
                            } else if (customActivityEnabled || !inBackground) {
                                final Intent intent = new Intent(application, errorActivityClass);
                                StringWriter sw = new StringWriter();
                                PrintWriter pw = new PrintWriter(sw);
                                throwable.printStackTrace(pw);

                                String stackTraceString = sw.toString();

                                // Truncate overly long stack traces before putting them into the intent.
                                if (stackTraceString.length() > 131071) {
                                    String disclaimer = " [stack trace too large]";
                                    // The result is exactly 131071 chars: 131047 chars of the
                                    // trace plus the 24-char disclaimer.
                                    stackTraceString = stackTraceString.substring(0, 131071 - disclaimer.length()) + disclaimer;
                                }

                                // Turning restartOnCrash off clears any class found earlier, so
                                // the extra is sent as null.
                                if (restartOnCrash && restartActivityClass == null) {
                                    restartActivityClass = findRestartActivity(application);
                                } else if (!restartOnCrash) restartActivityClass = null;

                                intent.putExtra(EXTRA_STACK_TRACE, stackTraceString);
                                intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, restartActivityClass);
                                intent.putExtra(EXTRA_SHOW_ERROR_DETAILS, showErrorDetails);
                                intent.putExtra(EXTRA_EVENT_LISTENER, eventListener);
                                // NEW_TASK is required when starting from the Application context.
                                // CLEAR_TASK removes the crashed back stack.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                if (eventListener != null) {
                                    eventListener.onLaunchErrorActivity();
                                }
                                application.startActivity(intent);
                            }
                        }

                        // This runs on every path that reaches it, after the error activity has
                        // been started, so the old screen does not stay behind it.
                        Activity lastActivity = CrashHelper.lastActivity.get();
                        if (lastActivity != null) {
                            lastActivity.finish();
                            CrashHelper.lastActivity.clear();
                        }

                        // The process always ends here, unless a previous handler was called and
                        // this method returned early.
                        killProcess();
                    }
                });


                //INITIALIZE ACTIVITY CALLBACKS. USED TO GET THE LAST ACTIVE ACTIVITY WHEN CRASH OCCURS
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // These callbacks track the last created activity and how many activities are
                    // currently started.
                    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                        int currentlyStartedActivities = 0;

                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // The error activity is excluded so that finishing lastActivity on a
                            // later crash never closes the error screen.
                            if (activity.getClass() != errorActivityClass) {
                                lastActivity = new WeakReference<>(activity);
                            }
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            // inBackground is recomputed on each start and stop from the count of
                            // started activities.
                            currentlyStartedActivities++;
                            inBackground = (currentlyStartedActivities == 0);
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {

                        }

                        @Override
                        public void onActivityPaused(Activity activity) {

                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            currentlyStartedActivities--;
                            inBackground = (currentlyStartedActivities == 0);
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {

                        }
                    });
                }

                Logger.logInfo("CrashHelper","CrashHelper has been installed.");
            }
        } catch (Throwable t) {
            Logger.logDebug("CrashHelper","An unknown error occurred while installing CrashHelper, it may not have been properly initialized. Please report this as a bug if needed.");
        }
    }

    /**
     * Returns {@code true} if the {@link Throwable} thrown comes from the error Activity or from application startup.
     *
     * @param throwable The {@link Throwable} that has caused the app to crash
     * @return {@code true} if the {@link Throwable} is thrown by the error Activity or during application startup
     */
    private static boolean isCrashFromErrorActivity(Throwable throwable, Class<? extends Activity> errorActivityClass) {
        // The whole cause chain is walked, so a wrapped exception from the error activity still
        // matches. errorActivityClass must not be null.
        do {
            for (StackTraceElement element : throwable.getStackTrace()) {
                // A handleBindApplication frame means the crash happened while the Application was
                // being created.
                if ( // Check for error activity inside the thread that crashed
                        element.getClassName().equals(errorActivityClass.getName()) ||
                                // Check for application object thrown
                                element.getClassName().equals("android.app.ActivityThread") && element.getMethodName().equals("handleBindApplication")) {
                    return true;
                }
            }
        } while ((throwable = throwable.getCause()) != null);
        return false;
    }

    /**
     * Find the activity to restart via {@link Intent} filter or via
     * {@link android.content.pm.PackageManager#getLaunchIntentForPackage(String)}.
     *
     * @param context The context to use for scanning activities.
     * @return Found activity class to restart or {@code null}.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> findRestartActivity(Context context) {
        // An activity with the RESTART_ACTION intent filter is tried first, then the package's
        // launch activity. The result is null if neither resolves.
        Class<? extends Activity> restartActivity = findRestartActivityByIntent(context);
        if (restartActivity == null) {
            restartActivity = findRestartActivityByLaunchIntent(context);
        }
        return restartActivity;
    }

    /**
     * Scan by intent filter {@link #RESTART_ACTION}.
     *
     * @param context The context to scan for activities in.
     * @return Found activity class to restart.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> findRestartActivityByIntent(Context context) {
        // setPackage limits the query to this app's own activities.
        final Intent intent = new Intent().setAction(RESTART_ACTION).setPackage(context.getPackageName());
        final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            // If several activities declare the action, the first match returned by the query
            // wins.
            ResolveInfo resolveInfo = resolveInfos.get(0);
            try {
                return (Class<? extends Activity>) Class.forName(resolveInfo.activityInfo.name);
            } catch (ClassNotFoundException e) {
                Logger.logDebug("CrashHelper","Failed when resolving the restart activity class via intent filter, stack trace follows!");

            }
        }
        return null;
    }

    /**
     * Scan using {@link PackageManager#getLaunchIntentForPackage(String)}.
     *
     * @param context The context to scan for activities in.
     * @return Found activity class to restart.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> findRestartActivityByLaunchIntent(Context context) {
        // fall back to the default launch activity for this package
        PackageManager pm = context.getPackageManager();
        // This is null when the package declares no launcher activity, and then the method returns
        // null.
        final Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            try {
                ComponentName componentName = intent.getComponent();
                return (Class<? extends Activity>) Class.forName(componentName.getClassName());
            } catch (ClassNotFoundException e) {
                Logger.logDebug("CrashHelper","Failed when resolving the restart activity class via getLaunchIntentForPackage, stack trace follows!");
            }
        }
        return null;
    }

    /**
     * Find the activity to show as error activity via {@link Intent} filter.
     *
     * @param context The context to use for scanning activities.
     * @return Found activity class to show as error activity.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> findErrorActivity(Context context) {
        // Unlike the restart lookup, this never returns null.
        Class<? extends Activity> errorActivity = findErrorActivityByIntent(context);
        if (errorActivity == null) {
            errorActivity = LaunchActivity.class;
        }
        return errorActivity;
    }

    /**
     * Scan by intent filter {@link #ERROR_ACTION}.
     *
     * @param context The context to scan for activities in.
     * @return Found activity class to show as error activity.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> findErrorActivityByIntent(Context context) {
        final Intent intent = new Intent().setAction(ERROR_ACTION).setPackage(context.getPackageName());
        final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            ResolveInfo resolveInfo = resolveInfos.get(0);
            try {
                return (Class<? extends Activity>) Class.forName(resolveInfo.activityInfo.name);
            } catch (ClassNotFoundException e) {
                Logger.logDebug("CrashHelper","Failed when resolving the error activity class via intent filter, stack trace follows!");
            }
        }
        return null;
    }

    /**
     * Kill the VM process after uncaught exception
     */
    private static void killProcess() {
        // System.exit is reached only if killing the process did not end it first.
        Process.killProcess(Process.myPid());
        System.exit(10);
    }

    /**
     * Persist timestamp to shared preferences.
     *
     * @param context   Context to use to get shared preferences from.
     * @param timestamp The crash timestamp.
     */
    private static void saveCrashTimestamp(Context context, long timestamp) {
        // commit() writes synchronously. The process is killed right after the crash, so an
        // asynchronous write could be lost.
        context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
                .edit().putLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, timestamp).commit();
    }

    /**
     * Get the last crash timestamp.
     *
     * @param context Context to use to get to shared preferences from.
     * @return Timestamp of the last crash or less than 0 if no crash has been saved.
     */
    private static long getLastCrashTimestamp(Context context) {
        // The -1 default makes the check below treat "never crashed" as not recent.
        return context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getLong(SHARED_PREFERENCES_FIELD_TIMESTAMP, -1);
    }

    /**
     * Check if application has crashed in the recent past.
     *
     * @param context Context to get timestamp from.
     * @return {@code true} if last crashed recently
     */
    private static boolean hasCrashedRecently(Context context) {
        // Example: last crash at 1000 and now 2500 gives 1500, which is recent. A negative
        // difference from the clock moving back counts as not recent.
        long timeSinceLastCrash = new Date().getTime() - getLastCrashTimestamp(context);
        return timeSinceLastCrash >= 0 && timeSinceLastCrash < MIN_TIME_BETWEEN_CRASHES_MS;
    }
}
