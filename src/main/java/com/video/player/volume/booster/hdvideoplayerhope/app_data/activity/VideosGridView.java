/*
 * Shows the videos of one media folder in a grid, where the folder's bucket name comes from the
 * launching intent's "name" extra. The user can search the list, open a video in the player, or
 * long-press to select several videos to share or delete. LoadAlbumImages queries MediaStore on a
 * background thread and fills two lists: imageList, which is shown and may be filtered, and
 * originalVideoDetailsList, which always holds the full set and is what search filters from. The
 * grid adapter reads the shared fields data, multiSelectItems and isMultiSelect, which the click
 * handlers and action-mode callback also change. The removeMultiSelect flag tells
 * onDestroyActionMode whether to just clear the selection or to run the timed delete progress and
 * then prune both lists.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.ActivityAnimation;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Constants;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.Function;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.MapComparator;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.SharedPref;
import com.video.player.volume.booster.hdvideoplayerhope.splash.AdsUtility;
import com.video.player.volume.booster.hdvideoplayerhope.splash.Glob;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VideosGridView extends AppCompatActivity {

    ImageView videodelete, videoshare;
    TextView folder_name;
    private MenuItem deleteItem;
    public Activity activity;
    public GridView galleryGridView;
    public String album_name = "";
    /**
     * List the grid currently shows, newest first; after a search it is a filtered copy of
     * originalVideoDetailsList. Entries are read by the keys "path", "size" and "timestamp".
     */
    public ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
    public float px;
    public boolean isMultiSelect = false;
    /**
     * Selected entries, matched by HashMap equality. It stays null until the first
     * SingleAlbumAdapter is built, because the adapter constructor assigns it.
     */
    public ArrayList<HashMap<String, String>> multiSelectItems;
    /**
     * List the adapter counts and binds from; it is kept pointing at imageList whenever selection
     * or deletion changes it.
     */
    public ArrayList<HashMap<String, String>> data;
    public SingleAlbumAdapter adapter;
    public ActionMode actionMode;
    public Menu contextMenu;
    public boolean shouldHideInfo;
    private Menu mainMenu;
    private SharedPref sharedpref;
    ImageView back1;
    LinearLayout adView;
    /**
     * Contextual action bar for multi-select. It is started from a long-press, and its share and
     * delete actions work on multiSelectItems.
     */
    public final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            contextMenu = menu;
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            int index = 0;
            switch (menuItem.getItemId()) {
                case R.id.action_share:
                    ArrayList<Uri> uriList = new ArrayList<>();
                    // Before Lollipop, plain file URIs are shared; later versions get content URIs
                    // from FileProvider, and the authority string must match a provider the app
                    // declares.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        while (index < multiSelectItems.size()) {
                            uriList.add(Uri.fromFile(new File(String.valueOf(multiSelectItems.get(index).get("path")))));
                            index++;
                        }
                    } else {
                        while (index < multiSelectItems.size()) {
                            uriList.add(FileProvider.getUriForFile(VideosGridView.this, "com.video.player.volume.booster.hdvideoplayerhope.provider", new File(String.valueOf(multiSelectItems.get(index).get("path")))));
                            index++;
                        }

                    }
                    Intent intent1 = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent1.setType("video/*");
                    intent1.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                    startActivity(Intent.createChooser(intent1, "Share via"));
                    // Setting this to true makes onDestroyActionMode only clear the selection
                    // instead of starting the delete progress.
                    removeMultiSelect = true;
                    actionMode.finish();
                    break;
                case R.id.action_delete:
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VideosGridView.this);
                    // The prompt counts the items, so three selected videos give "Do you want to
                    // delete these 3 items?".
                    if (multiSelectItems.size() == 1) {

                        builder.setMessage("Do you want to delete this item?");
                    } else {
                        builder.setMessage("Do you want to delete these " + multiSelectItems.size() + " items?");
                    }
                    builder.setCancelable(true);
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            removeMultiSelect = true;
                            actionMode.finish();
                        }
                    });
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Each existing file is first scanned so MediaScannerConnection
                            // returns its content URI, and the row is deleted through the
                            // ContentResolver in the callback. These deletions finish
                            // asynchronously, after this loop returns.
                            for (int i = 0; i < multiSelectItems.size(); i++) {
                                File file = new File(String.valueOf(multiSelectItems.get(i).get("path")));
                                if (file.exists()) {
                                    try {
                                        String[] paths = {file.getAbsolutePath()};
                                        MediaScannerConnection.scanFile(getApplicationContext(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                ContentResolver contentResolver = getApplicationContext().getContentResolver();
                                                contentResolver.delete(uri, null, null);
                                            }

                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            // False makes the actionMode.finish() below route onDestroyActionMode
                            // into deleteProgressBar, which later removes the entries from the
                            // lists.
                            removeMultiSelect = false;
                            dialog.dismiss();
                            actionMode.finish();
                        }
                    });
                    AlertDialog alertDialog = builder.create();

                    // getWindow() can return null, so the dim amount is set only when a window
                    // exists.
                    if (alertDialog.getWindow() != null) {
                        alertDialog.getWindow().setDimAmount(0.8f);
                    }
                    alertDialog.show();
                    break;
                default:
                    return false;
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            // On the share, cancel and empty-selection paths, the selection is simply dropped and
            // the grid redrawn; only a confirmed delete takes the else branch.
            if (removeMultiSelect) {
                isMultiSelect = false;
                multiSelectItems = new ArrayList<HashMap<String, String>>();
                adapter.notifyDataSetChanged();
            } else {
                deleteProgressBar();
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the action menu is not rebuilt after creation; item visibility
            // is changed directly through contextMenu instead.
            return false;
        }
    };
    /**
     * Full, unfiltered list for this folder, sorted like imageList; search always filters from
     * here, so clearing the query brings back every video.
     */
    public ArrayList<HashMap<String, String>> originalVideoDetailsList = new ArrayList<>();
    private InterstitialAd mBaseInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //set theme
        sharedpref = new SharedPref(VideosGridView.this);
        // The theme is applied before super.onCreate so the inflated views pick it up.
        sharedpref.setThemeWithToolBar(VideosGridView.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_grid);
        //getintent
        album_name = getIntent().getStringExtra("name");
        // Folder name is also stored in a static field so other screens can read it.
        Constants.Folder_name = album_name;
        //id
        videodelete = findViewById(R.id.videodelete);
        videoshare = findViewById(R.id.videoshare);

