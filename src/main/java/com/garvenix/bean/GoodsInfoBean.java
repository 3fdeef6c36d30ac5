/*
 * One goods entry with getters. itegral is a string here, whereas MallBean holds its itegral as an
 * int.
 */
package com.garvenix.bean;

public class GoodsInfoBean {

    private String goods_id;
    private String title;
    private String itegral;
    private String image;

    public String getGoods_id() {
        return goods_id;
    }

    public String getTitle() {
        return title;
    }

    public String getItegral() {
        return itegral;
    }

    public String getImage() {
        return image;
    }
}
