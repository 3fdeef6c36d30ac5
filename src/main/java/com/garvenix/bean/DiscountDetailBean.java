/*
 * Full detail of one discount entry: text, contact, a delicacy_id and an h5game value, an image
 * list and a position, all exposed through getters only.
 */
package com.garvenix.bean;

import java.util.List;

public class DiscountDetailBean {

    private String cover;
    private String title;
    private String introduce;
    private String address;
    private String browse;
    private String has_gold;
    private String has_game;
    private String info;
    private String tel;
    private String delicacy_id;
    private String h5game;
    private String distance;
    /**
     * lat and lng are primitive doubles, so an entry filled without them reads 0.0 for both rather
     * than null. That is also a valid coordinate, so the two cases look the same to a caller.
     */
    private double lat;
    private double lng;
    private List<ImagesBean> images;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getAddress() {
        return address;
    }

    public String getBrowse() {
        return browse;
    }

    public String getHas_gold() {
        return has_gold;
    }

    public String getHas_game() {
        return has_game;
    }

    public String getInfo() {
        return info;
    }

    public String getTel() {
        return tel;
    }

    public String getDelicacy_id() {
        return delicacy_id;
    }

    public String getH5game() {
        return h5game;
    }

    public String getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Uses the shared ImagesBean, so each image also carries an img_id.
     */
    public List<ImagesBean> getImages() {
        return images;
    }
}
