package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheStartPageBannerNoteAndMenu() throws Exception {
        MainActivity activity = startApp();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InstagramFragment);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://www.instagram.com/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoading());
        PopupWindow note = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(note.isShowing());
        assertEquals(activity.getString(R.string.note), ((TextView) note.getContentView()).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menuDownloads);
        assertEquals(FileViewPager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menuFeedback);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Feedback);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof InstagramFragment);
        // The page is back, but the note shows once per process.
        assertSame(note, shadowOf(activity.getApplication()).getLatestPopupWindow());

        shadowOf(activity).clickMenuItem(R.id.menuFollow);
        idle();
        assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.imgbtnTwitter) != null);
    }
}
