/*
 * Carries one request made of an int type, a float amount and four strings, and passes it between
 * components as a Parcelable. Callers build it with the full constructor or get it back from a
 * Parcel via CREATOR. BuyIntegralFragment, for example, receives one as an argument and shows its
 * amount.
 */
package com.garvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithDrawBean implements Parcelable {
    /**
     * type and money have no setters, so they are fixed once the object is built. Only the four
     * string fields can change afterwards.
     */
    private int type;
    private float money;
    private String funding_id;
    private String name;
    private String account;
    private String verification;

    public WithDrawBean(int type, float money, String funding_id, String name, String account, String verification) {
        this.type = type;
        this.money = money;
        this.funding_id = funding_id;
        this.name = name;
        this.account = account;
        this.verification = verification;
    }

    /**
     * Reads an int, a float, then four strings, the same order writeToParcel uses. The two methods
     * must change together, or later fields receive the wrong data.
     */
    protected WithDrawBean(Parcel in) {
        type = in.readInt();
        money = in.readFloat();
        funding_id = in.readString();
        name = in.readString();
        account = in.readString();
        verification = in.readString();
    }

    public static final Creator<WithDrawBean> CREATOR = new Creator<WithDrawBean>() {
        @Override
        public WithDrawBean createFromParcel(Parcel in) {
            return new WithDrawBean(in);
        }

        @Override
        public WithDrawBean[] newArray(int size) {
            return new WithDrawBean[size];
        }
    };

    public int getType() {
        return type;
    }

    public float getMoney() {
        return money;
    }

    public String getFunding_id() {
        return funding_id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getVerification() {
        return verification;
    }

    public void setFunding_id(String funding_id) {
        this.funding_id = funding_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    /**
     * Returns 0 since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(money);
        dest.writeString(funding_id);
        dest.writeString(name);
        dest.writeString(account);
        dest.writeString(verification);
    }
}
