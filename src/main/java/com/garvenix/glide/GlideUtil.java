package com.garvenix.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.e;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.garvenix.R;

public class GlideUtil {
  public static void loadImage(Context context, String url, ImageView imageView) {
    e.b(context).a(url).b(R.mipmap.comm_placeholder).c(R.mipmap.comm_placeholder).c().a(imageView);
  }

  /**
   * Unlike loadImage, no placeholder resource is given.
   */
  public static void loadImageSimple(Context context, String url, ImageView imageView) {
    e.b(context).a(url).c().a(imageView);
  }

  /**
   * simple picks the small banner placeholder, otherwise the large one; disk caching follows the
   * caller's strategy.
   */
  public static void loadBanner(Context context, boolean simple, String url, ImageView imageView,
      DiskCacheStrategy strategy) {
    e.b(context)
        .a(url)
        .b(simple ? R.mipmap.placeholder_banner_small : R.mipmap.placeholder_banner_large)
        .a(strategy)
        .c()
        .a(imageView);
  }

  /**
   * The transformation's id is its class name, so every circle load shares one transformation key.
   */
  public static void loadCircleImage(Context context, String url, ImageView imageView) {
    e.b(context)
        .a(url)
        .b(R.mipmap.login_head)
        .a(new CircleBitmapTransformation(context))
        .c()
        .a(imageView);
  }

  public static void loadAppIcon(Context context, String url, ImageView imageView,
      RequestListener listener) {
    // SOURCE caches only the original downloaded data, not resized results.
    e.b(context)
        .a(url)
        .b(R.mipmap.app_launcher)
        .a(DiskCacheStrategy.SOURCE)
        .a(listener)
        .a(imageView);
  }

  public static void loadImageWithListener(Context context, String url, ImageView imageView,
      RequestListener listener) {
    e.b(context)
        .a(url)
        .b(R.mipmap.comm_placeholder)
        .c(R.mipmap.comm_placeholder)
        .a(listener)
        .a(imageView);
  }

  public static void resumeRequests(Context context) {
    e.a(context).f();
  }

  public static void pauseRequests(Context context) {
    e.a(context).g();
  }

  public enum ImageType {
    Circle, Round, Normal
  }
}
