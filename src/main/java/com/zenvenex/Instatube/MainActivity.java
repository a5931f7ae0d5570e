/*
 * Launcher activity that, on its first creation only, adds InstagramFragment for the start_url
 * resource and runs the update check, then routes three menu items: the downloads viewer, the
 * feedback form pushed onto the back stack, and the follow popup.
 */
package com.zenvenex.Instatube;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher screen: the web page fragment on the start page, the update check, and a menu to
 * the other screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy and rerun the update check.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, InstagramFragment.newInstance(getString(R.string.start_url)))
                    .commit();
            new CheckUpdate(this).checkUpdateInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuDownloads:
                startActivity(new Intent(this, FileViewPager.class));
                return true;
            case R.id.menuFeedback:
                // Back pops the form and returns to the page.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, Feedback.newInstance())
                        .addToBackStack(null)
                        .commit();
                return true;
            case R.id.menuFollow:
                PopupManager.getInstance(this).showPopupWindow(R.layout.popup_follow, true);
                return true;
        }
        // Items not matched above fall back to the superclass's default handling.
        return super.onOptionsItemSelected(item);
    }
}
