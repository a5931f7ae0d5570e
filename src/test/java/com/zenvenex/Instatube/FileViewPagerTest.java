/*
 * Tests the downloads viewer end to end: it writes a real 600 by 400 PNG and an empty .mp4 into
 * the download folder, opens the viewer through the Downloads menu item, and checks each page's
 * single entry and the thumbnail's size. It then deletes the image and asks a fresh adapter for
 * the same name, so that thumbnail can only come from the disk cache.
 */
package com.zenvenex.Instatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * NATIVE graphics makes bitmap encoding and decoding do real work, which the PNG and the thumbnail
 * sizes need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileViewPagerTest extends AppTest {

    private static Bitmap thumbnail(FileAdapter adapter, GridView grid) {
        // A null convertView makes the adapter build a new cell on each call.
        ImageView cell = adapter.getView(0, null, grid).findViewById(R.id.ivFile);
        return ((BitmapDrawable) cell.getDrawable()).getBitmap();
    }

    @Test
    public void pagesHoldTheDownloadedImagesAndVideosWithCachedThumbnails() throws Exception {
        File folder = new File(StaticVariables.downloadPath);
        folder.mkdirs();
        File image = new File(folder, "IMG-1.png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new FileOutputStream(new File(folder, "VID-1.mp4")).close();

        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.menuDownloads);
        // Builds the viewer from the intent the menu item started, as the system would.
        FileViewPager viewer = Robolectric.buildActivity(FileViewPager.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals("Images", pager.getAdapter().getPageTitle(0));
        GridView images = (GridView) pager.getChildAt(1);
        GridView videos = (GridView) pager.getChildAt(2);
        FileAdapter imageAdapter = (FileAdapter) images.getAdapter();
        assertEquals(1, imageAdapter.getCount());
        assertEquals("IMG-1.png", imageAdapter.getItem(0).getFilename());
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals("VID-1.mp4", ((FileAdapter) videos.getAdapter()).getItem(0).getFilename());
        // The 600 pixel wide source comes back as a 256 wide thumbnail.
        assertEquals(256, thumbnail(imageAdapter, images).getWidth());

        image.delete();
        FileAdapter later = new FileAdapter(viewer, FileType.Image);
        later.add(new FileContainer("IMG-1.png"));
        Bitmap cached = thumbnail(later, images);
        assertNotNull(cached);
        assertEquals(256, cached.getHeight());
    }
}
