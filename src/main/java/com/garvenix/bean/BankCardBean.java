/*
 * Describes one bank card and moves it between components through Android Parcel. Its five string
 * fields are written and read back in one fixed order: id, name, account, verification, then
 * defaultX.
 */
package com.garvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankCardBean implements Parcelable {

    private String id;
    private String name;
    private String account;
    private String verification;
    /**
     * Gson maps the key "default" onto this field, which cannot take that name itself because
     * default is a Java keyword.
     */
    @SerializedName("default")
    private String defaultX;

    public BankCardBean() {
    }

    /**
     * Field order here must match writeToParcel. With five values of the same type, a mismatch
     * would not fail; it would shift every value after it into the wrong field.
     */
    protected BankCardBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        account = in.readString();
        verification = in.readString();
        defaultX = in.readString();
    }

    public static final Creator<BankCardBean> CREATOR = new Creator<BankCardBean>() {
        @Override
        public BankCardBean createFromParcel(Parcel in) {
            return new BankCardBean(in);
        }

        @Override
        public BankCardBean[] newArray(int size) {
            return new BankCardBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    /**
     * Unlike the other fields, this one has no setter, so on an instance made with the no-arg
     * constructor it stays null.
     */
    public String getDefaultX() {
        return defaultX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(account);
        dest.writeString(verification);
        dest.writeString(defaultX);
    }
}
