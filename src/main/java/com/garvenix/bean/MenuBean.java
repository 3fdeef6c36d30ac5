/*
 * Menu entry with a title, a resource id and a string id. The shorter constructors leave resId at
 * 0 and id null, and nothing can change after construction.
 */
package com.garvenix.bean;

public class MenuBean {
    private String title;
    private int resId;
    private String id;

    public MenuBean(String title) {
        this.title = title;
    }

    public MenuBean(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    /**
     * The id comes before the title here.
     */
    public MenuBean(String id, String title, int resId) {
        this.title = title;
        this.resId = resId;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    public String getId() {
        return id;
    }
}
