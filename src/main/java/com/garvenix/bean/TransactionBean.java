/*
 * One transaction record: money, name, status, type and update time. All are strings, so amounts
 * must be parsed before any arithmetic.
 */
package com.garvenix.bean;

public class TransactionBean {

    private String money;
    private String name;
    private String status;
    private String type;
    private String update_time;

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }
}
