/*
 * One group post for a multi-type list: author, place, content, time, praise and comment counters,
 * and an image list. getItemType maps the image count to a layout. praise, did_praised and
 * comment_num have setters, so a row can be updated in place.
 */
package com.garvenix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class GroupBean implements MultiItemEntity {

    private String id;
    private String collect_id;
    private String nickname;
    private String header_img;
    private String sex;
    private String city;
    private String area;
    private String content;
    private String create_time;
    private String praise;
    /**
     * An int, unlike the string praise count beside it, so it reads 0 when absent.
     */
    private int did_praised;
    private String comment_num;
    private List<ImagesBean> images;

    public String getId() {
        return id;
    }

    public String getCollect_id() {
        return collect_id;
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

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public int getDid_praised() {
        return did_praised;
    }

    public void setDid_praised(int did_praised) {
        this.did_praised = did_praised;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    /**
     * Returns the stored list object itself, which may be null.
     */
    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * 布局由图片数决定：0 无图，1、2 为一张、两张，三张及以上为 3（九宫格）
     */
    @Override
    public int getItemType() {
        // A null list counts as zero images, giving type 0. For example, 2 images give 2, and 4 or
        // 9 give 3.
        int size = images == null ? 0 : images.size();
        return size > 3 ? 3 : size;
    }
}
