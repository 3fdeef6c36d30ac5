/*
 * Holds a product's details as three parts: a GoodsInfoBean, an AddressBean and a list of
 * ImagesBean. GoodsInfoBean keeps its title, itegral, stock, title_info, instruction and warm_tip
 * as plain strings. Every part has a getter and setter and stays null until it is set.
 */
package com.garvenix.bean;

import java.util.List;

public class GoodsDetailBean {

    private GoodsInfoBean goods_info;
    private AddressBean address;
    /**
     * Null until setImages is called, and getImages returns this same list object.
     */
    private List<ImagesBean> images;

    public GoodsInfoBean getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfoBean goods_info) {
        this.goods_info = goods_info;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    /**
     * Static, so it can be built without an outer GoodsDetailBean.
     */
    public static class GoodsInfoBean {

        private String title;
        /**
         * Kept as a string, like stock, so any number read from it must be parsed by the caller,
         * which also has to handle null or non-numeric text.
         */
        private String itegral;
        private String stock;
        private String title_info;
        private String instruction;
        /**
         * The last of six text fields; none of them is checked or changed on the way in or out.
         */
        private String warm_tip;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getItegral() {
            return itegral;
        }

        public void setItegral(String itegral) {
            this.itegral = itegral;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public String getTitle_info() {
            return title_info;
        }

        public void setTitle_info(String title_info) {
            this.title_info = title_info;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public String getWarm_tip() {
            return warm_tip;
        }

        public void setWarm_tip(String warm_tip) {
            this.warm_tip = warm_tip;
        }
    }

}
