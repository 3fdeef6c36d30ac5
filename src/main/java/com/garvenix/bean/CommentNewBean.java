/*
 * Mutable holder for one comment: its id, parent id, the sender's id, nickname and header, the
 * text, the creation time and a host flag. Replies are kept as a list of ChildBean. Each reply
 * repeats the sender fields and adds the nickname of the user it answers. Every value stays null
 * or false until its setter is called.
 */
package com.garvenix.bean;

import java.util.List;

public class CommentNewBean {

    private String comment_id;
    private String parent_id;
    private String senter_id;
    private String senter_nickname;
    private String senter_header;
    private String comments;
    private String create_time;
    /**
     * Defaults to false. Because the getter is named isHost, tools that follow bean naming see a
     * property called host.
     */
    private boolean host;
    /**
     * Null until setChild is called, so callers must check it before they loop over it. The getter
     * returns this same list object, so changes made through it show up in this bean.
     */
    private List<ChildBean> child;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getSenter_id() {
        return senter_id;
    }

    public void setSenter_id(String senter_id) {
        this.senter_id = senter_id;
    }

    public String getSenter_nickname() {
        return senter_nickname;
    }

    public void setSenter_nickname(String senter_nickname) {
        this.senter_nickname = senter_nickname;
    }

    public String getSenter_header() {
        return senter_header;
    }

    public void setSenter_header(String senter_header) {
        this.senter_header = senter_header;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isHost() {
        return host;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public void setChild(List<ChildBean> child) {
        this.child = child;
    }

    /**
     * Static, so a reply can be built without an outer comment. It has no comment_id and no list
     * of its own, so replies stay one level deep.
     */
    public static class ChildBean {

        private String parent_id;
        private String senter_id;
        private String senter_nickname;
        private String comments;
        private String senter_header;
        /**
         * Only replies carry the nickname of the user being answered; the outer comment has no
         * such field.
         */
        private String receive_nickname;
        private String create_time;
        /**
         * Defaults to false, like the outer comment's flag.
         */
        private boolean host;

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getSenter_id() {
            return senter_id;
        }

        public void setSenter_id(String senter_id) {
            this.senter_id = senter_id;
        }

        public String getSenter_nickname() {
            return senter_nickname;
        }

        public void setSenter_nickname(String senter_nickname) {
            this.senter_nickname = senter_nickname;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getSenter_header() {
            return senter_header;
        }

        public void setSenter_header(String senter_header) {
            this.senter_header = senter_header;
        }

        public String getReceive_nickname() {
            return receive_nickname;
        }

        public void setReceive_nickname(String receive_nickname) {
            this.receive_nickname = receive_nickname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public boolean isHost() {
            return host;
        }

        public void setHost(boolean host) {
            this.host = host;
        }
    }
}
