package com.video.player.volume.booster.hdvideoplayerhope.app_data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoCallback;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.player.VideoPlayer;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The player's "more videos" list: one row per video of the folder, by file name, the one playing
 * (Glob.position) marked. A player that doesn't play from a folder, as for a video opened from
 * another app, shows no rows, even with an earlier folder's list left in Glob.
 */
public class get_all_data extends RecyclerView.Adapter<get_all_data.ViewHolder> {
    private final VideoPlayer player;
    private final ArrayList<HashMap<String, String>> list;

    public get_all_data(VideoPlayer player, ArrayList<HashMap<String, String>> list, VideoCallback callback) {
        this.player = player;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(player.getContext()).inflate(R.layout.get_all_data_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(new File(list.get(position).get("path")).getName());
        holder.name.setSelected(position == Glob.position);
    }

    @Override
    public int getItemCount() {
        return list == null || !player.isFromOurGallery() ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.video_name);
        }
    }
}
