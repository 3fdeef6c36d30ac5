/*
 * One task entry: id, title, integral and type as strings, plus a finish flag that reads false
 * until a value is stored.
 */
package com.garvenix.bean;

public class TaskBean {

    private String id;
    private String title;
    private String integral;
    private String type;
    private boolean finish;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntegral() {
        return integral;
    }

    public String getType() {
        return type;
    }

    public boolean isFinish() {
        return finish;
    }
}
