/*
 * Feeds a list-style view with one row per song, each row showing the song title in a light font.
 * Row height and thumbnail size are scaled from the screen size against a 1080×1920 reference.
 * filter() rebuilds the shown list from the kept full set and then asks the view to redraw.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.Songs;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter over the caller's song list. songs holds the rows shown, and allSongs keeps the full set
 * that filter() searches.
 */
public class SongAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater = null;
    private ArrayList<Songs> songs;
    private ArrayList<Songs> allSongs;
    Typeface font;

    /**
     * If any step throws, the exception is only logged, so every field assigned after the failing
     * step is left unset.
     */
    public SongAdapter(Context context, ArrayList<Songs> s) {
        try {
            this.mContext = context;
            // songs is the caller's own list, not a copy, so filter() clears and refills the list
            // that was passed in.
            this.songs = s;
            inflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // allSongs is a snapshot of the items present at construction, so filter() never sees
            // songs added to the caller's list later.
            this.allSongs = new ArrayList<Songs>();
            this.allSongs.addAll(songs);
            font = Typeface.createFromAsset(mContext.getAssets(), "Montserrat-Light.otf");
        }catch (Exception e){
            Log.e("SetAdapter", e.toString());
        }
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer, not the Songs object at that position.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as it is; a layout is inflated only when no view is passed in.
        if (view == null) {
            view = inflater.inflate(R.layout.rakta_song_adapter, null);
        }

        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        LinearLayout main_lay = view.findViewById(R.id.mainLay);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight * 175 / 1920);
        main_lay.setLayoutParams(params);

        TextView listtext = view.findViewById(R.id.listtext);
        ImageView thumb_img = view.findViewById(R.id.thumb_img);

        // Width and height are scaled separately, so on a 1080×1920 screen the thumbnail is
        // 120×120, while on other aspect ratios it stops being square.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(screenWidth*120/1080, screenHeight*120/1920);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        thumb_img.setLayoutParams(params2);

        listtext.setText(songs.get(position).getTitle());
        listtext.setTypeface(font);
        return view;
    }

    public void filter(String charText) {
        // Both the query and each title are lower-cased with the default locale, making this a
        // case-insensitive substring match: "lo" keeps "Hello". An empty query restores every
        // song.
        charText = charText.toLowerCase(Locale.getDefault());
        this.songs.clear();
        if (charText.length() == 0) {
            this.songs.addAll(allSongs);
        } else {
            for (Songs s : allSongs) {
                if (s.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    this.songs.add(s);
                }
            }
        }
        // Needed so the attached view calls getCount() and getView() again against the refilled
        // list.
        notifyDataSetChanged();
    }
}
