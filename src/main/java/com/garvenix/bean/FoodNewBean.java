/*
 * One food list entry, read through getters; every field is a string except price.
 */
package com.garvenix.bean;

public class FoodNewBean {

    private String id;
    private String title;
    private String image;
    private String category_title;
    private String comments;
    private String star;
    private String distance;
    /**
     * The only int field, so a missing price reads 0, while comments, star and distance beside it
     * are strings and read null.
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

    public String getCategory_title() {
        return category_title;
    }

    public String getComments() {
        return comments;
    }

    public String getStar() {
        return star;
    }

    public String getDistance() {
        return distance;
    }

    public int getPrice() {
        return price;
    }
}
