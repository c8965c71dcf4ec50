/*
 * A SeekBar shown and touched vertically. Measurement and size callbacks swap width and height so
 * the superclass lays out a horizontal track along the view's height. Drawing rotates the canvas
 * to match, and each touch converts its vertical position into progress, with the top edge mapping
 * to the maximum.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The swapped arguments make the superclass size its track against the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measuring with swapped specs yields swapped results, so they are swapped back to give
        // the view its tall shape.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After the -90° rotation the content sits above the view, so shifting it by -height
        // brings it back into bounds.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                // Example: with max 100 and height 500, a touch at y=100 gives 100 -
                // (int)(100*100/500) = 80; y=0 gives 100 and y=500 gives 0.
                int progress=getMax()-(int)(getMax()*event.getY()/getHeight());
                setProgress(progress);
                Log.i("Progress", getProgress()+"");
                // Re-runs the swapped size handling with the current size so the superclass redoes
                // its layout for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is reported as consumed while the bar is enabled.
        return true;
    }
}
