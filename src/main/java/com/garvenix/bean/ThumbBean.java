/*
 * One user entry: user id, header image, nickname, sex and sign. All are strings with getters only
 * and no setters.
 */
package com.garvenix.bean;

public class ThumbBean {

    private String user_id;
    private String header_img;
    private String nickname;
    private String sex;
    private String sign;

    public String getUser_id() {
        return user_id;
    }

    public String getHeader_img() {
        return header_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }
}
