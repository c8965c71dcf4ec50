// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Five bars stretching in a wave. */
public class Wave extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        float r = radius();
        float w = 2 * r / 5;
        for (int i = 0; i < 5; i++) {
            float h = r * (0.4f + 0.6f * wave(f, i * 0.1f));
            float left = cx() - r + i * w;
            rect(c, left + w * 0.15f, cy() - h, left + w * 0.85f, cy() + h, 1f);
        }
    }
}
