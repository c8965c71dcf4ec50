/*
 * Lists audio files found on external storage, filters them with a search box and drives playback
 * through the shared player state in Rakta_Utils. The song list Rakta_Utils.songs is shared static
 * state. The adapter is built on it at once, and only an empty list starts a SongFinder scan. The
 * scan walks the storage tree in the background, adds each match on the UI thread in sorted order
 * and rebinds the adapter when it finishes. Tapping a row records its position in
 * Rakta_Utils.current_pos and starts playback there. Next and previous step from that position,
 * while the bottom bar toggles play and pause.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Start_Activity;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.Rakta_Utils;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.adapter.SongAdapter;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.Songs;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Music_Fragment extends Fragment {
    Typeface font;
    int screenWidth, screenHeight;
    ListView list;
    /**
     * This adapter is static and is replaced when a scan finishes, so code reaching it through the
     * class sees the latest instance.
     */
    public static SongAdapter adapter;
    EditText search;
    ImageView search_img, play_pause, next, prev;
    RelativeLayout search_lay;
    LinearLayout play_lay;
    /**
     * This label is static and set from Rakta_Utils.name when the view opens during playback.
     */
    public static TextView song_name;

    Rakta_Start_Activity activity;
    /**
     * Sort order for NameAscending: digits, then upper case, then lower case. A character not in this
     * string has index -1, so it sorts before '0'.
     */
    String SORT_ORDER = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rakta_music_fragment, container, false);
        font = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Light.otf");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        list = view.findViewById(R.id.list);
        search = view.findViewById(R.id.search);
        search_img = view.findViewById(R.id.search_img);
        search_lay = view.findViewById(R.id.search_lay);
        play_lay = view.findViewById(R.id.play_lay);
        play_pause = view.findViewById(R.id.play_pause);
        next = view.findViewById(R.id.next);
        prev = view.findViewById(R.id.prev);
        song_name = view.findViewById(R.id.song_name);
        song_name.setTypeface(font);
        search.setTypeface(font);

        // The adapter is bound to the shared list right away, so songs found earlier show without
        // a rescan.
        adapter = new SongAdapter(getActivity(), Rakta_Utils.songs);
        list.setAdapter(adapter);

        activity = new Rakta_Start_Activity();
        if (Rakta_Utils.songs.size() == 0) {
            new SongFinder().execute();
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased with the default locale before it reaches the adapter's
                // filter.
                String text = search.getText().toString()
                        .toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }
        });

        // When the view is rebuilt during playback, the player bar and current title come back
        // without a new tap.
        if (Rakta_Utils.player.isPlaying()) {
            play_lay.setVisibility(View.VISIBLE);
            song_name.setText(Rakta_Utils.name);
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play_lay.setVisibility(View.VISIBLE);
                // The position is stored before playback starts, so the next and previous buttons
                // step from this row.
                Rakta_Utils.current_pos = position;
                Rakta_Utils.playMusic(getActivity(), position);
                play_pause.setImageResource(R.drawable.pause);
            }
        });

        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the player's real state rather than the icon, so the icon is
                // corrected on the first tap if it was stale.
                if (Rakta_Utils.player.isPlaying()) {
                    Rakta_Utils.player.pause();
                    play_pause.setImageResource(R.drawable.play);
                } else {
                    Rakta_Utils.player.start();
                    play_pause.setImageResource(R.drawable.pause);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // next_song and prev_song both receive the shared current position, which the row
                // tap keeps up to date.
                Rakta_Utils.next_song(getActivity(), Rakta_Utils.current_pos);
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rakta_Utils.prev_song(getActivity(), Rakta_Utils.current_pos);
            }
        });

        setLayout();
        return view;
    }

    /**
     * The list is cleared on the UI thread, filled from a walk of external storage in the
     * background, then bound to a fresh adapter when the walk is done.
     */
    class SongFinder extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // The list is cleared on the UI thread before the background walk begins, so a rescan
            // never appends duplicates of earlier results.
            Rakta_Utils.songs.clear();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            adapter = new SongAdapter(getActivity(), Rakta_Utils.songs);
            list.setAdapter(adapter);
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... params) {
            // The walk starts at the root of external storage. The String result is unused, so
            // null is returned.
            checkDirectory(Environment.getExternalStorageDirectory());
            return null;
        }
    }

    void setLayout() {
        // Sizes scale from a 1080 by 1920 design. On a 720 by 1280 screen the search icon is
        // 43*720/1080 = 28 by 43*1280/1920 = 28 pixels, and the search bar is 120*1280/1920 = 80
        // pixels high.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(43 * screenWidth / 1080, 43 * screenHeight / 1920);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(40 * screenWidth / 1080, 0, 0, 0);
        search_img.setLayoutParams(params);
        search_lay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120 * screenHeight / 1920));
        play_lay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 160 * screenHeight / 1920));
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(59 * screenWidth / 1080, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // next, prev and play_pause share one LayoutParams object, so a later change to params2
        // affects all three.
        next.setLayoutParams(params2);
        prev.setLayoutParams(params2);
        play_pause.setLayoutParams(params2);
    }

    /**
     * The walk is depth first and recursive: directories are entered as they are met, and each
     * matching file becomes a Songs holding its name and absolute path.
     */
    void checkDirectory(File parentDir) {
        File[] files = parentDir.listFiles();
        // listFiles() returns null for directories that cannot be read
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                checkDirectory(file);
            } else {
                if (file.isFile() || file.canRead()
                        || file.getTotalSpace() > 0) {
                    // The extension test is case-sensitive, so "track.MP3" is not matched while
                    // "track.mp3" is.
                    if (file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a") || file.getName().endsWith(".3gp") || file.getName().endsWith(".wav") || file.getName().endsWith(".aac")) {
                        final Songs song = new Songs(file.getName(), file.getAbsolutePath());
                        // Added on the UI thread, where the list view reads the list. It is sorted
                        // again after every addition, so it stays ordered while the scan is still
                        // running.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Rakta_Utils.songs.add(song);
                                Collections.sort(Rakta_Utils.songs, new NameAscending());
                            }
                        });
                        activity.RefreshAdapter();
                    }
                }
            }
        }
    }

    /**
     * Compares titles character by character by their place in SORT_ORDER. "B" against "a" gives 11
     * - 36 = -25, so upper case comes first. When one title is a prefix of the other, the shorter
     * one sorts first: "a" against "ab" gives 1 - 2 = -1.
     */
    class NameAscending implements Comparator<Songs> {

        @Override
        public int compare(Songs lhs, Songs rhs) {
            int res = 0;
            // The loop stops at the first differing character or at the end of the shorter title,
            // whichever comes first.
            for (int i = 0; i < Math.min(lhs.getTitle().length(), rhs.getTitle().length()) && res == 0; i++) {
                // Characters missing from SORT_ORDER all give -1, so "a-b" against "a b" scores 0
                // at that position and the loop moves on.
                res = SORT_ORDER.indexOf(lhs.getTitle().charAt(i)) - SORT_ORDER.indexOf(rhs.getTitle().charAt(i));
            }

            if (res == 0 && lhs.getTitle().length() != rhs.getTitle().length()) {
                // This runs only when the shared prefix ties. "abc" against "ab" gives 3 - 2 = 1,
                // so the longer title sorts later.
                res = lhs.getTitle().length() - rhs.getTitle().length();
            }
            return res;
        }
    }
}
