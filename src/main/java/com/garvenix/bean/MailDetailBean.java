/*
 * Read-only detail of one mail: title, content, creation time and an image, all strings.
 */
package com.garvenix.bean;

public class MailDetailBean {

    private String title;
    private String content;
    private String create_time;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImage() {
        return image;
    }
}
