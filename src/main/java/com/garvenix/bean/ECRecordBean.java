/*
 * One record tied to an order_id, with title, image and creation time, all strings behind getters.
 */
package com.garvenix.bean;

public class ECRecordBean {

    private String order_id;
    private String title;
    private String image;
    private String create_time;

    public String getOrder_id() {
        return order_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCreate_time() {
        return create_time;
    }
}
