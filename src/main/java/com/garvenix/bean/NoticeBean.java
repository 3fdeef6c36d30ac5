/*
 * Read-only record for one notice: id, title, content, creation time and status. All are strings,
 * exposed through getters only, with no setters or constructor.
 */
package com.garvenix.bean;

public class NoticeBean {

    private String id;
    private String title;
    private String content;
    private String create_time;
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }
}