//====================================admob work=========================================

        adView = findViewById(R.id.adview);
        AdsUtility.admobBannerCall(VideosGridView.this, adView);
        AdsUtility.InterstitialAdmob(VideosGridView.this);

        back1 = findViewById(R.id.back1);
        back1.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                onBackPressed();
            }
        });
        folder_name = findViewById(R.id.folder_name);
        folder_name.setText(album_name);
        setTitle(album_name);
        shouldHideInfo = sharedpref.hideInfo();


        //get id
        galleryGridView = findViewById(R.id.galleryGridView);

        // Column width is the screen width in dp divided by the saved column count, converted back
        // to pixels. For example, 1080 px at 480 dpi gives density 3 and 360 dp; with 3 columns
        // that is 120 dp per column before convertDpToPixel.
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final float logicalDensity = getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f;
        final float screenWidthDp = screenWidth / logicalDensity;
        px = Function.convertDpToPixel(screenWidthDp / sharedpref.loadColumn(), getApplicationContext());
        galleryGridView.setColumnWidth((int) px);

        // MediaStore is queried off the main thread; the adapter is attached in onPostExecute.
        new LoadAlbumImages().execute();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set here and in onDestroy so the caller gets it on both the back path and
        // other exits.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
        ActivityAnimation.leftToRightAnimation(VideosGridView.this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.hide_show_video_info_menu, menu);
        mainMenu = menu;
        MenuItem itemColumn2 = mainMenu.findItem(R.id.two_column);
        // Only the item for the saved column count is made visible here; the others keep the
        // visibility set in the menu resource.
        if (sharedpref.loadColumn() == 2) {
            itemColumn2.setVisible(true);
        }
        MenuItem itemColumn3 = mainMenu.findItem(R.id.three_column);
        if (sharedpref.loadColumn() == 3) {
            itemColumn3.setVisible(true);
        }
        MenuItem itemColumn4 = mainMenu.findItem(R.id.four_column);
        if (sharedpref.loadColumn() == 4) {
            itemColumn4.setVisible(true);
        }
        //search videos of this folder
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // search_src_text is the SearchView's internal text field, looked up to restyle the query
        // text and hint.
        final TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(Color.parseColor("#F80000"));
        searchText.setHintTextColor(Color.parseColor("#50000000"));
        searchText.setHint("Enter video name here");
        searchView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public synchronized boolean onQueryTextChange(String newText) {

                // Each keystroke filters the full list, sorts newest first and builds a new
                // adapter. Building the adapter also replaces multiSelectItems with an empty list,
                // so any selection is dropped.
                ArrayList<HashMap<String, String>> get_all_videos = filter(originalVideoDetailsList, newText);
                Collections.sort(get_all_videos, new MapComparator("timestamp", "dsc"));
                imageList = get_all_videos;
                adapter = new SingleAlbumAdapter(VideosGridView.this, imageList, multiSelectItems);
                galleryGridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                return true;
            }
        });


        return true;
    }

    /**
     * Case-insensitive substring match on the whole path, so folder segments match as well as file
     * names. For example, "clip" matches "/storage/emulated/0/Movies/Clip.mp4". An empty query
     * matches every entry. Every entry must carry a non-null "path".
     */
    public ArrayList<HashMap<String, String>> filter(ArrayList<HashMap<String, String>> custom_video_list, String name) {

        name = name.toLowerCase();
        final ArrayList<HashMap<String, String>> filteredlist = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < custom_video_list.size(); i++) {

            final String text = custom_video_list.get(i).get("path").toLowerCase();
            if (text.contains(name)) {
                filteredlist.add(custom_video_list.get(i));
            }
        }
        return filteredlist;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The toggle's label is refreshed each time the action bar menu opens, so it always offers
        // the opposite of the saved hide-info setting.
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR) {
            if (menu != null) {
                MenuItem hideShowInfo = mainMenu.findItem(R.id.hide_show_info);
                if (sharedpref.hideInfo()) {
                    hideShowInfo.setTitle("Show video info");
                } else {
                    hideShowInfo.setTitle("Hide video info");
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The column choice is saved and the activity recreated, so onCreate recomputes the
            // column width from the new count.
            case R.id.four_column:
                columnChanges(4);
                recreate();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.two_column:
                columnChanges(2);
                recreate();
                break;
            case R.id.three_column:
                columnChanges(3);
                recreate();
                break;
            case R.id.hide_show_info:
                // The hide-info flag is saved and the activity recreated, because row views apply
                // it only when they are first inflated.
                shouldHideInfo = !shouldHideInfo;
                sharedpref.setHideInfo(shouldHideInfo);
                recreate();
                break;
        }
        return true;
    }

    /**
     * Saves the column count and sets a column-changed flag in SharedPref.
     */
    public void columnChanges(Integer no) {
        sharedpref.setColumn(no);
        sharedpref.setColumnChange(true);
    }


    /**
     * Toggles the entry at grid position i in the selection and retitles the action mode. For
     * example, three entries give "3  items". Removing the last entry finishes the action mode. It
     * does nothing unless an action mode is active.
     */
    public void onMultiSelect(int i) {
        if (actionMode != null) {
            if (multiSelectItems.contains(imageList.get(i))) {
                multiSelectItems.remove(imageList.get(i));
            } else {
                multiSelectItems.add(imageList.get(i));
            }
            if (multiSelectItems.size() > 1) {
                actionMode.setTitle("" + multiSelectItems.size() + "  items");
            } else if (multiSelectItems.size() == 1) {
                actionMode.setTitle("" + multiSelectItems.size() + "  item");
            } else if (multiSelectItems.size() == 0) {
                actionMode.finish();
            }
            data = imageList;
        }
    }

    /**
     * contextMenu is set in onCreateActionMode, so this and deleteVisible work only after the
     * action mode exists.
     */
    public void deleteInvisible() {
        deleteItem = contextMenu.findItem(R.id.action_delete);
        deleteItem.setVisible(false);
    }

    public void deleteVisible() {
        deleteItem = contextMenu.findItem(R.id.action_delete);
        deleteItem.setVisible(true);
    }

    /**
     * Created during field initialisation on the main thread, so its posted runnables touch the
     * dialog and grid on the UI thread.
     */
    public final Handler progressHandler = new Handler();

    /**
     * Timed progress advances one step per selected item every 500 ms and then calls updateGrid;
     * it does not track the asynchronous deletions. With 4 items it runs at 0, 500, 1000 and 1500
     * ms to reach 4, and at 2000 ms it dismisses the dialog and updates the grid.
     */
    public void deleteProgressBar() {
        //progress bar work
        final ProgressDialog progressDialog = new ProgressDialog(VideosGridView.this);
        progressDialog.setMax(multiSelectItems.size());
        progressDialog.setMessage("Deleting...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.show();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (progressDialog.getProgress() != progressDialog.getMax()) {
                    progressDialog.incrementProgressBy(1);

                    progressHandler.postDelayed(this, 500);
                } else {
                    progressHandler.removeCallbacks(this);
                    progressDialog.dismiss();
                    updateGrid();
                }
            }
        };
        progressHandler.postDelayed(progressRunnable, 0);
    }

    private Runnable progressRunnable;

    /**
     * Removes each selected map from both the shown and the full list by equality, clears the
     * selection and redraws. It then sets removeMultiSelect back to true so the next action-mode
     * close only clears the selection.
     */
    public void updateGrid() {
        for (int i = 0; i < multiSelectItems.size(); i++) {
            imageList.remove(multiSelectItems.get(i));
            originalVideoDetailsList.remove(multiSelectItems.get(i));
            data = imageList;
        }
        isMultiSelect = false;
        multiSelectItems = new ArrayList<HashMap<String, String>>();
        adapter.notifyDataSetChanged();
        removeMultiSelect = true;
    }


    public boolean removeMultiSelect = true;
    int i = 0;

    /**
     * Loads every video whose MediaStore bucket display name equals album_name into both lists,
     * then sorts them.
     */
    private class LoadAlbumImages extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the background query refills it.
            imageList.clear();
        }

        @Override
        public String doInBackground(String... strings) {

            Uri allvideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.SIZE};
            // The folder name is bound as a selection argument, so names with quotes or other
            // special characters need no escaping.
            Cursor cursor = getContentResolver().query(allvideosuri, projection, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{String.valueOf(album_name)}, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String timestamp = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // Rows missing a path, timestamp or size are skipped. Rows whose size is not a
                // number are still kept through the catch branch.
                if (size != null && path != null && timestamp != null) {
                    try {
                        long sizeLong = Long.parseLong(size);
                        // skip videos of 20 KB or less
                        if (sizeLong > 20480L) {
                            // Each list gets its own map from a separate mappingInbox call, so
                            // entries are equal in content but distinct objects; removal by equals
                            // still finds them in both lists.
                            imageList.add(Function.mappingInbox(null, path, timestamp, null, size));
                            originalVideoDetailsList.add(Function.mappingInbox(null, path, timestamp, null, size));
                        }
                    } catch (Exception e) {
                        imageList.add(Function.mappingInbox(null, path, timestamp, null, size));
                        originalVideoDetailsList.add(Function.mappingInbox(null, path, timestamp, null, size));
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Both lists use the same timestamp ordering as the search path, so filtered results
            // keep the newest-first order.
            Collections.sort(imageList, new MapComparator("timestamp", "dsc"));
            Collections.sort(originalVideoDetailsList, new MapComparator("timestamp", "dsc"));

            return "";
        }

        @Override
        public void onPostExecute(String s) {

            // Runs on the UI thread after loading; building the adapter also resets the selection
            // list.
            adapter = new SingleAlbumAdapter(VideosGridView.this, imageList, multiSelectItems);
            galleryGridView.setAdapter(adapter);
        }
    }


    /**
     * Grid adapter with no state of its own: it binds from the activity's data, activity,
     * multiSelectItems and isMultiSelect fields. Building one replaces multiSelectItems with a new
     * empty list.
     */
    private class SingleAlbumAdapter extends BaseAdapter {


        SingleAlbumAdapter(Activity a, ArrayList<HashMap<String, String>> images, ArrayList<HashMap<String, String>> multiSelectItems) {
            activity = a;
            data = images;
            VideosGridView.this.multiSelectItems = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the map; callers index data themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View vi = view;
            final SingleAlbumViewHolder holder;
            // New rows are inflated and their views cached in a holder tag; recycled rows reuse
            // the holder. The hide-info visibility is applied only at inflation, which is why
            // toggling it recreates the activity.
            if (view == null) {
                holder = new SingleAlbumViewHolder();
                vi = LayoutInflater.from(activity).inflate(R.layout.videos_grid_row, viewGroup, false);
                holder.viewPlace = vi.findViewById(R.id.view_place);
                holder.selectedView = vi.findViewById(R.id.selected_view);
                holder.galleryImage = vi.findViewById(R.id.galleryImage);
                holder.videoIcon = vi.findViewById(R.id.video_icon);
                holder.vidTitle = vi.findViewById(R.id.tittle);
                holder.vidSize = vi.findViewById(R.id.size);
                if (shouldHideInfo) {
                    holder.vidSize.setVisibility(View.GONE);
                    holder.vidTitle.setVisibility(View.GONE);
                }
                vi.setTag(holder);
            } else {
                holder = (SingleAlbumViewHolder) vi.getTag();
            }
            holder.galleryImage.setId(i);
            // The selection overlay shows only for selected entries while multi-select is on; the
            // video icon is hidden in all three branches.
            if (isMultiSelect && multiSelectItems.contains(data.get(i))) {
                holder.videoIcon.setVisibility(View.GONE);
                holder.selectedView.setVisibility(View.VISIBLE);

            } else if (isMultiSelect) {
                holder.selectedView.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);

            } else {
                holder.selectedView.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
            }

            if (!shouldHideInfo) {
                holder.vidTitle.setText(new File(data.get(i).get("path")).getName());
                holder.vidSize.setText(formatFileSize(Long.parseLong(data.get(i).get("size"))));
            }

            try {
                // Glide loads the thumbnail straight from the video file. Click listeners are
                // reattached on every bind so they capture the current position i.
                Glide.with(activity).load(new File(data.get(i).get("path"))).into(holder.galleryImage);
                holder.viewPlace.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // The first long-press vibrates, turns on multi-select and starts the
                        // action mode once. Later long-presses only toggle the item.
                        if (!isMultiSelect) {

                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            if (vibrator != null) {
                                vibrator.vibrate(100);
                            }
                            isMultiSelect = true;
                            if (actionMode == null) {
                                actionMode = startActionMode(mActionModeCallback);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // From KitKat on, delete is hidden when the pressed video's path lies
                        // outside /storage/emulated/, and shown otherwise. The check looks only at
                        // the most recently pressed item.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !data.get(i).get("path").contains("/storage/emulated/")) {
                            deleteInvisible();
                        } else {
                            deleteVisible();
                        }
                        onMultiSelect(i);
                        return true;
                    }

                });
                holder.viewPlace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMultiSelect) {
                            // In selection mode a tap toggles the item, then the grid redraws to
                            // show the overlay change.
                            onMultiSelect(i);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The current list and position are handed to MainActivity both
                            // through static Glob fields and as intent extras; an interstitial is
                            // shown after the player starts.
                            Glob.floating_click = false;
                            Glob.get_all_list = imageList;
                            Glob.position = i;
                            Intent intent = new Intent(VideosGridView.this, MainActivity.class);
                            intent.putExtra("path", imageList.get(i).get("path"));
                            intent.putExtra("position", i);
                            intent.putExtra("pathList", imageList);
                            startActivity(intent);
                            AdsUtility.showIntestitialAds();
                        }

                    }

                });

            } catch (Exception ignored) {
            }

            return vi;
        }

        class SingleAlbumViewHolder {
            ImageView galleryImage, videoIcon;
            LinearLayout viewPlace;
            RelativeLayout selectedView;
            TextView vidTitle, vidSize;
        }
    }

    /**
     * Uses 1024-based units and picks the largest one whose value is strictly greater than 1, with
     * one decimal. For example, 1536 gives "1.5 KB" and 5242880 gives "5.0 MB". Exactly 1024 gives
     * kilo 1.0, which is not greater than 1, so it prints "1024.0 Bytes".
     */
    public static String formatFileSize(long size) {
        double bytes = size;
        double kilo = bytes / 1024.0;
        double mega = kilo / 1024.0;
        double giga = mega / 1024.0;
        double tera = giga / 1024.0;


        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        if (tera > 1) {
            return decimalFormat.format(tera).concat(" TB");
        } else if (giga > 1) {
            return decimalFormat.format(giga).concat(" GB");
        } else if (mega > 1) {
            return decimalFormat.format(mega).concat(" MB");
        } else if (kilo > 1) {
            return decimalFormat.format(kilo).concat(" KB");
        } else return decimalFormat.format(bytes).concat(" Bytes");
    }

}
