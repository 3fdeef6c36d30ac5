package com.alibaba.mobileim.conversation;

// Stand-in for a message body of the Alibaba mobileim (YW IM) SDK: the text, or the file path of an image.
public class YWMessageBody {
    private final String content;

    public YWMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
