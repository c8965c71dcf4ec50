// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/** A looping loading animation; subclasses draw one frame from a 0..1 fraction. */
public abstract class Sprite extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private int alpha = 255;
    private float fraction;
    private ValueAnimator animator;

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public int getColor() {
        return color;
    }

    /** Length of one animation cycle in milliseconds. */
    protected long duration() {
        return 1200;
    }

    /** Draws one frame; {@code f} runs from 0 to 1 over a cycle. */
    protected abstract void drawFrame(Canvas canvas, float f);

    @Override
    public void draw(Canvas canvas) {
        if (!getBounds().isEmpty()) {
            drawFrame(canvas, fraction);
        }
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fraction = (Float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    // ---- drawing helpers shared by the styles ----

    protected float cx() {
        return getBounds().exactCenterX();
    }

    protected float cy() {
        return getBounds().exactCenterY();
    }

    /** Half the shorter side of the bounds. */
    protected float radius() {
        Rect b = getBounds();
        return Math.min(b.width(), b.height()) / 2f;
    }

    /** Smooth 0..1..0 pulse over one cycle, shifted later by {@code delay} (fraction of a cycle). */
    protected static float wave(float f, float delay) {
        return (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * (f - delay)));
    }

    private Paint paint(float opacity) {
        paint.setColor(color);
        float a = Color.alpha(color) * (alpha / 255f) * Math.max(0f, Math.min(1f, opacity));
        paint.setAlpha((int) a);
        return paint;
    }

    protected void circle(Canvas canvas, float x, float y, float r, float opacity) {
        canvas.drawCircle(x, y, r, paint(opacity));
    }

    protected void rect(Canvas canvas, float left, float top, float right, float bottom, float opacity) {
        canvas.drawRect(left, top, right, bottom, paint(opacity));
    }

    /** A square centred on (x, y), rotated by {@code degrees}. */
    protected void square(Canvas canvas, float x, float y, float half, float degrees, float opacity) {
        canvas.save();
        canvas.rotate(degrees, x, y);
        rect(canvas, x - half, y - half, x + half, y + half, opacity);
        canvas.restore();
    }

    /** {@code n} dots on a ring; each pulses in turn by opacity ({@code fade}) or by size. */
    protected void ring(Canvas canvas, int n, float f, boolean fade) {
        float dot = radius() * 0.15f;
        float r = radius() - dot;
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            float x = cx() + (float) (r * Math.sin(a));
            float y = cy() - (float) (r * Math.cos(a));
            float w = wave(f, (float) i / n);
            if (fade) {
                circle(canvas, x, y, dot, w);
            } else {
                circle(canvas, x, y, dot * w, 1f);
            }
        }
    }
}
