/*
 * Grid adapter over a list of downloaded files, all of the one FileType given at construction.
 * getView reuses or inflates a grid_item view and fills its image from the file under
 * StaticVariables.downloadPath. setBitmap checks the DiskCache first; otherwise it builds a 256 by
 * 256 thumbnail, decoding and cropping an image or scaling a video frame, and stores it in the
 * cache. add, clear and remove change the list directly, so the grid only redraws after the caller
 * notifies the adapter.
 */
package com.zenvenex.Instatube;

import Utils.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvenex.Instatube.Cache.DiskCache;

import java.util.ArrayList;

public class FileAdapter  extends BaseAdapter {

    ArrayList<FileContainer> files;
    /**
     * Static, so all FileAdapter instances share one inflater, replaced by each new adapter's
     * constructor.
     */
    public static LayoutInflater inflater = null;
    Context context;
    FileType fileType;

    DiskCache diskCache;

    public FileAdapter (Context context, FileType fileType){
        this.context = context;
        files = new ArrayList<FileContainer>();
        this.fileType = fileType;
        inflater = (LayoutInflater)context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        diskCache = new DiskCache();
    }

    void add(FileContainer st) {
        files. add(st);
    }
    void clear(){
        files.clear();
    }

    void remove(int position){
        files.remove(position);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public FileContainer getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when remove drops an earlier item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused, and a new one is inflated only when none is given.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.grid_item, null);
        }

        ImageView ivThumbnail = (ImageView)vi.findViewById(R.id.ivFile); // thumb image

        String path = StaticVariables.downloadPath + "/" + files.get(position).getFilename();

        setBitmap(ivThumbnail, path);
        return vi;
    }



    private void setBitmap(ImageView iv, String filepath){
        Bitmap thumbnail = diskCache.getBitmap(filepath);
        if(thumbnail == null) {
            // extractThumbnail scales and center-crops the decoded image to exactly 256 by 256.
            if (fileType == FileType.Image)
                thumbnail =ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(filepath), 256, 256);
            else if(fileType == FileType.Video) {
                thumbnail = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MINI_KIND);
                if(thumbnail != null)
                    thumbnail = Utils.scaleBitmap(thumbnail, 256, 256);
            }


            // Stored under the full path, so a later call for the same file skips decoding.
            diskCache.putBitmap(filepath,thumbnail);
        }
        iv.setImageBitmap(thumbnail);

    }
}
