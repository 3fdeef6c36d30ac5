/*
 * Read-only pair of id and type strings, with getters only.
 */
package com.garvenix.bean;

public class BindBean {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
