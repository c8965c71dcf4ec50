// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Two overlapping circles pulsing in turn. */
public class DoubleBounce extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        circle(c, cx(), cy(), radius() * wave(f, 0f), 0.6f);
        circle(c, cx(), cy(), radius() * wave(f, 0.5f), 0.6f);
    }
}
