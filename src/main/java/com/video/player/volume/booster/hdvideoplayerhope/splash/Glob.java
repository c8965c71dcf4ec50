/*
 * Holds static fields shared by every screen in the process, plus helpers that store int and
 * boolean values. All four helpers use one private SharedPreferences file named after the package,
 * so they share the same keys.
 */
package com.video.player.volume.booster.hdvideoplayerhope.splash;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Glob {


//region floating
public static boolean flag = false;
    public static boolean floating_click = false;
    public static int position = 0;
    // endregion

    public static int exitdata = 0;
    public static Boolean dialog = true;
    /**
     * Starts as null, so any reader must check for null before iterating.
     */
    public static ArrayList<HashMap<String, String>> get_all_list = null;

    //region  Preference
    public static int getPref(Context ctx, String key) {
        // A key written here as an int and then read with getBoolPref throws ClassCastException,
        // because both types share this one file.
        SharedPreferences shdPrefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        // A missing key yields 1, not 0, so a first-run read returns 1.
        return shdPrefs.getInt(key, 1);
    }

    public static void setPref(Context ctx, String key, int val) {
        SharedPreferences shdPrefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shdPrefs.edit();
        editor.putInt(key, val);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getPref call made right after already sees the new value.
        editor.apply();
    }

    public static boolean getBoolPref(Context ctx, String key) {
        SharedPreferences shdPrefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        // A missing key yields false.
        return shdPrefs.getBoolean(key, false);
    }

    public static void setBoolPref(Context ctx, String key, boolean val) {
        SharedPreferences shdPrefs = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shdPrefs.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }
    //endregion
public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Studio";
}
