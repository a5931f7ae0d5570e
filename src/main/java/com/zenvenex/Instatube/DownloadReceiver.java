/*
 * Handles a download-complete broadcast from the system DownloadManager, but only for the one
 * download whose id was saved in the "DownloadIDS" preferences along with its file name and
 * download type. When that download succeeded, it posts a notification chosen by file extension,
 * logs events through Utils, and asks the media scanner to index the file so it appears in
 * galleries. onReceive stores its context in a field before calling refreshGallery, which reads
 * that field.
 */
package com.zenvenex.Instatube;

import Utils.Utils;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

    private final static String TAG_DOWNLOAD = "download";
    /**
     * Set on each onReceive and read by refreshGallery, so it holds the context of the latest
     * broadcast.
     */
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sPref = context.getSharedPreferences("DownloadIDS", 0);
        // Only one id is kept, so a completion for any other download, such as an earlier one
        // whose id was overwritten by a newer save, is ignored.
        long savedDownloadIds = sPref.getLong("savedDownloadIds", 0);
        this.context = context;


        Bundle extras = intent.getExtras();
        DownloadManager.Query q = new DownloadManager.Query();
        long downloaded_id = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID);

        if (savedDownloadIds == downloaded_id) {
            q.setFilterById(downloaded_id);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor c = manager.query(q);
            // An empty cursor, for example when the download entry is gone, skips all processing;
            // the cursor is still closed below.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // process download
                    Log.d("Download", "Download Completed");
                    File file = new File(StaticVariables.downloadPath, sPref.getString("saveFileName", ""));
                    String saveFileName = file.getName();

                    // What follows the last dot, for example "clip.mp4" gives "mp4"; a name with no
                    // dot is kept whole.
                    String extension = saveFileName.substring(saveFileName.lastIndexOf(".") + 1);

                    // contains matches a substring of the whole resource string, so an extension
                    // matches if it appears anywhere in that text. An extension in neither list
                    // gets no notification but still gets the events and the gallery refresh.
                    if (context.getString(R.string.video_types).contains(extension)) {
                        showNotification(context, downloaded_id, saveFileName, "Download Completed", FileType.Video);
                    } else if (context.getString(R.string.image_types).contains(extension)) {
                        showNotification(context, downloaded_id, saveFileName, "Download Completed", FileType.Image);
                    }

                    // Log the download completed.

                    Utils.fabricEvent(context, "Ads", "Download", "Completed");

                    refreshGallery(saveFileName);

                    Utils.fabricEvent(context, TAG_DOWNLOAD, "." + extension, sPref.getString("downloadType", ""));

                }
            }

            c.close();
        }
    }


    /**
     * The download id is used as the notification id after a cast to int, so a second notification
     * with the same id replaces the first.
     */
    private void showNotification(Context context, long notificationId, String title, String text, FileType fileType) {
        // Tapping the notification opens the downloaded files viewer.
        Intent intent = new Intent(context, FileViewPager.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, every such notification shares one
        // PendingIntent, which is updated in place.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

        // The later setDefaults call replaces the earlier DEFAULT_ALL, so only lights and sound
        // apply, not vibration.
        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(fileType == FileType.Video ? R.drawable.video_icon : R.drawable.image_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                .setContentIntent(pIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) notificationId, b.build());
    }

    private void refreshGallery(String fileName) {

        // From KitKat on, a scan-file broadcast indexes just this file; older versions get a
        // media-mounted broadcast carrying the file's uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(StaticVariables.downloadPath, fileName));
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + StaticVariables.downloadPath + "/" + fileName)));
        }
    }
}
