// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** A 3x3 grid of squares scaling in a diagonal wave. */
public class CubeGrid extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        float cell = 2 * radius() / 3;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float s = wave(f, (i + j) * 0.1f);
                square(c, cx() + (j - 1) * cell, cy() + (i - 1) * cell, cell / 2 * s, 0f, 1f);
            }
        }
    }
}
