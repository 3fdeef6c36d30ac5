/*
 * Holds an int itegral, which reads 0 if absent, and a banner list.
 */
package com.garvenix.bean;

import java.util.List;

public class MallBean {

    private int itegral;
    private List<BannerBean> banner;

    public int getItegral() {
        return itegral;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }
}
