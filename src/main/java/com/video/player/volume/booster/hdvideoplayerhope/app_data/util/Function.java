/*
 * Stateless static helpers for a video list: a runtime-permission check, a map builder keyed by
 * the KEY_ constants, a MediaStore count of videos in one bucket, and a dp-to-pixel conversion,
 * callable in any order.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class Function {

    public static final String KEY_ALBUM = "album_name";
    public static final String KEY_PATH = "path";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_COUNT = "date";
    public static final String KEY_SIZE = "size";

    /**
     * Returns true unless some permission is denied; below API 23, or with a null context or
     * array, nothing is checked and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static HashMap<String, String> mappingInbox(String album, String path, String timestamp, String date, String size) {

        HashMap<String, String> map = new HashMap<>();

        map.put(KEY_ALBUM, album);
        map.put(KEY_PATH, path);
        map.put(KEY_TIMESTAMP, timestamp);
        // The date argument is stored under KEY_COUNT, whose key string is "date".
        map.put(KEY_COUNT, date);
        map.put(KEY_SIZE, size);

        return map;
    }

    public static String getCount(Context mContext, String folderPath) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
        // Matches on the bucket display name, so the argument must be a folder name rather than a
        // full path; a null cursor counts as 0, giving text such as "12 Videos".
        Cursor cursor = mContext.getContentResolver().query(uri, projection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{folderPath}, null);

        String totalItems = (cursor != null ? cursor.getCount() : 0) + " Videos";
        if (cursor != null) {
            cursor.close();
        }
        return totalItems;
    }

    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // For example, 8 dp at 480 dpi gives 8 × 480 / 160 = 24 px.
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

}
