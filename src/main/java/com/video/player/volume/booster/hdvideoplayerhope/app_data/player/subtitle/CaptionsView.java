/*
 * Shows SubRip subtitles over a MediaPlayer. Loading parses the whole file into captions sorted by
 * start time. A self-reposting Runnable then polls the player's position every 100 ms and shows
 * whichever caption covers it. Polling runs only while both captions and player are set.
 * setPlayer, a successful load and attaching restart it, while clearing captions and detaching
 * stop it. Load results go to an optional listener.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.player.subtitle;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptionsView extends TextView {

    /**
     * A caption can appear or vanish up to this long after its time.
     */
    private static final long UPDATE_INTERVAL_MS = 100;

    /**
     * Matches a line such as "00:01:02,500 --> 00:01:04,000" anywhere in the line. It accepts a
     * comma or dot before 1 to 3 millisecond digits. Groups 1 to 4 give the start and groups 5 to
     * 8 the end.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public enum CMime {
        SUBRIP
    }

    /**
     * path is null when the source was a raw resource, and resId is 0 when it was a Uri.
     */
    public interface CaptionsViewLoadListener {
        void onCaptionLoadSuccess(@Nullable String path, int resId);

        void onCaptionLoadFailed(Throwable error, @Nullable String path, int resId);
    }

    /**
     * Times are milliseconds of media position, and text keeps the block's lines joined by
     * newlines.
     */
    private static class Caption {
        final long start;
        final long end;
        final String text;

        Caption(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private MediaPlayer mPlayer;
    private List<Caption> mCaptions;
    private CaptionsViewLoadListener mListener;

    /**
     * Stops without reposting once captions or player are null, which ends the loop.
     */
    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            if (mCaptions == null || mPlayer == null) {
                return;
            }
            updateCaption();
            postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public CaptionsView(Context context) {
        super(context);
    }

    public CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null stops the polling, since startUpdates then posts nothing.
     */
    public void setPlayer(MediaPlayer player) {
        mPlayer = player;
        startUpdates();
    }

    public void setCaptionsViewLoadListener(CaptionsViewLoadListener listener) {
        mListener = listener;
    }

    /**
     * A null Uri just clears the view and reports nothing to the listener.
     */
    public void setCaptionsSource(Uri uri, CMime mime) {
        clearCaptions();
        if (uri != null) {
            load(uri, 0);
        }
    }

    public void setCaptionsSource(int rawResId, CMime mime) {
        clearCaptions();
        load(null, rawResId);
    }

    /**
     * Reads SubRip from the Uri, or from the raw resource where there is no Uri, and tells the
     * listener how it went.
     */
    private void load(Uri uri, int resId) {
        String path = uri == null ? null : uri.toString();
        try {
            // A bad resource id throws Resources.NotFoundException, a RuntimeException. It is
            // caught below and reported as a failure.
            InputStream in = uri == null ? getResources().openRawResource(resId)
                    : getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + path);
            }
            showCaptions(parseSubRip(in));
        } catch (IOException | RuntimeException e) {
            // The earlier captions were already cleared, so a failed load leaves the view blank. A
            // number too long for toMillis also ends up here.
            if (mListener != null) {
                mListener.onCaptionLoadFailed(e, path, resId);
            }
            return;
        }
        // Success is reported only after the captions are live.
        if (mListener != null) {
            mListener.onCaptionLoadSuccess(path, resId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a detached view would keep posting every 100 ms.
        removeCallbacks(mUpdater);
        super.onDetachedFromWindow();
    }

    private void showCaptions(List<Caption> captions) {
        mCaptions = captions;
        startUpdates();
    }

    private void clearCaptions() {
        mCaptions = null;
        removeCallbacks(mUpdater);
        setText("");
    }

    private void startUpdates() {
        // Removing first keeps repeated calls from running two loops side by side at double rate.
        removeCallbacks(mUpdater);
        if (mCaptions != null && mPlayer != null) {
            post(mUpdater);
        }
    }

    private void updateCaption() {
        long position;
        try {
            position = mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            // Player not ready yet (or already released); try again on the next tick.
            return;
        }
        String text = "";
        // The list is sorted by start, so the loop stops at the first caption starting after the
        // position. For captions 1000–3000 and 2500–4000, position 2800 shows the first, 3500 the
        // second, and 500 shows nothing.
        for (Caption caption : mCaptions) {
            if (caption.start > position) {
                break;
            }
            if (position <= caption.end) {
                text = caption.text;
                break;
            }
        }
        // setText only on change, so an unchanged caption doesn't trigger relayout every tick.
        if (!text.contentEquals(getText())) {
            setText(text);
        }
    }

    private static List<Caption> parseSubRip(InputStream in) throws IOException {
        List<Caption> captions = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));
        try {
            List<String> block = new ArrayList<>();
            boolean firstLine = true;
            String line;
            // readLine() already accepts \n, \r\n and \r line endings.
            while ((line = reader.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                    // U+FEFF isn't whitespace to trim(), so if left in place, a first line holding
                    // only that mark would count as content.
                    if (line.startsWith("\uFEFF")) {
                        line = line.substring(1);
                    }
                }
                // Several blank lines in a row pass empty blocks, which addBlock ignores.
                if (line.trim().isEmpty()) {
                    addBlock(block, captions);
                    block.clear();
                } else {
                    block.add(line);
                }
            }
            // Flushes the last block when the file doesn't end with a blank line.
            addBlock(block, captions);
        } finally {
            reader.close();
        }
        if (captions.isEmpty()) {
            // A file with no usable block counts as a failed load, not an empty track.
            throw new IOException("No valid SubRip captions found");
        }
        // Collections.sort is stable, so captions with equal starts keep file order. updateCaption
        // then shows the first of them.
        Collections.sort(captions, new Comparator<Caption>() {
            @Override
            public int compare(Caption a, Caption b) {
                return a.start < b.start ? -1 : (a.start == b.start ? 0 : 1);
            }
        });
        return captions;
    }

    private static void addBlock(List<String> block, List<Caption> captions) {
        // The time line is normally second, after the index, but accept it first too.
        for (int i = 0; i < block.size() && i < 2; i++) {
            Matcher m = TIME_LINE.matcher(block.get(i));
            if (!m.find()) {
                continue;
            }
            // A time line with no text after it drops the block.
            if (i + 1 >= block.size()) {
                return;
            }
            StringBuilder text = new StringBuilder();
            // Lines before the time line, such as the index, are skipped. For the block "12",
            // "00:00:01,000 --> 00:00:02,000", "Hello", "World", the result is 1000 to 2000 with
            // "Hello\nWorld".
            for (int j = i + 1; j < block.size(); j++) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(block.get(j));
            }
            long start = toMillis(m.group(1), m.group(2), m.group(3), m.group(4));
            long end = toMillis(m.group(5), m.group(6), m.group(7), m.group(8));
            captions.add(new Caption(start, end, text.toString()));
            return;
        }
    }

    private static long toMillis(String h, String m, String s, String ms) {
        // "5" after the separator means 500 ms, "05" means 50 ms.
        while (ms.length() < 3) {
            ms = ms + "0";
        }
        // "1", "02", "03", "4" gives 3600000 + 120000 + 3000 + 400 = 3723400.
        return Long.parseLong(h) * 3600000L + Long.parseLong(m) * 60000L
                + Long.parseLong(s) * 1000L + Long.parseLong(ms);
    }
}
