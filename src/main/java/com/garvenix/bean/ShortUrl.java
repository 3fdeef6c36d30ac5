/*
 * Holds a single id string, readable only through its getter.
 */
package com.garvenix.bean;

public class ShortUrl {

    private String id;

    public String getId() {
        return id;
    }
}
