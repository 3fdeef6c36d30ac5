/*
 * One discount entry for a list, with getters only. Flags such as has_gold and has_game, and
 * values such as browse and distance, are stored as strings. Any true/false or numeric reading of
 * them is left to the caller, and every field is null when not filled.
 */
package com.garvenix.bean;

public class DiscountBean {

    private String id;
    private String image;
    private String title;
    private String introduce;
    private String cate;
    private String top_title;
    private String has_gold;
    private String has_game;
    private String browse;
    private String distance;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getCate() {
        return cate;
    }

    public String getTop_title() {
        return top_title;
    }

    public String getHas_gold() {
        return has_gold;
    }

    public String getHas_game() {
        return has_game;
    }

    public String getBrowse() {
        return browse;
    }

    public String getDistance() {
        return distance;
    }
}
