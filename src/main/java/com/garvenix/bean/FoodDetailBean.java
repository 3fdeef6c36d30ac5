/*
 * Detail of one food entry with getters only. Text fields stay strings, while star is a float,
 * comments and collect_status are ints, and lat and lng are doubles. Those primitives read 0 when
 * absent instead of null, and the open list of OpenBean values may be null.
 */
package com.garvenix.bean;

import java.util.List;

public class FoodDetailBean {

    private String title;
    private String title_en;
    private String image;
    private String price;
    private String img_count;
    private String category_title;
    private String address;
    private String tel;
    private String bus;
    private float star;
    private int comments;
    /**
     * collect_status is an int here, whereas CommonDetailBean keeps its collect_status as a
     * boolean, so the two must be read differently.
     */
    private int collect_status;
    private double lat;
    private double lng;
    private List<OpenBean> open;

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getImg_count() {
        return img_count;
    }

    public String getCategory_title() {
        return category_title;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getBus() {
        return bus;
    }

    public float getStar() {
        return star;
    }

    public int getComments() {
        return comments;
    }

    public int getCollect_status() {
        return collect_status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public List<OpenBean> getOpen() {
        return open;
    }
}
