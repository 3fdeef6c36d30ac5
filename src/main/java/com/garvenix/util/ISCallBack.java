/*
 * Callback contract reporting a captured camera file, image paths being selected or unselected,
 * single selection, and preview position changes.
 */
package com.garvenix.util;

import java.io.File;

public interface ISCallBack {
    void onCameraShot(File imageFile);
    void onImageSelected(String path);
    void onImageUnselected(String path);
    void onPreviewChanged(int position,int size,boolean isPre);
    void onSingleImageSelected(String path);
}
