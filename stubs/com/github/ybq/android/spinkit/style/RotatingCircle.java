// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** A circle turning about its vertical axis. */
public class RotatingCircle extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        c.save();
        c.scale((float) Math.cos(2 * Math.PI * f), 1f, cx(), cy());
        circle(c, cx(), cy(), radius(), 1f);
        c.restore();
    }
}
