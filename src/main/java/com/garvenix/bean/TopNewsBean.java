/*
 * One news list row: headline id, info id, title, image, browse value and creation time. All are
 * held as strings, so any numeric use must parse them first.
 */
package com.garvenix.bean;

public class TopNewsBean {

    private String headline_id;
    private String info_id;
    private String title;
    private String img;
    private String browse;
    private String create_time;

    public String getHeadline_id() {
        return headline_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getBrowse() {
        return browse;
    }

    public String getCreate_time() {
        return create_time;
    }
}
