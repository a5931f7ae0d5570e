/*
 * Before each test, points the download folder into target/, empties that storage and resets the
 * static state StaticVariables keeps for a process; after each test, clears the remote.config
 * property. The static helpers launch the app through its launch intent, act out a download from
 * the page, delete a tree and drain the main looper, which tests call after every step whose
 * effects are posted.
 */
package com.zenvenex.Instatube;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * What the app's tests share: the host's storage under target/, and the app started from its launcher entry as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Resolved once, against the working directory, when the class loads.
     */
    static final File STORAGE = new File("target/host-storage").getAbsoluteFile();

    @Before
    public void setUpHost() {
        // A device puts the app's folder under its storage; the host's Environment would put
        // "/InstaTube" at the root of the machine.
        StaticVariables.downloadPath = new File(STORAGE, StaticVariables.downloadFolderName).getPath();
        // Clears every earlier test's files so they cannot show up in this test's listings.
        deleteAll(STORAGE);
        // As in a new process.
        StaticVariables.isPopupShown = false;
        StaticVariables.simpleDiskCache = null;
    }

    @After
    public void tearDownHost() {
        System.clearProperty("remote.config");
    }

    /**
     * Finds the launcher from the package's launch intent instead of naming it, so the cast fails
     * if MainActivity stops being the launcher; setup() runs create, start and resume.
     */
    static MainActivity startApp() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = context.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        return activity;
    }

    /** What the page's script does on a photo or video: hands its URL over, then Download is tapped. */
    static void downloadFromPage(MainActivity activity, String url) {
        WebView webView = activity.findViewById(R.id.webView);
        Dialog before = ShadowDialog.getLatestDialog();
        ((InstagramFragment) shadowOf(webView).getJavascriptInterface("InstaDownloader")).getData(url, true);
        // Comparing with the dialog recorded before proves this call opened a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        dialog.findViewById(R.id.btnDownload).performClick();
        idle();
    }

    static void deleteAll(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain or missing file, which ends the recursion so only delete
        // runs.
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
