/*
 * Detail record for one posted item. It holds owner and contact data, location ids, a category,
 * string counters and two lists: images in the shared ImagesBean form and ThumbsBean users.
 * Getters alone expose it, except thumb_status, which a caller can also set.
 */
package com.garvenix.bean;

import java.util.List;

public class CommonDetailBean {

    private String id;
    private String user_id;
    private String grand_id;
    private String title;
    private String introduce;
    private String price;
    private String nickname;
    private String header_img;
    private String city;
    private String area;
    private String create_time;
    private String browse;
    private String comment;
    private String count;
    private String thumb;
    private String tel;
    private String im_user_id;
    private String city_id;
    private String county_id;
    private String area_id;
    private String category_id;
    private String category_name;
    /**
     * Unlike the string fields, is_hide and the two flags below are primitives. When unset they
     * read 0 or false instead of null.
     */
    private int is_hide;
    private boolean collect_status;
    private boolean thumb_status;
    private List<ImagesBean> images;
    private List<ThumbsBean> thumbs;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getGrand_id() {
        return grand_id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPrice() {
        return price;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeader_img() {
        return header_img;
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

    public String getBrowse() {
        return browse;
    }

    public String getComment() {
        return comment;
    }

    public String getCount() {
        return count;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTel() {
        return tel;
    }

    public String getIm_user_id() {
        return im_user_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public boolean isCollect_status() {
        return collect_status;
    }

    public boolean isThumb_status() {
        return thumb_status;
    }

    /**
     * Lets a caller flip the thumb state on an already filled instance. The thumb count and the
     * thumbs list are left as they are, and neither has a setter here.
     */
    public void setThumb_status(boolean thumb_status) {
        this.thumb_status = thumb_status;
    }

    /**
     * Returns the stored list object itself, which may be null. Changes a caller makes to it
     * therefore show in this bean.
     */
    public List<ImagesBean> getImages() {
        return images;
    }

    public List<ThumbsBean> getThumbs() {
        return thumbs;
    }

    /**
     * One entry of the thumbs list, holding a thumb_user string and a user_header string.
     */
    public static class ThumbsBean {

        private String thumb_user;
        private String user_header;

        public String getThumb_user() {
            return thumb_user;
        }

        public String getUser_header() {
            return user_header;
        }
    }
}
