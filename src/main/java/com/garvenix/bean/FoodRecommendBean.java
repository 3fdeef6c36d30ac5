/*
 * Short recommended food entry with id, title, image and price, all strings exposed through
 * getters.
 */
package com.garvenix.bean;

public class FoodRecommendBean {

    private String id;
    private String title;
    private String image;
    private String price;

    public String getId() {
        return id;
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
}
