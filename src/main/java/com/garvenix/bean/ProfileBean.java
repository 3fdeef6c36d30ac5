/*
 * Profile data for the signed-in user, with getters only. Birth date, avatar, nickname, signature,
 * sex, wallet, day_num and task are strings; itegral and hadpunched are ints.
 */
package com.garvenix.bean;

public class ProfileBean {

    private String date_birth;
    private String header_img;
    private String nickname;
    private String signature;
    private String sex;
    private String wallet;
    private String day_num;
    private String task;
    /**
     * These two fields are primitive ints, so they read as 0 when no value was ever stored, while
     * the string fields stay null.
     */
    private int itegral;
    private int hadpunched;

    public String getDate_birth() {
        return date_birth;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }

    public String getWallet() {
        return wallet;
    }

    public String getDay_num() {
        return day_num;
    }

    public String getTask() {
        return task;
    }

    public int getItegral() {
        return itegral;
    }

    public int getHadpunched() {
        return hadpunched;
    }
}
