/*
 * Two-level category tree: each CategoryBean lists ChildBean entries that carry only an id and a
 * title. There are getters only, so the child list stays null unless filled by reflection.
 */
package com.garvenix.bean;

import java.util.List;

public class CategoryBean {

    private String id;
    private String title;
    private List<ChildBean> child;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
