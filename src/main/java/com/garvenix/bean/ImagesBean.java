/*
 * Image string plus img_id, shared by several bean lists here.
 */
package com.garvenix.bean;

public class ImagesBean {

    private String image;
    private String img_id;

    public String getImage() {
        return image;
    }

    public String getImg_id() {
        return img_id;
    }
}
