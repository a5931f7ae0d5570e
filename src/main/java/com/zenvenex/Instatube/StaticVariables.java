/*
 * Process-wide mutable state shared across classes: a disk cache, download folder paths, the
 * popup-shown flag and the script that InstagramFragment injects.
 */
package com.zenvenex.Instatube;

import android.os.Environment;

import com.zenvenex.Instatube.Cache.SimpleDiskCache;

public class StaticVariables {
    public static SimpleDiskCache simpleDiskCache;
    public static String downloadFolderName = "/InstaTube";
    /**
     * Computed once when the class loads, from the initial folder name; later changes to
     * downloadFolderName do not update it.
     */
    public static String downloadPath = Environment.getExternalStoragePublicDirectory(downloadFolderName).getAbsolutePath();
    public static boolean isPopupShown = false;
    public static String script = "";
}
