/*
 * Persists display settings in one private preferences file: night mode, a hide-info flag, a grid
 * column count, a column-change flag and a theme number. The two theme methods read night mode and
 * the theme number and set the matching style on a context. Because they call setTheme, they must
 * run before that context inflates its views.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.video.player.volume.booster.hdvideoplayerhope.R;

public class SharedPref {

    private SharedPreferences mySharedPref;

    public SharedPref(Context context) {
        // Every setter uses apply(), which writes to disk asynchronously, yet a read right after a
        // write in the same process already sees the new value.
        mySharedPref = context.getSharedPreferences("filename", Context.MODE_PRIVATE);
    }

    public void setNightModeState(Boolean state) {
        mySharedPref.edit().putBoolean("NightMode", state).apply();
    }

    public Boolean loadNightModeState() {
        // Returns false when night mode has never been saved.
        return mySharedPref.getBoolean("NightMode", false);
    }

    public void setHideInfo(Boolean state) {
        mySharedPref.edit().putBoolean("HideInfo", state).apply();
    }

    public boolean hideInfo() {
        return mySharedPref.getBoolean("HideInfo", false);
    }

    public void setColumn(Integer value) {
        mySharedPref.edit().putInt("ColumnNo", value).apply();
    }

    public Integer loadColumn() {
        // Defaults to 3 columns when nothing has been saved.
        return mySharedPref.getInt("ColumnNo", 3);
    }

    public void setColumnChange(Boolean state) {
        mySharedPref.edit().putBoolean("ColumnChange", state).apply();
    }

    public boolean loadColumnChange() {
        return mySharedPref.getBoolean("ColumnChange", false);
    }

    public void setTheme(Integer value) {
        mySharedPref.edit().putInt("Theme", value).apply();
    }

    public Integer loadTheme() {
        // Defaults to theme 1 when unset; values 1 to 7 select the matching numbered style below.
        return mySharedPref.getInt("Theme", 1);
    }

    /**
     * Night mode overrides the chosen theme number; any number other than 1 to 7, including 8,
     * falls back to GalleyTheme8.
     */
    public void setThemeWithToolBar(Context context) {
        if (loadNightModeState()) {
            context.setTheme(R.style.DarkGalleryTheme);
        } else {
            if (loadTheme() == 1) {
                context.setTheme(R.style.GalleyTheme1);
            } else if (loadTheme() == 2) {
                context.setTheme(R.style.GalleyTheme2);
            } else if (loadTheme() == 3) {
                context.setTheme(R.style.GalleyTheme3);
            } else if (loadTheme() == 4) {
                context.setTheme(R.style.GalleyTheme4);
            } else if (loadTheme() == 5) {
                context.setTheme(R.style.GalleyTheme5);
            } else if (loadTheme() == 6) {
                context.setTheme(R.style.GalleyTheme6);
            } else if (loadTheme() == 7) {
                context.setTheme(R.style.GalleyTheme7);
            } else {
                context.setTheme(R.style.GalleyTheme8);
            }
        }

    }

    /**
     * Uses the same selection as setThemeWithToolBar but picks the NoActionBar variant of each
     * style.
     */
    public void setThemeWithoutToolBar(Context context) {
        if (loadNightModeState()) {
            context.setTheme(R.style.DarkGalleryTheme_NoActionBar);
        } else {
            if (loadTheme() == 1) {
                context.setTheme(R.style.GalleyTheme1_NoActionBar);
            } else if (loadTheme() == 2) {
                context.setTheme(R.style.GalleyTheme2_NoActionBar);
            } else if (loadTheme() == 3) {
                context.setTheme(R.style.GalleyTheme3_NoActionBar);
            } else if (loadTheme() == 4) {
                context.setTheme(R.style.GalleyTheme4_NoActionBar);
            } else if (loadTheme() == 5) {
                context.setTheme(R.style.GalleyTheme5_NoActionBar);
            } else if (loadTheme() == 6) {
                context.setTheme(R.style.GalleyTheme6_NoActionBar);
            } else if (loadTheme() == 7) {
                context.setTheme(R.style.GalleyTheme7_NoActionBar);
            } else {
                context.setTheme(R.style.GalleyTheme8_NoActionBar);
            }
        }

    }

}
