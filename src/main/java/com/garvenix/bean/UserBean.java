/*
 * Account data for one user: id, IM user id and password, phone number, and the profile fields
 * nickname, header image, sex, birth date and signature.
 */
package com.garvenix.bean;

public class UserBean {

    private String id;
    private String im_user_id;
    private String im_user_pwd;
    private String tel;
    private String nickname;
    private String header_img;
    private String sex;
    private String date_birth;
    private String signature;

    public String getId() {
        return id;
    }

    public String getIm_user_id() {
        return im_user_id;
    }

    public String getIm_user_pwd() {
        return im_user_pwd;
    }

    public String getTel() {
        return tel;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Only the five profile fields have setters, so they can be changed in place. id, the IM
     * credentials and tel are read-only once filled.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDate_birth() {
        return date_birth;
    }

    public void setDate_birth(String date_birth) {
        this.date_birth = date_birth;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
