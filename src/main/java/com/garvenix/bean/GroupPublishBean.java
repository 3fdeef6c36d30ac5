/*
 * Mutable holder for a single string, info_id, with a getter and setter.
 */
package com.garvenix.bean;

public class GroupPublishBean {

    private String info_id;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }
}
