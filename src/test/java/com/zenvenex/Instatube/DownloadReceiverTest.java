/*
 * Tests handling of finished downloads. queue goes through the page's download dialog and reads
 * back the id the app saved; complete acts for DownloadManager by writing the saved file, setting
 * the request's status and broadcasting ACTION_DOWNLOAD_COMPLETE with a chosen id. The tests then
 * read the notification under that id, the media-scan broadcasts and the Answers log to check that
 * only the saved, successful id is handled and that name and icon follow the URL's extension.
 */
package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class DownloadReceiverTest extends AppTest {

    /** Queues the URL as the app does; DownloadManager's part is left to complete(). */
    private static long queue(MainActivity activity, String url) {
        ((WebView) activity.findViewById(R.id.webView)).loadUrl("https://www.instagram.com/");
        downloadFromPage(activity, url);
        // The id the app stored in the DownloadIDS preferences; -1 means none was saved.
        return activity.getSharedPreferences("DownloadIDS", 0).getLong("savedDownloadIds", -1);
    }

    /** The host's part: the file written, the request marked, the broadcast sent. */
    private static File complete(MainActivity activity, long queued, long reported, int status) throws Exception {
        SharedPreferences saved = activity.getSharedPreferences("DownloadIDS", 0);
        // The name the app saved for the request; writing the file gives the scan and the
        // notification a real file to refer to.
        File file = new File(StaticVariables.downloadPath, saved.getString("saveFileName", ""));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The status goes on the queued request while the broadcast carries reported, so a
        // different reported id checks that unknown ids are ignored.
        shadowOf(InstagramFragmentTest.downloads(activity).getRequest(queued)).setStatus(status);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, reported));
        idle();
        return file;
    }

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static boolean scanned(Context context, File file) {
        for (Intent broadcast : shadowOf((Application) context.getApplicationContext()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction()) && Uri.fromFile(file).equals(broadcast.getData())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void completedVideoIsNotifiedLoggedAndScanned() throws Exception {
        MainActivity activity = startApp();
        long id = queue(activity, "https://cdn.instagram.com/v/clip.mp4");
        File file = complete(activity, id, id, DownloadManager.STATUS_SUCCESSFUL);

        // Notifications are looked up by the download id narrowed to int.
        Notification notification = notifications(activity).getNotification((int) id);
        assertEquals(R.drawable.video_icon, notification.getSmallIcon().getResId());
        assertEquals(file.getName(), shadowOf(notification).getContentTitle().toString());
        assertEquals("Download Completed", shadowOf(notification).getContentText().toString());
        assertEquals(FileViewPager.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(scanned(activity, file));
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Answers");
        // Two Answers events are logged by now; the second is the download, keyed by extension.
        assertEquals(2, events.size());
        assertEquals("download {.mp4=Direct}", events.get(1).msg);
    }

    @Test
    public void onlyTheSavedSuccessfulDownloadIsHandledAndEachTypeGetsItsIcon() throws Exception {
        MainActivity activity = startApp();
        long id = queue(activity, "https://cdn.instagram.com/v/clip.mp4");
        // The broadcast names id + 1, which the app never saved, then the right id arrives with
        // STATUS_FAILED: neither posts a notification nor scans.
        File file = complete(activity, id, id + 1, DownloadManager.STATUS_SUCCESSFUL);
        complete(activity, id, id, DownloadManager.STATUS_FAILED);
        assertEquals(0, notifications(activity).size());
        assertFalse(scanned(activity, file));

        id = queue(activity, "https://cdn.instagram.com/p/photo.jpg");
        complete(activity, id, id, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(R.drawable.image_icon, notifications(activity).getNotification((int) id).getSmallIcon().getResId());

        id = queue(activity, "https://cdn.instagram.com/d/notes.txt");
        file = complete(activity, id, id, DownloadManager.STATUS_SUCCESSFUL);
        // Still just the photo's: the .txt file gets no notification but is scanned.
        assertEquals(1, notifications(activity).size());
        assertTrue(scanned(activity, file));
    }

    @Test
    public void theNameTakesTheExtensionOfThePathAloneOrNone() throws Exception {
        MainActivity activity = startApp();
        long id = queue(activity, "https://cdn.instagram.com/v/clip.mp4?_nc_ht=cdn.x");
        File file = complete(activity, id, id, DownloadManager.STATUS_SUCCESSFUL);
        // The query after .mp4 stays out of the extension, as the name and the video icon both
        // show.
        assertTrue(file.getName(), file.getName().endsWith("-InstaTube.mp4"));
        assertEquals(R.drawable.video_icon, notifications(activity).getNotification((int) id).getSmallIcon().getResId());

        id = queue(activity, "https://cdn.instagram.com/v/clip");
        file = complete(activity, id, id, DownloadManager.STATUS_SUCCESSFUL);
        // With no extension the name ends at the suffix, and the file is still scanned.
        assertTrue(file.getName(), file.getName().endsWith("-InstaTube"));
        assertTrue(scanned(activity, file));
    }
}
