package com.video.player.volume.booster.hdvideoplayerhope.app_data.player.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Pins Util.getDurationString: m:ss under an hour, h:mm:ss from an hour, a leading minus when the
 * flag is true, and leftover milliseconds dropped (999 gives 0:00).
 */
public class UtilTest {

    @Test
    public void durationsAsElapsedAndRemaining() {
        assertEquals("0:00", Util.getDurationString(999, false));
        assertEquals("1:15", Util.getDurationString(75000, false));
        assertEquals("-1:15", Util.getDurationString(75000, true));
        assertEquals("1:02:03", Util.getDurationString(3723000, false));
        assertEquals("-10:00:00", Util.getDurationString(36000000, true));
    }
}
