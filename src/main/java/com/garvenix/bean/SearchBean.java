/*
 * Search term fixed by the constructor. time is stored but has no getter, while id, title and the
 * local flag can be read.
 */
package com.garvenix.bean;

/**
 * 搜索词：本地历史记录（isLocal 为 true）或服务器返回的联想词
 */
public class SearchBean {

    private String id;
    private String title;
    private String time;
    private boolean isLocal;

    public SearchBean(String id, String title, String time, boolean isLocal) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.isLocal = isLocal;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocal() {
        return isLocal;
    }
}
