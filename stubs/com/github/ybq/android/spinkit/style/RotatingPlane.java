// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** A rotating square. */
public class RotatingPlane extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        square(c, cx(), cy(), radius() * 0.7f, 180f * f, 1f);
    }
}
