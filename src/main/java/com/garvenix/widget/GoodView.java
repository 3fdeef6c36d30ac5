/*
 * Pops up a transparent window that ignores touches and holds an image just above a target view.
 * The image slides up 60dp and fades out over 800ms, then the window dismisses itself. The window
 * is as tall as the image plus that travel, so the image starts at the bottom and ends at the top.
 */
package com.garvenix.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * 点赞动画：在目标View正上方弹出图片，上浮60dp并淡出后自动关闭
 */
public class GoodView extends PopupWindow {

    private ImageView imageView;
    private int distance;

    public GoodView(Context context) {
        super(context);
        // The distance is converted from dp to pixels; at density 3 it is 180px.
        distance = (int) (60 * context.getResources().getDisplayMetrics().density);
        FrameLayout container = new FrameLayout(context);
        imageView = new ImageView(context);
        container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(container);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A non-touchable popup lets touches pass to the window below, so the target stays usable
        // during the animation.
        setTouchable(false);
        // With clipping off, the popup may extend past the screen edge instead of being pushed
        // back inside.
        setClippingEnabled(false);
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void show(View v) {
        // A call while the popup is showing is ignored; the running animation is not restarted.
        if (isShowing()) return;
        // measure(0, 0) passes UNSPECIFIED for both dimensions, which gives the image's own size
        // before any window exists.
        imageView.measure(0, 0);
        int w = imageView.getMeasuredWidth();
        int h = imageView.getMeasuredHeight() + distance;
        setWidth(w);
        setHeight(h);
        // 弹窗底边对齐目标View顶边
        showAsDropDown(v, (v.getWidth() - w) / 2, -(h + v.getHeight()));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(imageView, "translationY", 0, -distance),
                ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f));
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The window closes when the animation ends, so a later show starts fresh.
                dismiss();
            }
        });
        set.start();
    }
}
