/*
 * Mutable static state shared app-wide: a folder name and two flags.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.util;

public final class Constants {

    public static String Folder_name;
    public static Boolean previous_bool = false, next_bool = false;

}
