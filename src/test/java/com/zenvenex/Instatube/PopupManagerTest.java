package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.PopupWindow;

import org.junit.Test;

public class PopupManagerTest extends AppTest {

    private static PopupWindow followUs(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.menuFollow);
        idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void followUsShowsThePopupAndTwitterOpensThePage() throws Exception {
        MainActivity activity = startApp();
        followUs(activity).getContentView().findViewById(R.id.imgbtnTwitter).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://twitter.com/exampleaccount"), opened.getData());
    }

    @Test
    public void facebookOpensTheWebPageWhenNoAppTakesFb() throws Exception {
        MainActivity activity = startApp();
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        followUs(activity).getContentView().findViewById(R.id.imgbtnFacebook).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/examplepage"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
