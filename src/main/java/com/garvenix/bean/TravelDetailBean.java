/*
 * Full detail for one travel spot: text fields, an int price, a float star, comment count and
 * collect status, coordinates, and a list of OpenBean opening-hour entries. All of it is read
 * through getters only.
 */
package com.garvenix.bean;

import java.util.List;

public class TravelDetailBean {

    private String title;
    private String title_en;
    private String tel;
    private String image;
    private String img_count;
    private String playtime;
    private String address;
    private String bus;
    private String introduce;
    private int price;
    private float star;
    private int comments;
    private int collect_status;
    /**
     * The coordinates are primitive doubles, so each reads 0.0 when no value was stored.
     */
    private double lat;
    private double lng;
    /**
     * This is null when never set; otherwise each OpenBean covers one week value with its closed
     * flag and two time windows.
     */
    private List<OpenBean> open;

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getTel() {
        return tel;
    }

    public String getImage() {
        return image;
    }

    public String getImg_count() {
        return img_count;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getAddress() {
        return address;
    }

    public String getBus() {
        return bus;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getPrice() {
        return price;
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
