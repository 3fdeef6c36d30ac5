/*
 * Settings screen that shows the current cache size and routes clicks on logout, profile, clear
 * cache, help and about through one handler. Logout and clear cache each go through a confirmation
 * dialog first. A confirmed logout removes the stored user_info and balance_token values, clears
 * AppGlobals.userId, broadcasts action_logout locally and closes the screen. A confirmed clear
 * empties the Glide memory cache on the UI thread. It then clears the disk and app caches on a
 * worker thread and returns to the UI thread to toast and refresh the size.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.glide.GlideUtil;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CacheUtils;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.dialog.AlertDialog;

public class MySettingsActivity extends BaseActivity {
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_clear)
    TextView tvClear;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.V);
        setNavigationTitle(R.string.my_settings, R.color.W);
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View result) {
                finish();
            }
        });
        // INVISIBLE rather than GONE, so the hidden button still takes its place in the layout.
        btnLogout.setVisibility(application.isGuest(false,this) ? View.INVISIBLE : View.VISIBLE);
        // The size shown here is refreshed after a cache clear finishes.
        tvClear.setText(CacheUtils.getCacheSize(this));
    }

    private void showOutDialog() {
        AlertDialog dialog=new AlertDialog(this,getString(R.string.is_logout),
                new String[]{getString(R.string.cancel),getString(R.string.sure)});
        dialog.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean isSuccess, Integer result) {
                // Only a successful dialog result logs out; the Integer result is not read.
                if (isSuccess) {
                    application.getConfigUtil().removeValue("user_info");
                    application.getConfigUtil().removeValue("balance_token");
                    AppGlobals.userId = null;
                    // Broadcast through LocalBroadcastManager, so only receivers in this app
                    // registered for action_logout hear it; it is sent before finish, while the
                    // context is still valid.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_logout"));
                    finish();
                }
            }
        });
        dialog.show();
    }

    @OnClick({R.id.btn_logout, R.id.tv_profile, R.id.tv_helper, R.id.tv_about,R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                showOutDialog();
                break;
            case R.id.tv_profile:
                // The profile screen opens only when isGuest reports false.
                if (!application.isGuest(true,this)) {
                    startActivity(new Intent(this, ProfileActivity.class));
                }
                break;
            case R.id.tv_clear:
                clearCache();
                break;
            case R.id.tv_helper:
                // Loads a page bundled in the app's assets, not a remote address.
                WebActivity.loadUrl(this, "file:///android_asset/helpCenter.html");
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    private void clearCache(){
        AlertDialog dialog =new AlertDialog(this,getString(R.string.confirm_clear),
                new String[]{getString(R.string.cancel),getString(R.string.sure)});
        dialog.setCallBack(new ResultCallback<Integer>() {
            @Override
            public void onResult(boolean isSuccess, Integer result) {
                // Only a successful dialog result triggers the clear; otherwise nothing happens
                // and the size text stays as it was.
                if (isSuccess) {
                    GlideUtil.clearMemory(context);
                    // Disk clearing and the cache size scan run off the UI thread, so the screen
                    // does not freeze during file work.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GlideUtil.clearDisk(context);
                            CacheUtils.clearCache(context);
                            // Toasts and TextView updates must run on the UI thread, so the result
                            // is posted back. The size is recomputed only after both clears have
                            // finished.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToastRes(context,R.string.clear_cache_complete);
                                    tvClear.setText(CacheUtils.getCacheSize(context));
                                }
                            });
                        }
                    }).start();
                }
            }
        });
        dialog.show();
    }
}
