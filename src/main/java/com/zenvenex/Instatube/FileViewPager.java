/*
 * Shows the download folder in a two-page ViewPager of three-column grids, images on page 0 and
 * videos on page 1. onCreate first opens the process-wide disk cache in StaticVariables if no
 * earlier screen did, then the pager adapter builds each page on demand; every page it builds
 * lists the folder again and keeps only the names Utils.getFileType assigns to that page's type.
 */
package com.zenvenex.Instatube;

import Utils.Utils;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenvenex.Instatube.Cache.SimpleDiskCache;

import java.io.File;
import java.io.IOException;

/**
 * The downloaded files viewer: a page of image thumbnails and a page of video thumbnails.
 */
public class FileViewPager extends AppCompatActivity {
    /**
     * Index order matches titles and page positions: position 0 is Image, position 1 is Video.
     */
    private static final FileType[] PAGE_TYPES = {FileType.Image, FileType.Video};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_view_pager);

        if (StaticVariables.simpleDiskCache == null) {
            try {
                // Opened once per process: 10 * 1024 * 1024 = 10,485,760 bytes under the app's
                // cache folder, with app version 1.
                StaticVariables.simpleDiskCache = SimpleDiskCache.open(getCacheDir(), 1, 10 * 1024 * 1024);
            } catch (IOException e) {
                // The grids still show, with thumbnails made anew each time.
                Log.e("FileViewPager", "Disk cache not opened", e);
            }
        }

        final String[] titles = {getString(R.string.images), getString(R.string.videos)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Holds because instantiateItem returns the GridView itself as the page's key
                // object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView gridView = new GridView(FileViewPager.this);
                gridView.setNumColumns(3);
                gridView.setAdapter(listFiles(PAGE_TYPES[position]));
                container.addView(gridView);
                return gridView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private FileAdapter listFiles(FileType fileType) {
        FileAdapter fileAdapter = new FileAdapter(this, fileType);
        // listFiles gives null when the folder is missing or cannot be read, which leaves the
        // adapter empty instead of failing.
        File[] files = new File(StaticVariables.downloadPath).listFiles();
        if (files != null) {
            for (File file : files) {
                // A name with an unknown extension, or none, gets null and so appears on neither
                // page.
                if (Utils.getFileType(this, file.getName()) == fileType) {
                    fileAdapter.add(new FileContainer(file.getName()));
                }
            }
        }
        return fileAdapter;
    }
}
