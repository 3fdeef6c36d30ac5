/*
 * Plays a short burst effect for a badge: the constructor samples a 15 by 15 grid of colors from
 * the badge bitmap and turns each color into a particle with a random size, rise, drift, origin
 * and timing. The animator runs a float from 0 to 1.4 over 300 ms with an accelerating
 * interpolator. The host view must call draw on each frame: draw moves every particle along its
 * own parabola for the current value, then posts an invalidate of a padded area around the badge,
 * which asks for the next frame. start posts the first invalidate. Once the animator is no longer
 * started, draw neither paints nor invalidates, so the effect stops by itself.
 */
package com.garvenix.widget;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.garvenix.util.ViewGeometryUtil;

import java.util.Random;

public class BadgeExplodeAnimator extends ValueAnimator {
    /**
     * Upper end of the animated value; Particle.update divides by it to get a 0..1 time, then
     * multiplies by it again, so paths and radii run 40% past their nominal end point.
     */
    private static final float ANIMATION_RATIO = 1.4f;
    /**
     * Particles per side of the color grid, giving 225 particles in all.
     */
    private static final int GRID_SIZE = 15;

    /**
     * These radius limits and the spread are static, so every instance shares them and each
     * constructor resets them from the view's density.
     */
    private static float maxRadius;
    private static float baseRadius;
    private static float minRadius;
    private static float spread;
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator(0.6f);

    private Rect badgeRect;
    private Rect invalidateRect;
    private Paint paint;
    private Particle[] particles;
    private DragBadgeView badgeView;

