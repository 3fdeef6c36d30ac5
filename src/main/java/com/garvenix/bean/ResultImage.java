/*
 * Wraps a list of ImageBean entries; each nested ImageBean holds a single img string.
 */
package com.garvenix.bean;

import java.util.List;

public class ResultImage {

    private List<ImageBean> image;

    public List<ImageBean> getImage() {
        return image;
    }

    public static class ImageBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
