/*
 * A WebView with scripts, DOM storage, caching and zoom turned on, and clients that forward page
 * events to one optional delegate. Every callback checks for the delegate first, so events that
 * arrive before setWebViewDelegate are dropped. The one exception is a certificate error with no
 * delegate, which cancels the load; with a delegate, the choice is left to it.
 */
package com.garvenix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 配好 HTML5 设置（JS、DOM存储、缓存、缩放）的 WebView，把标题、进度、开始/结束、错误和证书错误交给 WebViewDelegate
 */
public class Html5WebView extends WebView {

    /**
     * Each method matches one WebViewClient or WebChromeClient callback. onReceiveError is used
     * both for network failures and for HTTP error statuses.
     */
    public interface WebViewDelegate {
        void onReceiveTitle(WebView view, String title);

        void onPageStarted(WebView view, String url);

        void onPageFinished(WebView view, String url);

        void onPageLoading(WebView view, int newProgress);

        void onReceiveError(WebView view, int errorCode, String description, String failingUrl);

        /**
         * The load stays paused until the delegate calls proceed or cancel on the handler.
         */
        void onReceiverSSLError(WebView view, SslErrorHandler handler, SslError error);
    }

    private WebViewDelegate webViewDelegate;

    public Html5WebView(Context context) {
        super(context);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        // LOAD_DEFAULT uses the cache according to the response's HTTP cache headers.
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setUseWideViewPort(true);
        // Together these honour a page's viewport meta tag and start zoomed out so the page fits
        // the width.
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        s.setDisplayZoomControls(false);
        s.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop; compatibility mode lets an HTTPS page
            // load some HTTP subresources.
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading it here keeps every followed link inside this view
                // instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewDelegate != null) webViewDelegate.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewDelegate != null) webViewDelegate.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewDelegate != null) webViewDelegate.onReceiveError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Only errors for the main document are reported; subresource failures such as
                // images are ignored. Here errorCode carries the HTTP status (for example 404),
                // while onReceivedError passes the WebViewClient error constant.
                if (webViewDelegate != null && request.isForMainFrame()) webViewDelegate.onReceiveError(view,
                        errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (webViewDelegate != null) {
                    webViewDelegate.onReceiverSSLError(view, handler, error);
                } else {
                    // With no delegate to decide, the load of the page with the bad certificate is
                    // cancelled.
                    handler.cancel();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webViewDelegate != null) webViewDelegate.onReceiveTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                if (webViewDelegate != null) webViewDelegate.onPageLoading(view, newProgress);
            }
        });
    }

    public void setWebViewDelegate(WebViewDelegate webViewDelegate) {
        this.webViewDelegate = webViewDelegate;
    }
}
