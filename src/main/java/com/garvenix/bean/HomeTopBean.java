/*
 * Groups a banner list, a list of KeysBean entries each holding one words string, and one further
 * BannerBean named midel. All are null until filled.
 */
package com.garvenix.bean;

import java.util.List;

public class HomeTopBean {

    private List<BannerBean> banner;
    private List<KeysBean> keys;
    private BannerBean midel;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<KeysBean> getKeys() {
        return keys;
    }

    public BannerBean getMidel() {
        return midel;
    }

    public static class KeysBean {

        private String words;

        public String getWords() {
            return words;
        }
    }
}
