/*
 * Compact list row for a posted item: id, grand_id, title, price, place, creation time, and a
 * single image string rather than a list. There are no setters, so values are null until filled by
 * reflection.
 */
package com.garvenix.bean;

public class CommonListBean {

    private String id;
    private String grand_id;
    private String title;
    private String price;
    private String city;
    private String area;
    private String create_time;
    private String image;

    public String getId() {
        return id;
    }

    public String getGrand_id() {
        return grand_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImage() {
        return image;
    }
}
