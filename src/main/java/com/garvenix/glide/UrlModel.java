/*
 * Wraps an image URL for the Glide loader's download and cache id.
 */
package com.garvenix.glide;

public class UrlModel {
  private String url;

  public String getUrl() {
    return url;
  }

  public String getUrlWithoutQuery() {
    if (url.contains("?")) {
      // Cuts at the last "?", so "a?b?c" yields "a?b".
      return url.substring(0, url.lastIndexOf("?"));
    }
    return url;
  }
}
