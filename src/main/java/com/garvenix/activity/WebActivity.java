/*
 * Shows the page given by the url extra in the web view that BaseWebActivity provides, under a
 * title bar that mirrors the page title and holds back, close and refresh buttons. Back, whether
 * from the key or the button, walks the page history and finishes only when there is nothing to go
 * back to or the page has errored. While the activity lives, a local broadcast receiver turns
 * "action_bind_dw_completed" into a stored balance token followed by an "action_refresh_balance"
 * broadcast. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.garvenix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.bean.BalanceToken;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.JsonUtil;

public class WebActivity extends BaseWebActivity {
    private final static String ARG_URL = "url";
    private final static String ARG_CLOSE = "close";
    private final static String ARG_REFRESH = "refresh";

    @BindView(R.id.layout_web)
    LinearLayout layoutWeb;
    @BindView(R.id.tv_web_title)
    TextView tvWebTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtil.setPaddingToView(this, layoutWeb);
        html5WebView.loadUrl(getIntent().getStringExtra(ARG_URL));

        // Close and refresh default to INVISIBLE rather than GONE, so they keep their place in the
        // title bar, and only the four-argument loadUrl can show them.
        ivClose.setVisibility(getIntent().getBooleanExtra(ARG_CLOSE, false) ? View.VISIBLE : View.INVISIBLE);
        ivRefresh.setVisibility(getIntent().getBooleanExtra(ARG_REFRESH, false) ? View.VISIBLE : View.INVISIBLE);

        IntentFilter filter = new IntentFilter("action_bind_dw_completed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both time fields receive the current time, while the two tokens come straight
                // from the broadcast extras.
                BalanceToken token = new BalanceToken(intent.getStringExtra("refresh_token")
                        , intent.getStringExtra("access_token"), System.currentTimeMillis(), System.currentTimeMillis());
                // The token is stored as JSON under "balance_token" before the refresh broadcast
                // goes out, so listeners that read the config see the new value.
                application.getConfigUtil().putValue("balance_token", JsonUtil.toJson(token));
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_refresh_balance"));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

    }

    @Override
    public void onReceiveTitle(WebView view, String title) {
        super.onReceiveTitle(view, title);
        tvWebTitle.setText(title);
    }

    @Override
    protected ViewGroup getWebContainer() {
        return layoutWeb;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled here, and every other key gets the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean onBack() {
        // isPageError stops navigation into history when the current page failed, and in that case
        // the activity finishes instead.
        if (html5WebView != null && html5WebView.canGoBack() && !isPageError) {
            html5WebView.goBack();
        } else {
            finish();
        }
        // The method always returns true, so the back key counts as consumed even when the
        // activity finishes.
        return true;
    }

    /**
     * Opens the page with both close and refresh hidden.
     */
    public static void loadUrl(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ARG_URL, url);
        context.startActivity(intent);
    }

    public static void loadUrl(Context context, String url, boolean close, boolean isRefresh) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ARG_URL, url);
        intent.putExtra(ARG_CLOSE, close);
        intent.putExtra(ARG_REFRESH, isRefresh);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it, LocalBroadcastManager would
        // keep the receiver and the activity it references after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }


    @OnClick({R.id.iv_back, R.id.iv_close, R.id.iv_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_refresh:
                // The page is reloaded only when a url was passed in, and nothing happens for an
                // activity started without one.
                if (html5WebView != null && !TextUtils.isEmpty(getIntent().getStringExtra(ARG_URL))) {
                    html5WebView.reload();
                }
                break;
        }
    }
}
