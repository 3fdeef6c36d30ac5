/*
 * Image record with an id, a path and an isNew flag. All three are set in the constructor and then
 * only read.
 */
package com.garvenix.bean;

public class ImageBean {

    private String imagePath;
    private String imageId;
    private boolean isNew;

    /**
     * The id comes before the path here, so two string arguments passed the other way round still
     * compile.
     */
    public ImageBean(String id, String path, boolean flag) {
        this.imagePath = path;
        this.imageId = id;
        this.isNew = flag;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageId() {
        return imageId;
    }

    public boolean isNew() {
        return isNew;
    }
}
