/*
 * Stores bitmaps in the shared disk cache held in StaticVariables and reads them back, keyed by
 * URL, encoding each bitmap as PNG bytes on the way in.
 */
package com.zenvenex.Instatube.Cache;

import android.graphics.Bitmap;
import android.util.Log;

import com.zenvenex.Instatube.StaticVariables;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class DiskCache{
    private  static String TAG_DEBUG = "AndroidVolleySingleton" ;
    public DiskCache() {}

    public void putBitmap(String url, Bitmap bitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 0 is ignored and no detail is lost.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapData = bos.toByteArray();
            ByteArrayInputStream bitmapStream = new ByteArrayInputStream(bitmapData);
            StaticVariables.simpleDiskCache.put(url,bitmapStream);
        } catch (Exception e){}
    }

    /**
     * Returns null both when the URL has no entry and when the lookup throws; the error is only
     * logged.
     */
    public  Bitmap getBitmap(String url) {
        try {
            SimpleDiskCache.BitmapEntry bitmapEntry = StaticVariables.simpleDiskCache.getBitmap(url);
            if (bitmapEntry!=null){ return bitmapEntry.getBitmap();}
        } catch (Exception e) {
            Log.d(TAG_DEBUG, "Error" + e.getMessage());
        }
        return null;
    }
}
