/*
 * Strategy for showing the image at a path in an ImageView; being Serializable, an instance can be
 * stored in an Intent extra or Bundle.
 */
package com.garvenix.util;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载
 */
public interface ISImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
