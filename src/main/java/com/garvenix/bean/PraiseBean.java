/*
 * Holds a like count and a list of HeaderImgsBean entries, each pairing a user header string with
 * a user id. All values stay null until their setters are called.
 */
package com.garvenix.bean;

import java.util.List;

public class PraiseBean {

    /**
     * Kept as a string, so a caller must parse it before doing any arithmetic with it.
     */
    private String count;
    private List<HeaderImgsBean> header_imgs;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<HeaderImgsBean> getHeader_imgs() {
        return header_imgs;
    }

    public void setHeader_imgs(List<HeaderImgsBean> header_imgs) {
        this.header_imgs = header_imgs;
    }

    /**
     * Static, so entries can be built without an outer PraiseBean.
     */
    public static class HeaderImgsBean {

        private String user_header;
        private String user_id;

        public String getUser_header() {
            return user_header;
        }

        public void setUser_header(String user_header) {
            this.user_header = user_header;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
