package com.alibaba.mobileim.conversation;

// Stand-in for the message factory of the Alibaba mobileim (YW IM) SDK.
public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        return new YWMessage(0, new YWMessageBody(text));
    }

    public static YWMessage createGeoMessage(double latitude, double longitude, String address) {
        return new YWMessage(8, new YWGeoMessageBody(latitude, longitude, address));
    }

    // The stand-in sends the image by its local path; sizes and mime type are not kept.
    public static YWMessage createImageMessage(String path, String originalPath, int width, int height, int size, String mimeType) {
        return new YWMessage(1, new YWMessageBody(path));
    }
}
