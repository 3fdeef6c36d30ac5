/*
 * One nearby entry with id, title, little_title, collect_count and image, all strings reached
 * through getters. collect_count needs parsing before any numeric use.
 */
package com.garvenix.bean;

public class NearByBean {

    private String id;
    private String title;
    private String little_title;
    private String collect_count;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLittle_title() {
        return little_title;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public String getImage() {
        return image;
    }
}
