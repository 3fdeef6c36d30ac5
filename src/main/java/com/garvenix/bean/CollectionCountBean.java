/*
 * Mutable holder for five int counts: food, goods, travel, circle and headline. Each count has a
 * plain getter and setter.
 */
package com.garvenix.bean;

public class CollectionCountBean {

    /**
     * Each count stays 0 until its setter is called, so an unset count reads the same as a real
     * zero.
     */
    private int food_count;
    private int goods_count;
    private int travel_count;
    private int circle_count;
    private int headline_count;

    public int getFood_count() {
        return food_count;
    }

    public void setFood_count(int food_count) {
        this.food_count = food_count;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public int getTravel_count() {
        return travel_count;
    }

    public void setTravel_count(int travel_count) {
        this.travel_count = travel_count;
    }

    public int getCircle_count() {
        return circle_count;
    }

    public void setCircle_count(int circle_count) {
        this.circle_count = circle_count;
    }

    public int getHeadline_count() {
        return headline_count;
    }

    public void setHeadline_count(int headline_count) {
        this.headline_count = headline_count;
    }
}
