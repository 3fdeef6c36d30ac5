/*
 * One featured entry with id, image and title strings; ResultFoodTop holds a list of these.
 */
package com.garvenix.bean;

public class OptimizationBean {

    private String id;
    private String image;
    private String title;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
