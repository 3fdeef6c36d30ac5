/*
 * One saved food entry with getters only. id and food_id are separate fields. price, star and
 * comments are kept as strings, so any numeric use needs parsing by the caller.
 */
package com.garvenix.bean;

public class CollectionFoodBean {

    private String id;
    private String food_id;
    private String title;
    private String image;
    private String price;
    private String star;
    private String comments;
    private String category_title;

    public String getId() {
        return id;
    }

    public String getFood_id() {
        return food_id;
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

    public String getCategory_title() {
        return category_title;
    }
}
