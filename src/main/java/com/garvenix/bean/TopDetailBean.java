/*
 * Detail header data: title and img strings, with did_praised kept as an int that reads 0 when
 * absent.
 */
package com.garvenix.bean;

public class TopDetailBean {

    private int did_praised;
    private String title;
    private String img;

    public int getDid_praised() {
        return did_praised;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
