/*
 * Shrinks an image file to fit a bounding box and writes it as JPEG at quality 80. compress first
 * reads only the image size to pick a power-of-two sample size, then decodes at that size. It
 * scales the rest of the way and rotates by the EXIF orientation from readDegree in one matrix,
 * then writes to destPath.
 */
package com.garvenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：缩放到 maxWidth x maxHeight 以内(保持比例、按拍摄方向旋转)，以 JPEG 写入 destPath
 */
public class ImageCompressUtil {

    //返回压缩后的路径，图片无法读取或写入时返回原路径
    public static String compress(String srcPath, String destPath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // The sample doubles only while both halved sides still reach the limits. Example:
        // 4000x3000 into 1080x1080 stops at 2, because 4000/4 is 1000.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) return srcPath;
        // Never scales up. For 2000x1500 into 1080x1080 the scale is 0.54, which gives 1080x810.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Rotation comes after scaling, so the box bounds the sides before rotation; a 90° turn
        // swaps them.
        matrix.postRotate(readDegree(srcPath));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            result.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return destPath;
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            if (out != null) try { out.close(); } catch (IOException ignored) { }
            // createBitmap can return the same object when nothing changes, so result is recycled
            // only if it is a different bitmap.
            if (result != bitmap) result.recycle();
            bitmap.recycle();
        }
    }

    public static String compressImage(String srcPath, String destPath, int maxWidth, int maxHeight) {
        return compress(srcPath, destPath, maxWidth, maxHeight);
    }

    private static int readDegree(String path) {
        try {
            // Other orientations, such as flips, give 0, and a file whose EXIF cannot be read also
            // gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
