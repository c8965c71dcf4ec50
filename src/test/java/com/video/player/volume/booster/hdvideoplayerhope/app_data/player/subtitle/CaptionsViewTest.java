/*
 * Checks that SubRip captions loaded from a file show in the player's subtitle box as playback
 * crosses each cue, clear between cues and after removal, and that the load listener reports each
 * load's success or failure in order. It writes an .srt file, starts the player on one 60 s video
 * and moves the clock with idle.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.player.subtitle;

import static com.video.player.volume.booster.hdvideoplayerhope.testutil.TestPlayer.*;
import static org.junit.Assert.*;

import android.net.Uri;
import android.widget.TextView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptionsViewTest {

    @Before
    public void setUp() {
        // Clears the Glob and Constants statics the player reads and grants storage permissions,
        // so each test starts from the same state.
        reset();
    }

    @Test
    public void subRipCaptionsFollowPlaybackAndClear() throws Exception {
        File srt = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.srt");
        try (FileWriter w = new FileWriter(srt)) {
            // Two cues with CRLF line ends: "Hello" from 1.0 s to 2.0 s, and "Two" / "lines" from
            // 3.0 s to 4.5 s, which the box shows joined by "\n".
            w.write("1\r\n00:00:01,000 --> 00:00:02,000\r\nHello\r\n\r\n2\r\n00:00:03,000 --> 00:00:04,500\r\nTwo\r\nlines\r\n");
        }
        VideoPlayer p = start(fromGrid(0, video("/sdcard/Movies/a.mp4", 60000))).player;
        final List<String> heard = new ArrayList<>();
        p.setCaptionLoadListener(new CaptionsView.CaptionsViewLoadListener() {
            public void onCaptionLoadSuccess(String path, int resId) {
                heard.add("ok " + path);
            }

            public void onCaptionLoadFailed(Throwable error, String path, int resId) {
                heard.add("failed " + path + " " + resId);
            }
        });
        p.setCaptions(Uri.fromFile(srt), CaptionsView.CMime.SUBRIP);
        TextView subs = p.findViewById(R.id.subs_box);
        p.seekTo(0);
        idle(0);
        // Clock trace: 1500 ms puts playback at 1.5 s, inside the first cue; the next 1000 ms
        // reach 2.5 s, in the gap; the last 1000 ms reach 3.5 s, inside the second cue.
        idle(1500);
        assertEquals("Hello", subs.getText().toString());
        idle(1000);
        assertEquals("", subs.getText().toString());
        idle(1000);
        assertEquals("Two\nlines", subs.getText().toString());
        p.removeCaptions();
        assertEquals("", subs.getText().toString());

        // A missing file and resource id 0 both reach onCaptionLoadFailed: the file load reports
        // its Uri with resId 0, and the resource load reports a null path.
        p.setCaptions(Uri.fromFile(new File(srt.getParent(), "none.srt")), CaptionsView.CMime.SUBRIP);
        p.setCaptions(0, CaptionsView.CMime.SUBRIP);
        assertEquals("ok " + Uri.fromFile(srt), heard.get(0));
        assertEquals("failed " + Uri.fromFile(new File(srt.getParent(), "none.srt")) + " 0", heard.get(1));
        assertEquals("failed null 0", heard.get(2));
    }
}
