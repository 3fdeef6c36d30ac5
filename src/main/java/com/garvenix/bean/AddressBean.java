/*
 * Carries one saved address (address_id, receiver, tel, address) between components through
 * Android Parcel, and can also be built empty and filled through its setters. All four fields
 * travel as strings: writeToParcel writes them and the Parcel constructor reads them back in one
 * fixed order.
 */
package com.garvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {

    private String address_id;
    private String receiver;
    private String tel;
    private String address;

    public AddressBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping two reads would not
     * fail; it would silently put, say, the tel value into receiver, since all four values are
     * strings.
     */
    protected AddressBean(Parcel in) {
        address_id = in.readString();
        receiver = in.readString();
        tel = in.readString();
        address = in.readString();
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address_id);
        dest.writeString(receiver);
        dest.writeString(tel);
        dest.writeString(address);
    }
}
