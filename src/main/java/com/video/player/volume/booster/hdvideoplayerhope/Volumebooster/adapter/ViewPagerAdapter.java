/*
 * Supplies three pager pages in a fixed order, booster, music and equalizer, along with matching
 * tab titles. Each getItem call builds a new fragment for its page and stores it in that page's
 * field. Any position outside 0 to 2 yields null, both for the page and for its title.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Booster_Fragment;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Equalizer_Fragment;
import com.video.player.volume.booster.hdvideoplayerhope.Volumebooster.fragment.Music_Fragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    Booster_Fragment boosterFragment;
    Equalizer_Fragment equalizerFragment;
    Music_Fragment musicFragment;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call overwrites the stored field, so the field holds the most recently created
        // fragment for that page.
        if(position == 0) {
            boosterFragment = new Booster_Fragment();
            return boosterFragment;
        }
        if(position == 1) {
            musicFragment = new Music_Fragment();
            return musicFragment;
        }
        if(position == 2) {
            equalizerFragment = new Equalizer_Fragment();
            return equalizerFragment;
        }

        return null;
    }

    @Override
    public int getCount() {
        // This count must match the positions handled in getItem and getPageTitle; a larger value
        // would make the pager receive null pages.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position == 0)
            return "Booster";
        else if(position == 1)
            return "Music";
        else if(position == 2)
            return "Equalizer";

        return null;
    }
}
