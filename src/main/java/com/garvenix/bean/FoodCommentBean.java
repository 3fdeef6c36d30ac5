/*
 * One review: author nickname and header, content, score, time, and an optional image list in the
 * shared ImagesBean form. score stays a string, and the images list may be null.
 */
package com.garvenix.bean;

import java.util.List;

public class FoodCommentBean {

    private String id;
    private String nickname;
    private String header_img;
    private String content;
    private String score;
    private String create_time;
    private List<ImagesBean> images;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<ImagesBean> getImages() {
        return images;
    }
}
