/*
 * Wraps one DiskLruCache that holds a single value per entry, hashing every caller key before a
 * read or write. put copies a stream into an entry through an editor, committed on success and
 * aborted on failure; getBitmap decodes that same value back from a snapshot. Instances come only
 * from open.
 */
package com.zenvenex.Instatube.Cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Streams and bitmaps stored on disk under any string key, kept within a size by DiskLruCache.
 */
public class SimpleDiskCache {
    private final DiskLruCache cache;

    private SimpleDiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    public static SimpleDiskCache open(File dir, int appVersion, long maxSize) throws IOException {
        // The 1 is the number of values per entry, which is why every editor and snapshot here
        // uses index 0.
        return new SimpleDiskCache(DiskLruCache.open(dir, appVersion, 1, maxSize));
    }

    public void put(String key, InputStream in) throws IOException {
        DiskLruCache.Editor editor = cache.edit(toCacheKey(key));
        if (editor == null) {
            // Another edit of this entry is in progress.
            return;
        }
        // Try-with-resources closes the output before the catch or the commit runs, so a failed
        // write or close aborts the entry and only a complete value is committed; in is never
        // closed here and stays the caller's to close.
        try (OutputStream out = editor.newOutputStream(0)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            editor.abort();
            throw e;
        }
        editor.commit();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public BitmapEntry getBitmap(String key) throws IOException {
        try (DiskLruCache.Snapshot snapshot = cache.get(toCacheKey(key))) {
            // decodeStream gives null for data it cannot decode, so a stored entry can still yield
            // a BitmapEntry whose bitmap is null.
            return snapshot == null ? null : new BitmapEntry(BitmapFactory.decodeStream(snapshot.getInputStream(0)));
        }
    }

    /**
     * DiskLruCache takes only keys of [a-z0-9_-]{1,120}, so a key is stored under its hex MD5.
     */
    private static String toCacheKey(String key) {
        try {
            // The positive BigInteger and %032x keep leading zero bytes, so every key is exactly
            // 32 hex characters; getBytes with a charset name throws UnsupportedEncodingException,
            // an IOException, hence that catch.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class BitmapEntry {
        private final Bitmap bitmap;

        BitmapEntry(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
