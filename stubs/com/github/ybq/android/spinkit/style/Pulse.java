// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** A circle growing and fading out. */
public class Pulse extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        circle(c, cx(), cy(), radius() * f, 1f - f);
    }
}
