/*
 * Shows a full-screen menu popup whose grid items slide up one after another and open a publishing
 * screen when tapped. init() inflates the layout and keeps the close icon, the grid and the root
 * view. show() runs showAnimation() and then places the window at the bottom of the parent. Every
 * way of closing (the close icon, an item tap or dismiss()) goes through closeAnimation(), which
 * slides the items down in reverse order and calls the base dismiss only when item 0 finishes.
 * Item indexes are stored as view tags so the listeners can tell the items apart.
 */
package com.garvenix.widget.popwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvenix.R;
import com.garvenix.activity.GroupPublishActivity;
import com.garvenix.activity.PublishActivity;
import com.garvenix.util.DensityUtil;

public class PublishPopWindow extends BasePopWindow implements View.OnClickListener {

    private GridLayout layoutMenu;
    private ImageView ivClose;
    private RelativeLayout layoutRoot;

    public PublishPopWindow(Context c) {
        super(c);
    }

    @Override
    protected void init() {
        // With clipping off the window may extend past the screen bounds, which suits the
        // MATCH_PARENT width and height set next.
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        final View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_publish_popup, null);
        ivClose = ((ImageView) contentView.findViewById(R.id.iv_close));
        layoutMenu = ((GridLayout) contentView.findViewById(R.id.layout_menu));
        layoutRoot = ((RelativeLayout) contentView.findViewById(R.id.layout_root));
        // Alpha 230 of 255 leaves the background about 90% opaque.
        layoutRoot.getBackground().setAlpha(230);
        // The cast requires the Context given to the constructor to be an Activity; any other
        // Context throws ClassCastException here.
        DensityUtil.setPaddingToView((Activity) ctx, layoutRoot);
        ivClose.setOnClickListener(this);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            closeAnimation();
        }
    }

    public void show(View parent) {
        // A second show() while visible is ignored. showAnimation() runs first so every item is
        // already INVISIBLE when the window appears, and its posted runnables reveal the items
        // later.
        if (!isShowing()) {
            showAnimation();
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        // The window goes away only when closeAnimation() reaches item 0 and calls the base
        // dismiss, so this needs at least one grid child to close anything.
        closeAnimation();
    }

    private void showAnimation() {
        // rotation() sets an absolute angle. The first opening spins from 0 to 360 degrees; after
        // a close leaves the icon at 180, the next opening turns only half a turn.
        ivClose.animate().rotation(360.0f).setDuration(500).start();
        for (int i = 0; i < layoutMenu.getChildCount(); i++) {
            final View child = layoutMenu.getChildAt(i);
            child.setTag(i);
            child.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            scaleViewAnimation(v, 1.2f);
                            break;
                        case MotionEvent.ACTION_UP:
                            scaleViewAnimation(v, 1f);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires after the press scale-up and scale-down.
                    return false;
                }
            });
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // Indexes 0 to 4 open PublishActivity with that index as an argument. Any
                    // later index, such as 5, opens GroupPublishActivity instead. Either way the
                    // menu then closes.
                    if (i > 4) {
                        GroupPublishActivity.start(ctx, null);
                    } else {
                        PublishActivity.start(ctx, null, i);
                    }
                    closeAnimation();
                }
            });
            child.setVisibility(View.INVISIBLE);
            // Delays grow by 50 ms per index: item 0 starts at once and item 3 after 150 ms. Each
            // item then rises from 600 px below its place over 300 ms.
            layoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 600f, 0f);
                    animator.setDuration(300);
                    PublishBackEaseEvaluator evaluator = new PublishBackEaseEvaluator();
                    // The evaluator's duration scales t and d alike, so any nonzero value gives
                    // the same curve. Left at 0, it would divide 0 by 0.
                    evaluator.setDuration(150);
                    animator.setEvaluator(evaluator);
                    animator.start();
                }
            }, i * 50);
        }
    }

    private void closeAnimation() {
        ivClose.animate().rotation(180.0f).setDuration(300).start();
        for (int i = 0; i < layoutMenu.getChildCount(); i++) {
            final View child = layoutMenu.getChildAt(i);
            // The tag is set again here because onAnimationEnd reads it to find item 0.
            child.setTag(i);
            // The delay is (count − i − 1) × 30 ms, so the last item leaves first. With 6 items,
            // item 5 starts at 0 ms and item 0 at 150 ms; every drop lasts 200 ms, so item 0 ends
            // at 350 ms.
            layoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0f, 600f);
                    animator.setDuration(200);
                    PublishBackEaseEvaluator evaluator = new PublishBackEaseEvaluator();
                    evaluator.setDuration(100);
                    animator.setEvaluator(evaluator);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.INVISIBLE);
                            int i = (int) child.getTag();
                            // Only the item with index 0 closes the window. Its delay is the
                            // longest, so its drop ends last.
                            if (i == 0) {
                                PublishPopWindow.super.dismiss();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }, (layoutMenu.getChildCount() - i - 1) * 30);

        }

    }

    private void scaleViewAnimation(View v, float scale) {
        // This is an 80 ms press feedback: 1.2 enlarges the item by a fifth and 1 restores its
        // size.
        v.animate().scaleX(scale).scaleY(scale).setDuration(80).start();
    }

    /**
     * Maps the animator's fraction onto a back-ease-out curve between two values, which must be
     * Floats, as ofFloat supplies.
     */
    static class PublishBackEaseEvaluator implements TypeEvaluator {

        float duration = 0;

        public void setDuration(float duration) {
            this.duration = duration;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (Float) startValue, (Float) endValue);
        }

        private final float overshoot = 1.70158f;

        public Float interpolate(float fraction, Float start, Float end) {
            // Multiplying by duration and later dividing by it gives back the fraction, so
            // easeOutBack works on t/d = fraction.
            return easeOutBack(fraction * duration, start, end - start, duration);
        }

        // back-ease-out curve: overshoots the end value, then settles
        public Float easeOutBack(float t, float b, float c, float d) {
            // Take start 600 and end 0, so c = −600. Fraction 0 gives t = −1 and returns 600.
            // Fraction 0.5 gives t = −0.5 and a bracket of 0.25 × 0.35079 + 1 ≈ 1.0877, returning
            // about −52.6. Fraction 1 gives t = 0 and returns exactly 0.
            t = t / d - 1;
            return c * (t * t * (2.70158f * t + overshoot) + 1) + b;
        }
    }
}
