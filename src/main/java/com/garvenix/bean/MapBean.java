/*
 * Record built by five constructors. Each one sets id and title and adds one group of fields:
 * status, name and tel, or count, or both indices with a parent id, or a parent id alone. Fields a
 * constructor skips stay null or 0. en_title, id, title, index and count have setters; parent_id,
 * parent_index, status, name and tel can be set only through a constructor.
 */
package com.garvenix.bean;

public class MapBean {
    private int parent_index;
    private int index;
    private String parent_id;
    private String title;
    private String en_title;
    private String id;
    private int count;
    private String name;
    private String tel;

    /**
     * No constructor sets en_title, so it is null until setEn_title is called.
     */
    public String getEn_title() {
        return en_title;
    }

    public void setEn_title(String en_title) {
        this.en_title = en_title;
    }

    public String getStatus() {
        return status;
    }

    public String getTel() {
        return tel;
    }

    public String getName() {
        return name;
    }

    private String status;

    /**
     * Status is the second argument, before title, so five string arguments in a different order
     * would still compile.
     */
    public MapBean(String id, String status, String title, String name, String tel) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.tel = tel;
        this.status = status;
    }

    public MapBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public MapBean(String id, String title, int count) {
        this.id = id;
        this.title = title;
        this.count = count;
    }

    /**
     * The first int is this item's index and the second is the parent's index; swapping them still
     * compiles.
     */
    public MapBean(int index, int p_index, String parent_id, String id, String title) {
        this.id = id;
        this.title = title;
        this.index = index;
        this.parent_id = parent_id;
        this.parent_index = p_index;
    }

    /**
     * Parent id comes first here, while (id, title) puts id first, so three strings passed in the
     * wrong order are stored silently.
     */
    public MapBean(String parent_id, String id, String title) {
        this.id = id;
        this.title = title;
        this.parent_id = parent_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public int getParent_index() {
        return parent_index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
