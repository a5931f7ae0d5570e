package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class InstagramFragmentTest extends AppTest {

    @Test
    public void scriptGoesIntoEachPageOnceAgainOnRefreshAndBackGoesBack() throws Exception {
        MainActivity activity = startApp();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        String page1 = "https://www.instagram.com/p/1/";

        StaticVariables.script = "first()";
        webView.loadUrl(page1);
        page.getWebViewClient().onPageFinished(webView, page1);
        assertEquals("javascript:first()", page.getLastLoadedUrl());
        StaticVariables.script = "again()";
        page.getWebViewClient().onPageFinished(webView, page1);
        assertEquals("javascript:first()", page.getLastLoadedUrl());

        // The host has no finger to pull the page down, nor a WebView that hands keys to its listener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(R.id.swipeContainer), "mListener").onRefresh();
        assertEquals(1, page.getReloadInvocations());
        page.getWebViewClient().onPageFinished(webView, page1);
        assertEquals("javascript:again()", page.getLastLoadedUrl());

        page.setCanGoBack(true);
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void videoHandedOverByThePageIsQueuedForDownload() throws Exception {
        MainActivity activity = startApp();
        ((WebView) activity.findViewById(R.id.webView)).loadUrl("https://www.instagram.com/p/2/");

        downloadFromPage(activity, "https://cdn.instagram.com/v/clip.mp4");

        SharedPreferences saved = activity.getSharedPreferences("DownloadIDS", 0);
        String name = saved.getString("saveFileName", "");
        assertTrue(name, name.matches("VID-\\d{4}_\\d\\d_\\d\\d-\\d\\d_\\d\\d_\\d\\d-InstaTube\\.mp4"));
        assertEquals("Direct", saved.getString("downloadType", ""));
        DownloadManager.Request request = downloads(activity).getRequest(saved.getLong("savedDownloadIds", -1));
        assertEquals(Uri.fromFile(new File(StaticVariables.downloadPath, name)), shadowOf(request).getDestination());
        assertEquals(Uri.parse("https://cdn.instagram.com/v/clip.mp4"), shadowOf(request).getUri());
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadRules() throws Exception {
        MainActivity activity = startApp();
        WebView webView = activity.findViewById(R.id.webView);
        webView.loadUrl("https://badinstagram.com/");
        Dialog before = ShadowDialog.getLatestDialog();
        ((InstagramFragment) shadowOf(webView).getJavascriptInterface("InstaDownloader")).getData("https://badinstagram.com/v.mp4", true);
        assertSame(before, ShadowDialog.getLatestDialog());

        webView.loadUrl("https://www.instagram.com/");
        downloadFromPage(activity, "blob:no-dot-here");
        assertEquals("Not valid URL", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads(activity).getRequestCount());

        downloadFromPage(activity, "https://cdn.instagram.com/p/photo.jpg");
        assertTrue(activity.getSharedPreferences("DownloadIDS", 0).getString("saveFileName", "").startsWith("IMG-"));

        AdMobHelper.isDebug = true;
        try {
            Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "4f3a2b1c");
            byte[] md5 = MessageDigest.getInstance("MD5").digest("4f3a2b1c".getBytes("UTF-8"));
            assertEquals(String.format("%032X", new BigInteger(1, md5)), new AdMobHelper(activity).getDeviceID(activity));
        } finally {
            AdMobHelper.isDebug = false;
        }
    }

    static ShadowDownloadManager downloads(Context context) {
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }
}
