package com.alibaba.mobileim.conversation;

// Stand-in for the location message body of the Alibaba mobileim (YW IM) SDK; the content is the address.
public class YWGeoMessageBody extends YWMessageBody {
    private final double latitude;
    private final double longitude;

    public YWGeoMessageBody(double latitude, double longitude, String address) {
        super(address);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
