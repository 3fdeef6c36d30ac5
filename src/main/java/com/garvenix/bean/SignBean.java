/*
 * Holds a single int that is read and written through its getter and setter.
 */
package com.garvenix.bean;

public class SignBean {

    private int itegral;

    public int getItegral() {
        return itegral;
    }

    public void setItegral(int itegral) {
        this.itegral = itegral;
    }
}
