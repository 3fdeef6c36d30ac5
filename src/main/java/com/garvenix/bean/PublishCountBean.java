/*
 * Mutable holder of two totals: circle_sum kept as a string and five_sum as an int that starts at
 * 0.
 */
package com.garvenix.bean;

public class PublishCountBean {

    private String circle_sum;
    private int five_sum;

    public String getCircle_sum() {
        return circle_sum;
    }

    public void setCircle_sum(String circle_sum) {
        this.circle_sum = circle_sum;
    }

    public int getFive_sum() {
        return five_sum;
    }

    public void setFive_sum(int five_sum) {
        this.five_sum = five_sum;
    }
}
