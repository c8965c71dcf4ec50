// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;

import com.github.ybq.android.spinkit.sprite.Sprite;

/** Two squares chasing each other round the edge. */
public class WanderingCubes extends Sprite {
    @Override
    protected void drawFrame(Canvas c, float f) {
        float d = radius() * 0.75f;
        for (int k = 0; k < 2; k++) {
            float t = ((f + k * 0.5f) % 1f) * 4f;
            int side = (int) t;
            float p = t - side;
            float[] xs = {-1, 1, 1, -1, -1};
            float[] ys = {-1, -1, 1, 1, -1};
            float x = xs[side] + (xs[side + 1] - xs[side]) * p;
            float y = ys[side] + (ys[side + 1] - ys[side]) * p;
            square(c, cx() + x * d, cy() + y * d, radius() * 0.25f, 360f * f, 1f);
        }
    }
}
