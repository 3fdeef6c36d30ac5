/*
 * One saved travel entry, read-only through getters. id and travel_id are kept apart, and price,
 * star, comments and playtime stay strings, so callers must parse any number they need.
 */
package com.garvenix.bean;

public class CollectionTravelBean {

    private String id;
    private String travel_id;
    private String title;
    private String image;
    private String price;
    private String star;
    private String comments;
    private String playtime;

    public String getId() {
        return id;
    }

    public String getTravel_id() {
        return travel_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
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
}
