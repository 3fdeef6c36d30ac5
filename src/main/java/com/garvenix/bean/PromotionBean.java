/*
 * Promotion data: time, money, an app QR code and an app URL, all held as strings with getters
 * only.
 */
package com.garvenix.bean;

public class PromotionBean {

    private String time;
    private String money;
    private String appqrcode;
    private String appurl;

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getAppqrcode() {
        return appqrcode;
    }

    public String getAppurl() {
        return appurl;
    }
}
