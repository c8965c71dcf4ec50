/*
 * Opens the booster's main screen directly and checks two things. First, the pager returns to the
 * page kept in the static Rakta_Utils.last_page. Second, the overflow popup's items behave as
 * expected: rate opens the store app's details link, or the web store page when only a browser can
 * handle it, and share sends the web link as plain text through a chooser.
 */
package com.video.player.volume.booster.hdvideoplayerhope.Volumebooster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.video.player.volume.booster.hdvideoplayerhope.R;

import org.junit.Test;

public class BoosterStartTest extends BoosterTestBase {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void reopensTheLastPage() {
        // The third tab is index 2 in the pager, and the 1000 ms idle lets the page change and the
        // update of last_page finish.
        start().findViewById(R.id.tab3).performClick();
        idle(1000);
        assertEquals(2, Rakta_Utils.last_page);
        // No reset happens between the two starts inside one test, so the second screen sees
        // last_page still at 2.
        Rakta_Start_Activity again = start();
        assertEquals(2, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void popupRatesInStoreOrOnWebAndSharesStoreLink() {
        Rakta_Start_Activity a = start();
        String pkg = a.getPackageName();
        a.findViewById(R.id.share_more).performClick();
        assertTrue(a.mypopupWindow.isShowing());
        View menu = a.mypopupWindow.getContentView();
        menu.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + pkg, shadowOf(a).getNextStartedActivity().getDataString());
        // Picking a menu item is expected to dismiss the popup.
        assertFalse(a.mypopupWindow.isShowing());

        menu.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the type and text are read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(STORE + pkg, send.getStringExtra(Intent.EXTRA_TEXT));

        // No store app: only a browser handles the link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        // Only the web link resolves, to the fake browser. checkActivities(true) makes
        // startActivity throw ActivityNotFoundException for any intent nothing resolves, so the
        // market link now fails and the rate item is expected to fall back to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + pkg)), browser);
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.rate).performClick();
        assertEquals(STORE + pkg, shadowOf(a).getNextStartedActivity().getDataString());
    }
}
