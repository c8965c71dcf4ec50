/*
 * Builds the shared screen frame in onCreate in a fixed order: stored theme, layout, toolbar as
 * action bar, drawer toggle, navigation listener. The drawer is then wired both ways: the toggle
 * opens and closes it from the toolbar, and Back closes it before leaving. Choosing the theme item
 * hands over to ThemeSelector. The other items only close the drawer.
 */
package com.video.player.volume.booster.hdvideoplayerhope.app_data.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.video.player.volume.booster.hdvideoplayerhope.R;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.ActivityAnimation;
import com.video.player.volume.booster.hdvideoplayerhope.app_data.util.SharedPref;

/**
 * A screen with the stored theme, its own toolbar and the navigation drawer. Subclasses add their
 * content into drawer at index 0, under the toolbar.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Public so that subclasses can use the same preferences and reach the drawer to add their
     * content.
     */
    public SharedPref sharedpref;
    public DrawerLayout drawer;
    public NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView, because a theme set after
        // the views are inflated doesn't restyle them.
        sharedpref = new SharedPref(this);
        sharedpref.setThemeWithoutToolBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle is registered as a drawer listener so its icon follows drags. syncState then
        // sets the icon to the drawer's current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, including those with no action of their own.
        drawer.closeDrawer(GravityCompat.START);
        // ThemeSelector's Back opens the folders anew, so this screen steps aside for it.
        if (item.getItemId() == R.id.nav_theme) {
            startActivity(new Intent(this, ThemeSelector.class));
            finish();
            // Runs after startActivity and finish, so it accompanies that switch of screens.
            ActivityAnimation.rightToLeftAnimation(this);
        }
        // Returning true shows the item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, the first Back only closes it, and a second Back leaves the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
