// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Three dots growing in turn. */
public class ThreeBounce extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        float r = radius() / 3;
        for (int i = 0; i < 3; i++) {
            circle(c, cx() + (i - 1) * 2 * r, cy(), r * 0.9f * wave(f, i * 0.16f), 1f);
        }
    }
}
