// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Two dots rotating round the centre. */
public class ChasingDots extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        float r = radius();
        c.save();
        c.rotate(360f * f, cx(), cy());
        circle(c, cx(), cy() - r * 0.6f, r * 0.4f * wave(f, 0f), 1f);
        circle(c, cx(), cy() + r * 0.6f, r * 0.4f * wave(f, 0.5f), 1f);
        c.restore();
    }
}
