/*
 * One message entry: sender id, name and header, info text, time and a read marker.
 */
package com.garvenix.bean;

public class MsgBean {

    private String id;
    private String send_id;
    private String send_name;
    private String send_header;
    private String info;
    private String create_time;
    private String is_read;

    public String getId() {
        return id;
    }

    public String getSend_id() {
        return send_id;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getSend_header() {
        return send_header;
    }

    public String getInfo() {
        return info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_read() {
        return is_read;
    }

    /**
     * The only setter, so is_read is the one field a caller can change on a filled instance. It
     * stays a string, not a boolean.
     */
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
}
