package com.garvenix.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.f;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.cache.d;
import com.bumptech.glide.load.engine.cache.e;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class ConfigurationGlide implements GlideModule {

  @Override public void applyOptions(final Context context, f builder) {

    // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 bitmap needs 8,294,400 bytes.
    builder.a(DecodeFormat.PREFER_ARGB_8888);
    MemorySizeCalculator calculator = new MemorySizeCalculator(context);
    int defaultDiskCacheSize = calculator.a();
    int defaultMemoryCacheSize = calculator.b();
    // Both pools get 1.2 times the same computed figure, truncated by the int cast; 20,000,000
    // gives 24,000,000.
    builder.a(new com.bumptech.glide.load.engine.cache.f((int) (1.2 * defaultMemoryCacheSize)));
    builder.a(new LruBitmapPool((int) (1.2 * defaultMemoryCacheSize)));
    // 10 * 1024 * 1024 is 10,485,760 bytes.
    builder.a(new e(context, 10 * 1024 * 1024));
    builder.a(new d(context, 10 * 1024 * 1024));
    String downloadDirectoryPath = Environment.getDownloadCacheDirectory().getPath();
    builder.a(new DiskLruCacheFactory(downloadDirectoryPath, defaultDiskCacheSize));
    builder.a(new DiskCache.Factory() {
      @Override public DiskCache build() {
        // If getExternalCacheDir returns null, this File resolves to a relative "cache_dir" path.
        File file = new File(context.getExternalCacheDir(), "cache_dir");
        file.mkdirs();
        return com.bumptech.glide.load.engine.cache.c.a(file, 10 * 1024 * 1024);
      }
    });
  }

  @Override public void registerComponents(Context context, com.bumptech.glide.e glide) {
    glide.a(UrlModel.class, InputStream.class, new CustomUrlLoader.UrlLoaderFactory());
  }
}
