/*
 * One feed item for a multi-type list: post text, owner, place, counters held as strings, images,
 * and a list of CommentNewBean comments. getItemType picks the row layout from the image count.
 */
package com.garvenix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class DragHomeBean implements MultiItemEntity {

    private String id;
    private String grand_id;
    private String title;
    private String price;
    private String introduce;
    private String nickname;
    private String header_img;
    private String sex;
    private String city;
    private String area;
    private String create_time;
    private String thumb;
    private String comment;
    /**
     * ImagesBean here resolves to the nested class declared below, not the package's top-level
     * ImagesBean, because a member type shadows a same-package type. Its items therefore carry
     * only image, with no img_id.
     */
    private List<ImagesBean> images;
    private List<CommentNewBean> comments;

    public String getId() {
        return id;
    }

    public String getGrand_id() {
        return grand_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getIntroduce() {
        return introduce;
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

    public String getThumb() {
        return thumb;
    }

    public String getComment() {
        return comment;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public List<CommentNewBean> getComments() {
        return comments;
    }

    /**
     * 布局由图片数决定：不多于一张为 1，正好三张为 3，其余为 2（横向列表）
     */
    @Override
    public int getItemType() {
        // A null list counts as zero images and yields type 1. For example, 2 images give 2, 3
        // give 3, and 4 give 2.
        int size = images == null ? 0 : images.size();
        return size <= 1 ? 1 : size == 3 ? 3 : 2;
    }

    public static class ImagesBean {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
