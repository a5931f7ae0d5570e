/*
 * Starts file downloads through Android's DownloadManager, saving them into the app's download
 * folder. downloadFromUrl chooses the file name and keeps the URL's extension. download builds and
 * enqueues the request. storeDownloadID then saves the new download's ID, name and type in the
 * DownloadIDS preferences, replacing what was stored before.
 */
package com.zenvenex.Instatube.DownloadMaster;

import Utils.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zenvenex.Instatube.FileType;
import com.zenvenex.Instatube.R;
import com.zenvenex.Instatube.StaticVariables;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadHelper {

    Context context;
    public DownloadHelper(Context context) {this.context=context;}

    public void downloadFromUrl(String downloadUrl, String downloadTitle, String downloadType){
        // Only an empty title is replaced. Image URLs get the IMG- prefix and all others VID-,
        // followed by the current time as yyyy_MM_dd-HH_mm_ss, a dash and the app name.
        if ("".equals(downloadTitle)){downloadTitle=(Utils.getFileType(context,downloadUrl)==FileType.Image?"IMG-":"VID-")+new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss").format(new Date())+"-"+
                context.getResources().getString(R.string.app_name);}
        // A URL with no dot anywhere is refused with a toast, and nothing is enqueued.
        if (downloadUrl.contains(".")){
            // The extension is the URL path's last part from its last dot, e.g. title "clip" and
            // ".../v.mp4?x=y" give "clip.mp4"; a last part with no dot gives none.
            String lastPart = String.valueOf(Uri.parse(downloadUrl).getLastPathSegment());
            String extension = lastPart.contains(".") ? lastPart.substring(lastPart.lastIndexOf(".")) : "";
            String fileName = downloadTitle+extension;
            download( downloadUrl, fileName,fileName,downloadType);
        }else {
            Toast.makeText(context.getApplicationContext(),"Not valid URL",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * downloadFromUrl passes the same file name as both title and file name, so the notification
     * shows the file name.
     */
    private void download(String downloadUrl, String downloadTitle, String fileName, String downloadType){
        Uri uri=Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(downloadTitle);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The app's folder as a file Uri: from SDK 29 on, a public directory must be a standard one.
        File folder = new File(StaticVariables.downloadPath);
        // Creates the folder and any missing parents before the destination points into it.
        folder.mkdirs();
        request.setDestinationUri(Uri.fromFile(new File(folder, fileName)));
         DownloadManager manager = (DownloadManager)  context.getSystemService(context.DOWNLOAD_SERVICE);
        long downloadID = manager.enqueue(request);
        storeDownloadID(downloadID,fileName,downloadType);
        Toast.makeText(context,"Download Started",Toast.LENGTH_LONG).show();
    }
    /**
     * Each key holds a single value, so only the latest download's ID, name and type survive.
     * commit writes them synchronously.
     */
    private void storeDownloadID(long downloadID, String filename, String downloadType ){
        SharedPreferences settings=context.getSharedPreferences("DownloadIDS", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("savedDownloadIds", downloadID);
        editor.putString("saveFileName",filename);
        editor.putString("downloadType",downloadType);
        Log.d("saveFileName",filename);

        editor.commit();
    }

}
