/*
 * One banner entry with image and action strings plus a grand_id; HomeTopBean and MallBean hold it
 * both in lists and singly.
 */
package com.garvenix.bean;

public class BannerBean {

    private String id;
    private String image;
    private String action;
    private String grand_id;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getAction() {
        return action;
    }

    public String getGrand_id() {
        return grand_id;
    }
}
