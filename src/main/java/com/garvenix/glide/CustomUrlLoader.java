/*
 * Glide stream loader for UrlModel. UrlLoaderFactory, registered by ConfigurationGlide, creates a
 * loader, and each fetcher downloads the full URL through HttpUrlFetcher while reporting a
 * different id for cache lookups.
 */
package com.garvenix.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Loads a UrlModel over HTTP, using the URL without its query string as the cache id.
 */
public class CustomUrlLoader implements StreamModelLoader<UrlModel> {

  @Override public DataFetcher<InputStream> getResourceFetcher(UrlModel urlModel, int width,
      int height) {
    return buildFetcher(urlModel, width, height);
  }

  /**
   * width and height are not passed on, so the full-size resource is always downloaded.
   */
  public DataFetcher<InputStream> buildFetcher(final UrlModel urlModel, final int width,
      final int height) {
    return new HttpUrlFetcher(new GlideUrl(urlModel.getUrl())) {
      @Override public String getId() {
        return urlModel.getUrlWithoutQuery();
      }
    };
  }

  public static class UrlLoaderFactory
      implements ModelLoaderFactory<UrlModel, InputStream> {

    @Override public ModelLoader<UrlModel, InputStream> build(Context context,
        com.bumptech.glide.load.model.GenericLoaderFactory multiFactory) {
      return new CustomUrlLoader();
    }

    /**
     * The factory holds no resources, so teardown has nothing to release.
     */
    @Override public void teardown() {
    }
  }
}
