package com.video.player.volume.booster.hdvideoplayerhope.app_data.player.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;

import java.util.Locale;

public class Util {

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour on. The remaining form starts with
     * "-": 75000 gives "1:15", or "-1:15" as remaining time.
     */
    public static String getDurationString(long durationMs, boolean negativePrefix) {
        long totalSeconds = durationMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String prefix = negativePrefix ? "-" : "";
        if (hours > 0) {
            return String.format(Locale.US, "%s%d:%02d:%02d", prefix, hours, minutes, seconds);
        }
        return String.format(Locale.US, "%s%d:%02d", prefix, minutes, seconds);
    }

    /**
     * The drawable that the theme attribute points at, or null where the theme has none.
     */
    public static Drawable resolveDrawable(Context context, @AttrRes int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
}
