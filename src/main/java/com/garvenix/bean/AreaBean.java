/*
 * Holds a three-level region tree: each AreaBean has child entries, and each ChildBean has
 * grandson entries. It offers getters only, so its fields keep their null defaults unless set by
 * reflection. Any child or grandson list may therefore be null, and callers must check before
 * iterating.
 */
package com.garvenix.bean;

import java.util.List;

public class AreaBean {

    private String id;
    private String title;
    private String title_en;
    private String level;
    private List<ChildBean> child;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_en() {
        return title_en;
    }

    public String getLevel() {
        return level;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Second level of the tree; unlike the levels above and below it, it carries no title_en
     * field.
     */
    public static class ChildBean {

        private String id;
        private String title;
        private String level;
        private List<GrandsonBean> grandson;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLevel() {
            return level;
        }

        public List<GrandsonBean> getGrandson() {
            return grandson;
        }

        public static class GrandsonBean {

            private String id;
            private String title;
            private String title_en;
            private String level;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTitle_en() {
                return title_en;
            }

            public String getLevel() {
                return level;
            }
        }
    }
}
