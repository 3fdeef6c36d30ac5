/*
 * A type id paired with its title, both strings, exposed through getters only.
 */
package com.garvenix.bean;

public class TopTypeBean {

    private String type_id;
    private String title;

    public String getType_id() {
        return type_id;
    }

    public String getTitle() {
        return title;
    }
}
