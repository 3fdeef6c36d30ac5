/*
 * Reports and clears the app's cache. getCacheSize sums file lengths under the internal cache
 * directory, and also under the external cache directory when external storage is mounted, then
 * turns the byte total into a two-decimal unit string. clearCache deletes both trees with the same
 * mounted check. The two public methods share no state; each reads Environment and the Context
 * afresh on every call.
 */
package com.garvenix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * APP缓存管理，如app缓存大小、清除缓存
 */

public class CacheUtils {

    /**
     * 获取应用缓存大小
     */
    public static String getCacheSize(Context context) {
        String cacheSize;
        // Starts at zero so that a missing directory adds nothing, because getFileSize returns 0
        // when listing fails.
        long fileSize = 0;
        try {
            File cacheDir = context.getCacheDir();
            //外部sd卡识别
            String state = Environment.getExternalStorageState();
            // The external cache directory is only counted when storage reports MEDIA_MOUNTED; in
            // any other state only internal cache bytes are counted.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File externalDir = context.getExternalCacheDir();
                fileSize += getFileSize(cacheDir);
                fileSize += getFileSize(externalDir);
            } else {
                fileSize += getFileSize(cacheDir);
            }
            cacheSize = formatSize(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from reading the directories or formatting falls back to a fixed zero
            // string instead of propagating to the caller.
            cacheSize = "0KB";
        }
        return cacheSize;
    }

    /**
     * 清除缓存
     */
    public static void clearCache(Context context) {
        File cacheDir = context.getCacheDir();
        deleteRecursive(cacheDir);
        //外部sd卡识别
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File externalDir = context.getExternalCacheDir();
            deleteRecursive(externalDir);
        }
    }

    /**
     * Deletes children depth-first, because File.delete only removes empty directories. It stops
     * at the first child that cannot be deleted and returns false, so the rest of that tree is
     * left in place. A null argument returns false without touching anything.
     */
    private static boolean deleteRecursive(File fileOrDir) {
        if (fileOrDir != null && fileOrDir.isDirectory()) {
            String[] children = fileOrDir.list();
            for (int i = 0; i < children.length; i++) {
                final boolean success = deleteRecursive(new File(fileOrDir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileOrDir != null && fileOrDir.delete();
    }

    // 获取文件大小
    //Context.getExternalFilesDir() --> SDCard/Android/data/你的应用包名/files/ 目录，一般放一些长时间保存的数据
    //Context.getExternalCacheDir() --> SDCard/Android/data/你的应用包名/cache/目录，一般存放临时缓存数据
    private static long getFileSize(File f) throws Exception
    {
        // Returns 0 for a null File or a plain file: listFiles then gives null, and the resulting
        // exception is caught below.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++)
            {
                if (flist[i].isDirectory())
                {
                    // Recurses into subdirectories so the total covers nested files; directories
                    // themselves add no length.
                    size = size + getFileSize(flist[i]);
                } else
                {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    private static String formatSize(double size)
    {
        // Divides by 1024 at each step and picks the first unit whose value is below 1. Example:
        // 1536 bytes gives 1.5 KB, rounded half-up to two places as "1.50KB". Under 1024 bytes the
        // raw double is printed, so 512 becomes "512.0B".
        double kiloByte = size / 1024;
        if (kiloByte < 1)
        {
            return size + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1)
        {
            // The BigDecimal is built from Double.toString so that rounding works on the printed
            // decimal rather than on the binary double.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1)
        {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1)
        {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Values of one terabyte or more are not divided further, so 2048 TB is shown as
        // "2048.00TB".
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }
}
