// Stand-in for SpinKit (com.github.ybq:Android-SpinKit), written for this project;
// it has only the members the app calls.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.RotatingPlane;

/** An indeterminate ProgressBar that shows an animated {@link Sprite}. */
public class SpinKitView extends ProgressBar {
    private int color;
    private Sprite sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attrs are ignored here: this stub always starts white with a RotatingPlane, whereas
        // the SpinKit library reads the SpinKit_Style and SpinKit_Color attributes.
        color = Color.WHITE;
        setIndeterminate(true);
        setIndeterminateDrawable(new RotatingPlane());
    }

    /** Colours the current sprite and any sprite set later. */
    public void setColor(int color) {
        this.color = color;
        if (sprite != null) {
            sprite.setColor(color);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        super.setIndeterminateDrawable(d);
        if (!(d instanceof Sprite)) {
            return;
        }
        if (sprite != null && sprite != d) {
            sprite.stop();
        }
        sprite = (Sprite) d;
        sprite.setColor(color);
        if (getWidth() > 0) {
            sprite.setBounds(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom());
        }
        if (getVisibility() == VISIBLE) {
            sprite.start();
        }
    }
}
