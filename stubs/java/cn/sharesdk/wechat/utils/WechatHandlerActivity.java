package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

// Stand-in for the WeChat callback screen of ShareSDK (cn.sharesdk). It reads a request WeChat sends in the
// WeChat SDK's intent extras (command 3: get message from WeChat, 4: show message from WeChat), hands it to
// the subclass and closes.
public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            WXMediaMessage msg = new WXMediaMessage();
            if (extras.containsKey("_wxappextendobject_extInfo")) {
                WXAppExtendObject obj = new WXAppExtendObject();
                obj.extInfo = extras.getString("_wxappextendobject_extInfo");
                msg.mediaObject = obj;
            }
            int command = extras.getInt("_wxapi_command_type");
            if (command == 3) onGetMessageFromWXReq(msg);
            else if (command == 4) onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
