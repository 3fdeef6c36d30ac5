/*
 * Groups a banner list and an optimization list; either getter returns null when that list was
 * never set.
 */
package com.garvenix.bean;

import java.util.List;

public class ResultFoodTop {

    private List<BannerBean> banner;
    private List<OptimizationBean> optimization;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<OptimizationBean> getOptimization() {
        return optimization;
    }
}
