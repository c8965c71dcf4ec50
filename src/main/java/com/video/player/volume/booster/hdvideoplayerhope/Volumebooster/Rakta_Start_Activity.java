/*
 * Hosts the three main pages in a ViewPager, with three tab images that mirror the selected page
 * and a popup menu for rating and sharing. Each page change is saved in Rakta_Utils.last_page, and
 * that value is restored on the next onCreate, so a recreated screen reopens on the same page.
 * Tapping the third tab shows an interstitial ad through AdsUtility before switching. On start the
 * activity also asks for write-storage permission. Every size is scaled from a 1080x1920 reference
 * using the screen size read in onCreate.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster;

import android.Manifest;
import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;
import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.adapter.ViewPagerAdapter;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.data.ZoomOutPageTransformer;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Music_Fragment;
import com.video.player.volume.booster.hdvideoplayerhope.splash.AdsUtility;

public class Rakta_Start_Activity extends AppCompatActivity {

    int screenWidth, screenHeight;
    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    ImageView tab1, tab2, tab3, share_more;
    TextView title;
    Typeface font;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakta_start_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The font is loaded once from the assets and shared by the title and the three popup
        // entries.
        font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        title = findViewById(R.id.title);

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);
        share_more = findViewById(R.id.share_more);

        // The boolean result is ignored here, and the permission dialog's answer does not change
        // what this screen does.
        isStoragePermissionGranted();

        //Interstitial ads
        AdsUtility.InterstitialAdmob(this);

        title.setTypeface(font);

        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Registered before the restore below, so a page restored by setCurrentItem also updates
        // the tab images and the saved page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int last_page) {
                Rakta_Utils.last_page = last_page;
                // Every tab is reset first, so only the selected page's tab shows the pressed
                // image.
                unpressAll();
                if (last_page == 0)
                    tab1.setImageResource(R.drawable.booster_press);
                else if (last_page == 1)
                    tab2.setImageResource(R.drawable.music_press);
                else if (last_page == 2) {

                    tab3.setImageResource(R.drawable.equalizer_press);
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is requested before the switch, and page 2 is still selected afterwards.
                AdsUtility.showIntestitialAds();
                viewPager.setCurrentItem(2);
            }
        });

        share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mypopupWindow is built later in onCreate by setPopUpWindow, which is safe
                // because clicks are only delivered after onCreate returns.
                mypopupWindow.showAsDropDown(v, 0, 0);
            }
        });
        // Rakta_Utils.last_page is a static value that starts at 0, so the first launch in a
        // process opens the first page.
        viewPager.setCurrentItem(Rakta_Utils.last_page);

        setPopUpWindow();
        setLayout();
    }

    void setLayout() {
        // All three tabs share this one LayoutParams object, so each gets the same 138x150
        // reference size and the same rules.
        RelativeLayout.LayoutParams params_tab1 = new RelativeLayout.LayoutParams(138 * screenWidth / 1080, 150 * screenHeight / 1920);
        params_tab1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_tab1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tab1.setLayoutParams(params_tab1);
        tab2.setLayoutParams(params_tab1);
        tab3.setLayoutParams(params_tab1);

        // On a 1080-pixel-wide screen the share button is 90x90 pixels, and the size shrinks in
        // proportion on smaller screens.
        RelativeLayout.LayoutParams params_top = new RelativeLayout.LayoutParams(90 * screenWidth / 1080, 90 * screenHeight / 1920);
        params_top.addRule(RelativeLayout.CENTER_IN_PARENT);
        share_more.setLayoutParams(params_top);
    }

    void unpressAll() {
        tab1.setImageResource(R.drawable.booster_unpress);
        tab2.setImageResource(R.drawable.music_unpress);
        tab3.setImageResource(R.drawable.equalizer_unpress);
    }

    /**
     * Posts notifyDataSetChanged for the music list to the UI thread, then pauses the calling
     * thread for 5 ms. Music_Fragment.adapter must already exist when the posted task runs.
     */
    public void RefreshAdapter() {
        runOnUiThread(new Runnable() {
            public void run() {
                Music_Fragment.adapter.notifyDataSetChanged();
            }
        });
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // getMessage() may be null for an interrupt, and Log.d is given it as the message.
            Log.d("ERRORRRR",e.getMessage());
        }
    }

    /**
     * Assigned only in setPopUpWindow, which onCreate calls before any click can reach share_more.
     */
    PopupWindow mypopupWindow;

    private void setPopUpWindow() {

        LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.rakta_popup_manu,null);
        LinearLayout mainlay = customView.findViewById(R.id.mainlay);

        LinearLayout.LayoutParams params_mainlay = new LinearLayout.LayoutParams(386 * screenWidth / 1080, 416 * screenHeight / 1920);
        // The right margin of 70 reference pixels keeps the menu box off the right edge.
        params_mainlay.setMargins(0, 0, 70 * screenWidth / 1080, 0);
        mainlay.setLayoutParams(params_mainlay);

        // The cast needs the mainlay background to be a shape drawable; any other drawable type
        // throws here.
        GradientDrawable sd = (GradientDrawable) mainlay.getBackground().getCurrent();
        // There are eight values, an x and a y radius for each of the four corners, all
        // 10*width/1080, which is 10 px on a 1080-wide screen.
        sd.setCornerRadii(new float[] {10* screenWidth / 1080, 10* screenWidth / 1080, 10* screenWidth / 1080, 10* screenWidth / 1080, 10* screenWidth / 1080, 10* screenWidth / 1080, 10* screenWidth / 1080, 10* screenWidth / 1080});


        TextView rate = customView.findViewById(R.id.rate);
        TextView share = customView.findViewById(R.id.share);
        TextView policy = customView.findViewById(R.id.policy);

        rate.setTypeface(font);
        share.setTypeface(font);
        policy.setTypeface(font);

        // The true argument makes the popup focusable, so it takes input while it is open.
        mypopupWindow = new PopupWindow(customView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app, and when no app handles it the catch
                    // falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                mypopupWindow.dismiss();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the target app for the plain-text store link.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                mypopupWindow.dismiss();
            }
        });

        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Returns true when write permission is already held or the OS is older than 6.0. Otherwise it
     * starts a request with code 1 and returns false before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("", "Permission is granted");
                return true;
            } else {

                Log.v("", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v("", "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The answer to request code 1 goes only to the superclass, so nothing here acts on it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
