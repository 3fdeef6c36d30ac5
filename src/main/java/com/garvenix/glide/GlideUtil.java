/*
 * Static helpers that start Glide loads into an ImageView, differing only in placeholder, error
 * image, disk cache strategy, circle transform and listener. Glide.with(context) ties each request
 * to that context's lifecycle, and the two clear methods act on Glide's shared caches.
 */
package com.garvenix.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.garvenix.R;

public class GlideUtil {
  public static void loadImage(Context context, String url, ImageView imageView) {
    // The same placeholder image is shown while loading and after a failure.
    Glide.with(context).load(url).placeholder(R.mipmap.comm_placeholder).error(R.mipmap.comm_placeholder).crossFade().into(imageView);
  }

  public static void load(Context context, String url, ImageView imageView) {
    Glide.with(context).load(url).crossFade().into(imageView);
  }

  public static void loadBanner(Context context, boolean simple, String url, ImageView imageView,
      DiskCacheStrategy strategy) {
    // simple picks the small banner placeholder, and the caller chooses the disk cache strategy;
    // no error image is set.
    Glide.with(context)
        .load(url)
        .placeholder(simple ? R.mipmap.placeholder_banner_small : R.mipmap.placeholder_banner_large)
        .diskCacheStrategy(strategy)
        .crossFade()
        .into(imageView);
  }

  /**
   * A new transformation is made per call, but its class-name id lets results be cached across
   * calls.
   */
  public static void loadCircleImage(Context context, String url, ImageView imageView) {
    Glide.with(context)
        .load(url)
        .placeholder(R.mipmap.login_head)
        .transform(new CircleBitmapTransformation(context))
        .crossFade()
        .into(imageView);
  }

  public static void loadAppIcon(Context context, String url, ImageView imageView,
      RequestListener listener) {
    // SOURCE stores only the downloaded original, so the icon is decoded again for each size; this
    // load has no cross-fade.
    Glide.with(context)
        .load(url)
        .placeholder(R.mipmap.app_launcher)
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .listener(listener)
        .into(imageView);
  }

  public static void loadImageWithListener(Context context, String url, ImageView imageView,
      RequestListener listener) {
    // A listener that returns true from its callbacks stops Glide from setting the image or error
    // drawable itself.
    Glide.with(context)
        .load(url)
        .placeholder(R.mipmap.comm_placeholder)
        .error(R.mipmap.comm_placeholder)
        .listener(listener)
        .into(imageView);
  }

  public static void clearMemory(Context context) {
    // Glide requires this call on the main thread.
    Glide.get(context).clearMemory();
  }

  public static void clearDisk(Context context) {
    // Glide requires this call on a background thread, as it deletes files.
    Glide.get(context).clearDiskCache();
  }

  public enum ImageType {
    Circle, Round, Normal
  }
}
