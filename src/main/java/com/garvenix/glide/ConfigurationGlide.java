/*
 * Glide module that tunes decoding, cache sizes and the disk cache, and registers the loader for
 * UrlModel. Each setDiskCache call replaces the factory set before it, so only the factory set
 * last decides where files go.
 */
package com.garvenix.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;

public class ConfigurationGlide implements GlideModule {

  @Override public void applyOptions(final Context context, GlideBuilder builder) {

    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    MemorySizeCalculator calculator = new MemorySizeCalculator(context);
    int memoryCacheSize = calculator.getMemoryCacheSize();
    int bitmapPoolSize = calculator.getBitmapPoolSize();
    // The memory cache and the bitmap pool both get 1.2 times the calculated pool size; a pool
    // size of 8,000,000 bytes gives each 9,600,000. memoryCacheSize is used only as a disk cache
    // size below.
    builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache((int) (1.2 * bitmapPoolSize)));
    builder.setBitmapPool(new LruBitmapPool((int) (1.2 * bitmapPoolSize)));
    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 10 * 1024 * 1024));
    builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, 10 * 1024 * 1024));
    String downloadDirectoryPath = Environment.getDownloadCacheDirectory().getPath();
    builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, memoryCacheSize));
    // As the last setDiskCache call, this factory is the one Glide keeps; build runs when the disk
    // cache is first needed and creates a 10,485,760-byte cache in "cache_dir".
    builder.setDiskCache(new DiskCache.Factory() {
      @Override public DiskCache build() {
        File file = new File(context.getExternalCacheDir(), "cache_dir");
        file.mkdirs();
        return com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.get(file, 10 * 1024 * 1024);
      }
    });
  }

  @Override public void registerComponents(Context context, com.bumptech.glide.Glide glide) {
    // Maps UrlModel to InputStream, so loads of a UrlModel go through CustomUrlLoader.
    glide.register(UrlModel.class, InputStream.class, new CustomUrlLoader.UrlLoaderFactory());
  }
}
