package cn.sharesdk.wechat.utils;

// Stand-in for the WeChat app-extend media object passed through ShareSDK (cn.sharesdk): data for this app.
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
