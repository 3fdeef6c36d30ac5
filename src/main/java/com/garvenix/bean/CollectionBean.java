/*
 * One collected item for a multi-type list. getItemType chooses the row layout from the number of
 * images, and a BaseQuickAdapter multi-item adapter reads it for each row. Besides shop_id,
 * nickname and place fields, the item holds its own ImageBean list.
 */
package com.garvenix.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CollectionBean implements MultiItemEntity {

    private String collect_id;
    private String shop_id;
    private String grand_id;
    private String title;
    private String price;
    private String nickname;
    private String header_img;
    private String sex;
    private String city;
    private String area;
    private String create_time;
    private List<ImageBean> image;

    public String getCollect_id() {
        return collect_id;
    }

    public String getShop_id() {
        return shop_id;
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

    public List<ImageBean> getImage() {
        return image;
    }

    /**
     * 布局由图片数决定：不多于一张为 1，正好三张为 3，其余为 2（横向列表）
     */
    @Override
    public int getItemType() {
        // A null list counts as zero images, so it gives type 1 instead of throwing. For example,
        // 0 or 1 image gives 1, 2 gives 2, 3 gives 3, and 4 or 9 give 2.
        int size = image == null ? 0 : image.size();
        return size <= 1 ? 1 : size == 3 ? 3 : 2;
    }

    /**
     * Nested holder for one image string; this list does not use the shared ImagesBean.
     */
    public static class ImageBean {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
