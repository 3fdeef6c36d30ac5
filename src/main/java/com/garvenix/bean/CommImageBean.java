/*
 * Wraps a single image string behind a getter, with no setter.
 */
package com.garvenix.bean;

public class CommImageBean {

    private String image;

    public String getImage() {
        return image;
    }
}
