/*
 * Holds one share record (a run of strings, an int type and two float amounts) and carries it
 * between Android components as a Parcelable. Instances come only from a Parcel through CREATOR,
 * and are then read or changed with the plain getters and setters. writeToParcel and the Parcel
 * constructor must list the fields in the same order, or values land in the wrong fields when the
 * object is rebuilt.
 */
package com.garvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBean implements Parcelable {

    private String qrcode;
    private String share_url;
    private String share_star;
    private String share_end;
    private String privilege_id;
    private int type;
    private float per_money;
    private String rules;
    private String share_time;
    private float money;

    /**
     * Reads five strings, an int, a float, two strings and a float, the exact order writeToParcel
     * writes them. Adding or moving a field here without the same change there shifts every later
     * read onto the wrong value.
     */
    protected ShareBean(Parcel in) {
        qrcode = in.readString();
        share_url = in.readString();
        share_star = in.readString();
        share_end = in.readString();
        privilege_id = in.readString();
        type = in.readInt();
        per_money = in.readFloat();
        rules = in.readString();
        share_time = in.readString();
        money = in.readFloat();
    }

    /**
     * Lets Android rebuild a ShareBean from a Parcel. Because the only constructor takes a Parcel
     * and is protected, outside this package and its subclasses this is the only way to get an
     * instance.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_star() {
        return share_star;
    }

    public void setShare_star(String share_star) {
        this.share_star = share_star;
    }

    public String getShare_end() {
        return share_end;
    }

    public void setShare_end(String share_end) {
        this.share_end = share_end;
    }

    public String getPrivilege_id() {
        return privilege_id;
    }

    public void setPrivilege_id(String privilege_id) {
        this.privilege_id = privilege_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getPer_money() {
        return per_money;
    }

    public void setPer_money(float per_money) {
        this.per_money = per_money;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getShare_time() {
        return share_time;
    }

    public void setShare_time(String share_time) {
        this.share_time = share_time;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qrcode);
        dest.writeString(share_url);
        dest.writeString(share_star);
        dest.writeString(share_end);
        dest.writeString(privilege_id);
        dest.writeInt(type);
        dest.writeFloat(per_money);
        dest.writeString(rules);
        dest.writeString(share_time);
        dest.writeFloat(money);
    }
}
