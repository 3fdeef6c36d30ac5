/*
 * Keeps the ids and count given at construction and passes them unchanged to
 * WantListActivity.start on every click. The clicked view is not used.
 */
package com.garvenix.util;

import android.content.Context;
import android.view.View;

import com.garvenix.activity.WantListActivity;

/**
 * 点击"想要/点赞"头像，打开完整的想要(点赞)列表
 */
public class WantAvatarClickListener implements View.OnClickListener {
    /**
     * The list screen is started from this Context, not from the clicked view's.
     */
    private Context context;
    private String grandId;
    private String infoId;
    private String wantCount;

    public WantAvatarClickListener(Context context, String grandId, String infoId, String wantCount) {
        this.context = context;
        this.grandId = grandId;
        this.infoId = infoId;
        this.wantCount = wantCount;
    }

    @Override
    public void onClick(View v) {
        WantListActivity.start(context, grandId, infoId, wantCount);
    }
}
