/*
 * Shows the device's videos grouped into folders as a grid inside the drawer layout provided by
 * BaseActivity. onCreate sizes the grid columns from the saved column count, then either asks for
 * storage permission or starts LoadAlbum; the permission result and every return from
 * VideosGridView (request code 200) can start the load again. LoadAlbum queries MediaStore off the
 * UI thread into albumList, sorts it by timestamp, and onPostExecute reduces it to one entry per
 * folder name in albumListF, which AlbumAdapter displays. Tapping a folder records its position
 * and opens VideosGridView for that folder name, and isActivityAlive then lets the return reload
 * or recreate this screen.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.ActivityAnimation;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Function;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.MapComparator;
import com.video.player.volume.booster.hdvideoplayerhope.splash.AdsUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VideoFolders extends BaseActivity {
    public GridView galleryGridView;
    /**
     * Width of one grid column in pixels, computed once in onCreate from the screen width and the
     * saved column count.
     */
    public float px;
    /**
     * One map per video row returned by MediaStore, refilled by each LoadAlbum run.
     */
    public final ArrayList<HashMap<String, String>> albumList = new ArrayList<>();
    /**
     * One map per distinct folder name, built from albumList and backing the grid adapter.
     */
    public final ArrayList<HashMap<String, String>> albumListF = new ArrayList<>();
    /**
     * Becomes true once a folder has been tapped; onActivityResult reloads or recreates only when
     * it is set.
     */
    public boolean isActivityAlive = false;
    LinearLayout adView;
    /**
     * Position of the last tapped folder, used to scroll back to it after a reload and by
     * next_intent.
     */
    public int selectedPos = 0;
    private SharedPreferences prefs;
    private LoadAlbum loadAlbumTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.video_folders_grid, null, false);
        // Inserting at index 0 puts the folder grid before the drawer's existing children.
        drawer.addView(view, 0);
        navigationView.setCheckedItem(R.id.nav_gallery);
        galleryGridView = view.findViewById(R.id.galleryFolderGridView);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The screen width in dp. For example, 1080 px at 480 dpi gives 1080 / (480 / 160) = 360 dp.
        float widthDp = getResources().getDisplayMetrics().widthPixels
                / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f);
        // Each column gets an equal share of the width, for example 360 dp / 3 columns = 120 dp,
        // which Function.convertDpToPixel turns back into pixels for setColumnWidth.
        float columnWidthDp = widthDp / sharedpref.loadColumn();
        px = Function.convertDpToPixel(columnWidthDp, getApplicationContext());
        galleryGridView.setColumnWidth((int) px);
        String[] PERMISSIONS = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!Function.hasPermissions(this, PERMISSIONS)) {
            // Request code 1 is the one onRequestPermissionsResult handles; the folder load then
            // starts from there instead of here.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        } else {
            if (!isActivityAlive) {
                loadAlbumTask = new LoadAlbum();
                loadAlbumTask.execute();
            }
        }
        adView = findViewById(R.id.adview);
        AdsUtility.admobBannerCall(this, adView);
        // The interstitial is prepared here and shown when a folder is tapped.
        AdsUtility.InterstitialAdmob(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class LoadAlbum extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            albumList.clear();
            progressDialog = new ProgressDialog(VideoFolders.this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable
                        (Color.TRANSPARENT));
            }
            progressDialog.setContentView(R.layout.progressbar);
        }

        @Override
        public String doInBackground(String... strings) {
            String path;
            String album;
            String timestamp;
            String countPhoto;
            Uri uriExternal = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.MediaColumns.DATA,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_MODIFIED};
            Cursor cursor = getContentResolver().query(uriExternal, projection, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                try {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    if (cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)) != null) {
                        timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                        // The count comes from Function.getCount for the folder name and is looked
                        // up again for every video row of that folder.
                        countPhoto = Function.getCount(getApplicationContext(), album);
                        albumList.add(Function.mappingInbox(album, path, timestamp, countPhoto, null));
                    }
                } catch (Throwable ignored) {
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // MapComparator orders the maps by their timestamp key, with "dsc" passed as the
            // order.
            Collections.sort(albumList, new MapComparator("timestamp", "dsc"));
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            int i;
            int j;
            albumListF.clear();
            for (i = 0; i < albumList.size(); i++) {
                for (j = 0; j < albumListF.size(); j++) {
                    if (albumListF.get(j).get("album_name").toString().equalsIgnoreCase(albumList.get(i).get("album_name").toString()))
                        break;
                }
                if (j == albumListF.size()) {
                    albumListF.add(Function.mappingInbox(albumList.get(i).get("album_name").toString(),
                            albumList.get(i).get("path").toString(),
                            albumList.get(i).get("timestamp").toString(),
                            albumList.get(i).get("date").toString(), null));
                }
            }
            galleryGridView.setAdapter(new AlbumAdapter(VideoFolders.this, albumListF));
            // Restores the scroll position only when there is at least one folder; selectedPos
            // comes from the last tap.
            if (albumListF.size() >= 1) {
                galleryGridView.setSelection(selectedPos);
            }
            galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks that a folder was opened, so the result for request code 200 triggers
                    // a reload.
                    isActivityAlive = true;
                    selectedPos = position;
                    Intent intent = new Intent(VideoFolders.this, VideosGridView.class);
                    intent.putExtra("name", albumListF.get(position).get("album_name"));
                    startActivityForResult(intent, 200);
                    ActivityAnimation.rightToLeftAnimation(VideoFolders.this);
                    AdsUtility.showIntestitialAds();
                }
            });
            // Dismissed only after the adapter and click listener are in place.
            progressDialog.dismiss();
        }
    }

    /**
     * Binds each folder map to a row holding its title and the count text; getItem returns the
     * position rather than the map, so callers read albumListF directly.
     */
    class AlbumAdapter extends BaseAdapter {
        private final ArrayList<HashMap<String, String>> data;
        private final Activity activity;

        AlbumAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
            this.activity = activity;
            data = list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            AlbumViewHolder holder;
            if (convertView == null) {
                holder = new AlbumViewHolder();
                vi = LayoutInflater.from(activity).inflate(R.layout.video_folders_row, parent, false);
                holder.viewPlace = vi.findViewById(R.id.view_place);
                holder.galleryImage = vi.findViewById(R.id.galleryImage);
                holder.gallery_count = vi.findViewById(R.id.gallery_count);
                holder.gallery_title = vi.findViewById(R.id.gallery_title);
                vi.setTag(holder);
            } else {
                holder = (AlbumViewHolder) vi.getTag();
            }
            holder.galleryImage.setId(position);
            holder.gallery_count.setId(position);
            holder.gallery_title.setId(position);
            // An exception while binding is swallowed, which leaves a recycled row showing its
            // previous title and count.
            try {
                // setting album title
                holder.gallery_title.setText(data.get(position).get("album_name"));
                holder.gallery_count.setText(data.get(position).get("date"));
            } catch (Exception e) {
            }
            return vi;
        }

        class AlbumViewHolder {
            ImageView galleryImage;
            TextView gallery_count, gallery_title;
            RelativeLayout viewPlace;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAlbumTask = new LoadAlbum();
                    loadAlbumTask.execute();
                } else {
                    // When the system still allows a rationale, a dialog asks again for the read
                    // permission under the same code 1, so its answer comes back to this method;
                    // otherwise the user is pointed to the system settings.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.AlertDialog);
                        dialog.setTitle("Storage permission");
                        dialog.setMessage("This permission is needed to play videos");
                        dialog.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(VideoFolders.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            }
                        });
                        dialog.setCancelable(false);
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        // The button exists only after show(), so its text size is set after the
                        // dialog is displayed.
                        Button b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    } else {
                        Toast.makeText(getBaseContext(), "Permission not granted. Kindly grant permission from settings.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200) {
            String[] PERMISSIONS = {
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!Function.hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
            } else {
                if (isActivityAlive) {
                    // The column width is computed only in onCreate, so a changed column count
                    // needs recreate(); the flag is cleared first so later returns just reload.
                    if (sharedpref.loadColumnChange()) {
                        sharedpref.setColumnChange(false);
                        recreate();
                    } else {
                        loadAlbumTask = new LoadAlbum();
                        loadAlbumTask.execute();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the last selected folder the same way a tap does but without the interstitial; it
     * expects albumListF to hold an entry at selectedPos.
     */
    public void next_intent() {
        Intent intent = new Intent(VideoFolders.this, VideosGridView.class);
        intent.putExtra("name", albumListF.get(selectedPos).get("album_name"));
        startActivityForResult(intent, 200);
        ActivityAnimation.rightToLeftAnimation(VideoFolders.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
