// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Twelve dots on a ring growing in turn. */
public class Circle extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        ring(c, 12, f, false);
    }
}
