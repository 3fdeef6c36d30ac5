/*
 * Glide bitmap transformation that crops an image to its centred square and paints that square as
 * an anti-aliased circle on an ARGB_8888 bitmap, ignoring the requested output width and height.
 */
package com.garvenix.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleBitmapTransformation extends BitmapTransformation {
  public CircleBitmapTransformation(Context context) {
    super(context);
  }

  @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    return cropToCircle(pool, toTransform);
  }

  private static Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
    if (source == null) return null;

    // The side is the shorter edge, and the offsets centre it: a 200x100 source gives size 100, x
    // 50 and y 0, taking the middle 100x100 square.
    int size = Math.min(source.getWidth(), source.getHeight());
    int x = (source.getWidth() - size) / 2;
    int y = (source.getHeight() - size) / 2;

    Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

    // Reuses a same-sized bitmap from Glide's pool and allocates a new one only when the pool has
    // none.
    Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    // The shader and canvas are the same size, so each circle pixel takes the square's pixel at
    // the same position.
    paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);
    return result;
  }

  /**
   * Glide puts this id into its cache key, and a constant class name lets every instance share
   * cached results.
   */
  @Override public String getId() {
    return getClass().getName();
  }
}
