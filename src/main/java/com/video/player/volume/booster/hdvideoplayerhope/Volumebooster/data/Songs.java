package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data;

/**
 * One audio file found on external storage: its file name and absolute path.
 */
public class Songs {
    private final String title;
    private final String path;

    public Songs(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
