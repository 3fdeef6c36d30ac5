/*
 * Hosts a full-size Html5WebView inside a container supplied by each subclass and acts as that
 * view's delegate. onCreate builds the view, exposes a WebInterface to page scripts and registers
 * this activity for page events. Most events are empty hooks for subclasses to override, while
 * load errors swap in a bundled error page and SSL errors ask the user whether to continue. The
 * WebView's pause, resume and teardown follow the activity lifecycle, and the field is nulled on
 * destroy so later lifecycle calls skip it.
 */
package com.garvenix.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.garvenix.R;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.WebInterface;
import com.garvenix.widget.Html5WebView;
import com.garvenix.widget.dialog.AlertDialog;

public abstract class BaseWebActivity extends BaseActivity implements Html5WebView.WebViewDelegate {

    /**
     * Created in onCreate and set back to null in onDestroy, which is why onPause and onResume
     * check it for null.
     */
    protected Html5WebView html5WebView;

    /**
     * Set true by onReceiveError and never cleared in this class, so once an error page has been
     * shown it stays true unless a subclass resets it.
     */
    protected boolean isPageError;

    /**
     * Called from both onCreate and onDestroy, so a subclass must be able to return its container
     * as soon as super.onCreate has run.
     */
    protected abstract ViewGroup getWebContainer();

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        DensityUtil.StatusBarLightMode(this);

        html5WebView = new Html5WebView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        getWebContainer().addView(html5WebView, lp);
        html5WebView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_app));
        // Page scripts reach the WebInterface methods through a global object named android.
        html5WebView.addJavascriptInterface(new WebInterface(this), "android");
        html5WebView.setWebViewDelegate(this);
    }

    @Override public void onReceiveTitle(WebView view, String title) {

    }

    @Override public void onPageStarted(WebView view, String url) {

    }

    @Override public void onPageFinished(WebView view, String url) {

    }

    @Override public void onPageLoading(WebView view, int newProgress) {

    }

    @Override
    public void onReceiveError(WebView view, int errorCode, String description, String failingUrl) {
        isPageError = true;
        // A 404 gets its own bundled page and every other error code shows the generic one;
        // loading the asset replaces the failing page in the same view.
        view.loadUrl(errorCode == 404 ? "file:///android_asset/error-404.html"
            : "file:///android_asset/error.html");
    }

    @Override public void onReceiverSSLError(WebView view, final SslErrorHandler handler,
        SslError error) {
        int msgRes;
        // Only the primary error picks the message; SSL_INVALID and any code not listed share the
        // generic invalid-certificate text.
        switch (error.getPrimaryError()) {
            case SslError.SSL_EXPIRED:
                msgRes = R.string.ssl_expired;
                break;
            case SslError.SSL_IDMISMATCH:
                msgRes = R.string.ssl_host_mismatch;
                break;
            case SslError.SSL_NOTYETVALID:
                msgRes = R.string.ssl_not_yet_valid;
                break;
            case SslError.SSL_DATE_INVALID:
                msgRes = R.string.ssl_date_invalid;
                break;
            case SslError.SSL_UNTRUSTED:
                msgRes = R.string.ssl_untruest;
                break;
            case SslError.SSL_INVALID:
            default:
                msgRes = R.string.ssl_invalid;
                break;
        }

        AlertDialog dialog = new AlertDialog(this, getString(msgRes),
            new String[] { getString(R.string.cancel), getString(R.string.sure) });
        // The handler gets exactly one answer: a successful dialog result proceeds with the load,
        // any other result cancels it.
        dialog.setCallBack(new ResultCallback<Integer>() {
            @Override public void onResult(boolean success, Integer result) {
                if (success) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }
        });
        dialog.show();
    }

    @Override protected void onPause() {
        super.onPause();
        if (html5WebView != null) {
            html5WebView.onPause();
            // pauseTimers pauses JavaScript timers and layout for every WebView in the process,
            // not just this one, and is paired with resumeTimers in onResume.
            html5WebView.pauseTimers();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (html5WebView != null) {
            html5WebView.onResume();
            html5WebView.resumeTimers();
        }
    }

    @Override protected void onDestroy() {
        if (html5WebView != null) {
            // Loading empty content stops the current page before its history is cleared; the view
            // is removed from its container before destroy, and the field is then nulled.
            html5WebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            html5WebView.clearHistory();
            getWebContainer().removeView(html5WebView);
            html5WebView.destroy();
            html5WebView = null;
        }
        super.onDestroy();
    }
}
