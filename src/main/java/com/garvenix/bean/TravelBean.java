/*
 * Summary row for one travel spot. id, title, image, star, comments, playtime and distance are
 * strings; price is an int.
 */
package com.garvenix.bean;

public class TravelBean {

    private String id;
    private String title;
    private String image;
    private String star;
    private String comments;
    private String playtime;
    private String distance;
    /**
     * price is the only numeric field here; it reads 0 when unset, whereas the string fields stay
     * null.
     */
    private int price;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getStar() {
        return star;
    }

    public String getComments() {
        return comments;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getDistance() {
        return distance;
    }

    public int getPrice() {
        return price;
    }
}