    public BadgeExplodeAnimator(DragBadgeView badgeView, Rect badgeBounds, Bitmap bitmap) {
        setFloatValues(0, ANIMATION_RATIO);
        setDuration(300);
        setInterpolator(accelerateInterpolator);

        // Initialize size parameters based on density
        maxRadius = ViewGeometryUtil.dip2px(badgeView.getContext(), 5f);
        spread = ViewGeometryUtil.dip2px(badgeView.getContext(), 20f);
        baseRadius = ViewGeometryUtil.dip2px(badgeView.getContext(), 2f);
        minRadius = ViewGeometryUtil.dip2px(badgeView.getContext(), 1f);

        paint = new Paint();
        this.badgeView = badgeView;
        badgeRect = badgeBounds;
        // Repaint area: the badge grown by three times its width and height on each side, so
        // particles that fly outside the badge are still redrawn; a 20x20 badge at (100,100) gives
        // (40,40)-(180,180).
        invalidateRect = new Rect(
                badgeRect.left - badgeRect.width() * 3,
                badgeRect.top - badgeRect.height() * 3,
                badgeRect.right + badgeRect.width() * 3,
                badgeRect.bottom + badgeRect.height() * 3
        );

        particles = new Particle[GRID_SIZE * GRID_SIZE];
        Random random = new Random(System.currentTimeMillis());

        // Sample colors from bitmap grid
        int xStep = bitmap.getWidth() / (GRID_SIZE + 2);
        int yStep = bitmap.getHeight() / (GRID_SIZE + 2);

        // Dividing by GRID_SIZE + 2 and sampling at steps 1..15 keeps samples off the bitmap
        // edges; a 170 px wide bitmap gives xStep 10, with columns sampled at x = 10, 20, ... 150.
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int col = 0; col < GRID_SIZE; col++) {
                int color = bitmap.getPixel((col + 1) * xStep, (row + 1) * yStep);
                // Row-major index, so particle order follows the grid.
                particles[row * GRID_SIZE + col] = createParticle(color, random);
            }
        }
    }

    private Particle createParticle(int color, Random random) {
        Particle particle = new Particle();
        particle.color = color;
        particle.radius = baseRadius;

        // Determine particle final size
        if (random.nextFloat() < 0.2f) {
            // 20% chance of a larger particle
            particle.finalRadius = baseRadius + (maxRadius - baseRadius) * random.nextFloat();
        } else {
            // Otherwise a small particle
            particle.finalRadius = minRadius + (baseRadius - minRadius) * random.nextFloat();
        }

        // One roll sets the particle's class for both rise and drift: below 0.2 it keeps full
        // drift and gets no extra rise, 0.2 to 0.8 gets 60% drift, and 0.8 and up gets 30% drift.
        float particleType = random.nextFloat();

        // Vertical rise height
        particle.riseHeight = badgeRect.height() * (0.2f + 0.18f * random.nextFloat());
        // Rise starts at 20-38% of the badge height; classes 0.2 and up add as much as a further
        // 20% of that.
        if (particleType >= 0.2f) {
            particle.riseHeight += particle.riseHeight * 0.2f * random.nextFloat();
        }

        // Horizontal drift distance
        particle.driftX = badgeRect.height() * (random.nextFloat() - 0.5f) * 1.8f;
        // Before this class scaling, drift spans up to 0.9 badge heights to the left or right.
        if (particleType < 0.2f) {
            // Keep the full horizontal drift
        } else if (particleType < 0.8f) {
            particle.driftX *= 0.6f;
        } else {
            particle.driftX *= 0.3f;
        }

        // Parabola curved path
        particle.arcFactor = 4 * particle.riseHeight / particle.driftX;
        // With arcFactor = 4h/d and arcCurvature = -4h/d², update's y works out to originY + 4h(t²
        // − t) for t = offsetX/d, so the particle peaks h above its origin at t = 0.5, is back at
        // originY at t = 1 and ends 2.24h below it at t = 1.4.
        particle.arcCurvature = -particle.arcFactor / particle.driftX;

        // Particle origin position
        particle.originX = badgeRect.centerX() + spread * (random.nextFloat() - 0.5f)
                + badgeRect.width() / 2;
        // Adding half the badge width to the center puts the scatter around the badge's right
        // edge, within spread/2 of it in x and y.
        particle.x = particle.originX;
        particle.y = particle.originY = badgeRect.centerY() + spread * (random.nextFloat() - 0.5f);

        // Animation timing (normalized to 1)
        particle.startDelay = 0.14f * random.nextFloat();
        // startDelay (up to 0.14) and fadeRatio (up to 0.4) trim the start and end of this
        // particle's window on the normalized 0..1 timeline.
        particle.fadeRatio = 0.4f * random.nextFloat();

        particle.alpha = 1f;

        return particle;
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn before start or after the animator ends, and that also ends the
        // invalidate loop.
        if (isStarted()) {
            for (Particle particle : particles) {
                // Every particle reads the same animated value, so they differ only through their
                // own delays and parameters.
                particle.update((Float) getAnimatedValue());
                if (particle.alpha > 0) {
                    paint.setColor(particle.color);
                    // Scales the sampled color's own alpha, so transparent bitmap pixels stay
                    // transparent.
                    paint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));
                    canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
                }
            }
            // Requesting the next redraw here keeps frames coming while the animator runs.
            invalidateArea();
        }
    }

    /**
     * Holds one particle's fixed parameters, set once in createParticle, and its current position,
     * radius and opacity, which update recomputes.
     */
    private class Particle {
        float x, y;          // Current position
        float radius;        // Current radius
        float alpha;         // Opacity
        int color;           // Particle color

        float originX, originY;  // Starting position
        float finalRadius;       // Target radius
        float startDelay;        // Animation start delay
        float fadeRatio;         // Animation end delay
        float arcFactor;         // Linear path coefficient
        float arcCurvature;      // Path curvature
        float riseHeight;        // Vertical rise distance
        float driftX;            // Horizontal drift distance

        /**
         * Example with startDelay 0.1 and fadeRatio 0.2: the particle shows only for normalized
         * time 0.1 to 0.8, and at 0.45 cycleProgress is 0.5 and finalProgress 0.7. Radius moves
         * linearly from baseRadius toward finalRadius and overshoots by 40% at the end, so 2 dp
         * toward 1.5 dp ends at 1.3 dp.
         */
        public void update(float progress) {
            // Normalize progress to 0-1 range
            float normalizedProgress = progress / ANIMATION_RATIO;

            // Check if particle is within active range
            if (normalizedProgress < startDelay || normalizedProgress > 1 - fadeRatio) {
                // Alpha 0 makes draw skip the particle; position and radius keep their last
                // values.
                alpha = 0;
                return;
            }

            // Time progress within entire animation cycle (0-1)
            float cycleProgress = (normalizedProgress - startDelay) 
                               / (1 - startDelay - fadeRatio);
            // Scale to final animation progress range (0-ANIMATION_RATIO)
            float finalProgress = cycleProgress * ANIMATION_RATIO;

            // Alpha stays 1 for the first 70% of the cycle, then falls linearly; cycleProgress
            // 0.85 gives 1 − 0.15/0.3 = 0.5.
            float fadeThreshold = 0.7f;
            alpha = 1 - (cycleProgress >= fadeThreshold ? 
                        (cycleProgress - fadeThreshold) / (1 - fadeThreshold) : 0);

            // Update position along parabolic path
            float offsetX = driftX * finalProgress;
            x = originX + offsetX;
            // Canvas y grows downward, so subtracting from originY moves the particle up.
            y = (float) (originY - arcCurvature * Math.pow(offsetX, 2))
                - offsetX * arcFactor;
            // Update radius
            radius = baseRadius + (finalRadius - baseRadius) * finalProgress;
        }
    }

    @Override
    public void start() {
        super.start();
        // This first invalidate starts the loop, because draw is what requests every later frame.
        invalidateArea();
    }

    /**
     * postInvalidate can be called off the UI thread; it repaints only the padded invalidateRect.
     */
    private void invalidateArea() {
        badgeView.postInvalidate(
                invalidateRect.left,
                invalidateRect.top,
                invalidateRect.right,
                invalidateRect.bottom
        );
    }
}
