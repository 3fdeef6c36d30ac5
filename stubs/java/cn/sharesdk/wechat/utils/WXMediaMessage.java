package cn.sharesdk.wechat.utils;

// Stand-in for the WeChat media message passed through ShareSDK (cn.sharesdk).
public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
