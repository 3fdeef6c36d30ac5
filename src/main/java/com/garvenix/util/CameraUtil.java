/*
 * Starts the system camera, gallery picker and crop screens for the calling activity, and turns a
 * gallery result back into a file path. File paths become Uris through uriOf, and the camera and
 * crop intents grant read and write access on those Uris. Results come back to the activity's
 * onActivityResult under the request codes given in the class comment, and getPathFromUri is the
 * step that follows a gallery pick.
 */
package com.garvenix.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 拍照(请求码42)、相册(43)、裁剪(45)，结果回到调用的 Activity 的 onActivityResult
 */
public class CameraUtil {

    //7.0以上通过 FileProvider(authority: 包名.fileprovider)共享文件
    private static Uri uriOf(Activity activity, String path) {
        // On 7.0 and later the file must lie under a path that the provider exposes, or
        // getUriForFile throws IllegalArgumentException.
        File file = new File(path);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    //拍照，照片保存到 path
    public static void takePhoto(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the photo is written to path instead of being returned in the
        // result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(activity, path));
        // These grants let the camera app write through a FileProvider Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 42);
    }

    /**
     * Alias of takePhoto.
     */
    public static void openCamera(Activity activity, String path) {
        takePhoto(activity, path);
    }

    /**
     * Alias of takePhoto.
     */
    public static void startCamera(Activity activity, String path) {
        takePhoto(activity, path);
    }

    //从相册选择一张图片
    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 43);
    }

    /**
     * Alias of openGallery.
     */
    public static void pickFromAlbum(Activity activity) {
        openGallery(activity);
    }

    //把 srcPath 的图片按 outputX:outputY 裁剪后保存到 outPath
    public static void crop(Activity activity, String srcPath, String outPath, int outputX, int outputY) {
        Uri outUri = uriOf(activity, outPath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriOf(activity, srcPath), "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio is set equal to the output size, so 300 by 300 gives a square crop.
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the bitmap stays out of the result intent, and the image goes to
        // outUri instead.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // The ClipData carries the output Uri so that the grant flags below apply to it as well as
        // to the source data Uri.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, outUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 45);
    }

    /**
     * Alias of crop.
     */
    public static void cropImage(Activity activity, String srcPath, String outPath, int outputX, int outputY) {
        crop(activity, srcPath, outPath, outputX, outputY);
    }

    //相册返回的 Uri 转为文件路径，取不到时返回 null
    public static String getPathFromUri(Activity activity, Uri uri) {
        // A file Uri already holds the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Content Uris are looked up through the media DATA column.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
