/*
 * Detail of one group post: author, place, time, content, browse count, praise flag, comment
 * count, and images in the shared ImagesBean form. Only comment_num can be set after filling.
 */
package com.garvenix.bean;

import java.util.List;

public class GroupDetailBean {

    private String id;
    private String user_id;
    private String nickname;
    private String header_img;
    private String sex;
    private String city;
    private String area;
    private String create_time;
    private String content;
    private String browse;
    private int did_praised;
    /**
     * An int here, while GroupBean stores comment_num as a string, so code moving the count
     * between the two must convert it.
     */
    private int comment_num;
    private List<ImagesBean> images;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getSex() {
        return sex;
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

    public String getContent() {
        return content;
    }

    public String getBrowse() {
        return browse;
    }

    public int getDid_praised() {
        return did_praised;
    }

    public int getComment_num() {
        return comment_num;
    }

    /**
     * Overwrites the stored count. The class holds no comment list, so this number is the only
     * record of the count here.
     */
    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public List<ImagesBean> getImages() {
        return images;
    }
}
