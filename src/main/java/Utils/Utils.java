/*
 * Static helpers for the rest of the app: sorting a file name or URL into image or video by its
 * extension against two string resources, scaling a bitmap with filtering, and logging a
 * one-attribute Answers event. FileViewPager splits the download folder between its two pages with
 * getFileType.
 */
package Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zenvenex.Instatube.FileType;
import com.zenvenex.Instatube.R;

import java.util.Arrays;
import java.util.Locale;

public class Utils {

    /**
     * Image or Video by the extension of the URL's or file's name (a query is not part of it),
     * against the comma lists image_types and video_types; null for neither.
     */
    public static FileType getFileType(Context context, String name) {
        String path = Uri.parse(name).getPath();
        if (path == null) {
            return null;
        }
        // With no dot, lastIndexOf gives -1 and the whole path becomes the extension, so "/v/clip"
        // matches no list; a dot only in a folder, as in "/a.b/clip", gives "b/clip".
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        // List entries are compared exactly, with no trimming, so a space after a comma would stay
        // part of the next entry.
        if (Arrays.asList(context.getString(R.string.image_types).split(",")).contains(extension)) {
            return FileType.Image;
        }
        if (Arrays.asList(context.getString(R.string.video_types).split(",")).contains(extension)) {
            return FileType.Video;
        }
        return null;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Logs the custom analytics event eventName with one attribute, key set to value.
     */
    public static void fabricEvent(Context context, String eventName, String key, String value) {
        Answers.getInstance().logCustom(new CustomEvent(eventName).putCustomAttribute(key, value));
    }
}
