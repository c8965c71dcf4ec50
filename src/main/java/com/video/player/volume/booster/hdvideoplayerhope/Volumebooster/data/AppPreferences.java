/*
 * Stores the booster switch, the booster strength, the equalizer switch and five band levels as
 * key-value pairs. They go into a private SharedPreferences file named by the app_name string
 * resource. Each setter writes one key and commits immediately, and each getter reads its key with
 * false or 0 as the default.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.video.player.volume.booster.hdvideoplayerhope.R;

public class AppPreferences {
    /**
     * Static but reassigned by every constructor from the resource, so all instances use the same
     * file name.
     */
    private static String PREFS_NAME = "";
    private static final String BOOSTER = "BOOSTER";
    private static final String BOOSTERVAL = "BOOSTERVAL";
    private static final String EQUALIZER = "EQUALIZER";
    private static final String HZ60 = "HZ60";
    private static final String HZ230 = "HZ230";
    private static final String HZ910 = "HZ910";
    private static final String HZ3600 = "HZ3600";
    private static final String HZ14000 = "HZ14000";



    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        PREFS_NAME = context.getResources().getString(R.string.app_name);
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused by every setter.
        editor = preferences.edit();
    }

    public void setBOOSTER(boolean boolval){
        editor.putBoolean(BOOSTER,boolval);
        // commit() writes synchronously on the calling thread, so the value is stored before the
        // setter returns.
        editor.commit();
    }

    public void setBOOSTERVAL(int boostval){
        editor.putInt(BOOSTERVAL,boostval);
        editor.commit();
    }

    public void setEQUALIZER(boolean boolval){
        editor.putBoolean(EQUALIZER,boolval);
        editor.commit();
    }

    public void setHZ60(int level){
        editor.putInt(HZ60,level);
        editor.commit();
    }

    public void setHZ230(int level){
        editor.putInt(HZ230,level);
        editor.commit();
    }

    public void setHZ910(int level){
        editor.putInt(HZ910,level);
        editor.commit();
    }

    public void setHZ3600(int level){
        editor.putInt(HZ3600,level);
        editor.commit();
    }

    public void setHZ14000(int level){
        editor.putInt(HZ14000,level);
        editor.commit();
    }

    public boolean getBOOSTER(){
        // Returns false until setBOOSTER has been called at least once.
        return preferences.getBoolean(BOOSTER, false);
    }

    public int getBOOSTERVAL(){
        return preferences.getInt(BOOSTERVAL, 0);
    }

    public boolean getEQUALIZER(){
        return preferences.getBoolean(EQUALIZER, false);
    }

    public int getHZ60(){
        // All band getters give 0 for a band that has never been saved.
        return preferences.getInt(HZ60, 0);
    }

    public int getHZ230(){
        return preferences.getInt(HZ230, 0);
    }

    public int getHZ910(){
        return preferences.getInt(HZ910, 0);
    }

    public int getHZ3600(){
        return preferences.getInt(HZ3600, 0);
    }

    public int getHZ14000(){
        return preferences.getInt(HZ14000, 0);
    }


}
