/*
 * A comment under a group post together with its replies. The top-level record carries the
 * comment's own author and text. child holds reply records that point back through parent_id and
 * name the receive_nickname they answer. host is an int on both levels.
 */
package com.garvenix.bean;

import java.util.List;

public class GroupCommentBean {

    private String comment_id;
    private String user_id;
    private String user_nickname;
    private String user_header;
    private String comment;
    private String create_time;
    private int host;
    private List<ChildBean> child;

    public String getComment_id() {
        return comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_header() {
        return user_header;
    }

    public String getComment() {
        return comment;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getHost() {
        return host;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    /**
     * Replaces the reply list as a whole. The caller's list is stored as given, so later changes
     * to that list show here.
     */
    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * One reply. It has no comment_id of its own and no child list, so the tree is only two levels
     * deep.
     */
    public static class ChildBean {

        private String parent_id;
        private String user_id;
        private String user_nickname;
        private String user_header;
        private String receive_nickname;
        private String comment;
        private String create_time;
        private int host;

        public String getParent_id() {
            return parent_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_header() {
            return user_header;
        }

        public String getReceive_nickname() {
            return receive_nickname;
        }

        public String getComment() {
            return comment;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getHost() {
            return host;
        }
    }
}
