/*
 * Picks a base cache directory and builds JPEG file paths under it or under its image
 * subdirectory. The base is a named folder on external storage when that is mounted, otherwise the
 * app's cache directory, and it is created when the object is constructed.
 */
package com.garvenix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class ImageCacheDir {

    private File cacheDir;
    private File imageDir;

    public ImageCacheDir(Context context) {
        this(context, ".garvenix");
    }

    /**
     * dirName is appended to the external storage root. When storage is not mounted, dirName is
     * ignored and the internal cache directory is used. The result of mkdirs is not checked.
     */
    public ImageCacheDir(Context context, String dirName) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + dirName + "/");
        } else {
            cacheDir = context.getCacheDir();
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Builds the File and calls mkdirs on every call, so the subdirectory is created again if it
     * was removed between calls.
     */
    public File getImageDir() {
        imageDir = new File(cacheDir, "/image/");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir;
    }
    
    /**
     * url is used verbatim as the file name, so any separators in it form subpaths. The file goes
     * in the base directory, not the image subdirectory.
     */
    public String getCachePath(String url) {
        return cacheDir.getAbsolutePath() + File.separator + url+".jpg";
    }

    public String newRandomImagePath() {
        UUID uuid = UUID.randomUUID();
        return getImageDir().getAbsolutePath() + File.separator + uuid + ".jpg";
    }
    
    public String getImagePath(String uuid) {
        return getImageDir().getAbsolutePath() + File.separator + uuid + ".jpg";
    }
    
}
