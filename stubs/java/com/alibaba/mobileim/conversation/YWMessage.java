package com.alibaba.mobileim.conversation;

// Stand-in for a message of the Alibaba mobileim (YW IM) SDK. Sub types: 0 text, 1 image, 8 location.
public class YWMessage {
    private final int subType;
    private final YWMessageBody body;
    private String authorUserId;
    private long time;

    public YWMessage(int subType, YWMessageBody body) {
        this.subType = subType;
        this.body = body;
    }

    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    public String getContent() {
        return body.getContent();
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public long getTimeInMillisecond() {
        return time;
    }

    // Set by the in-memory server when the message is sent.
    public void stamp(String author, long time) {
        this.authorUserId = author;
        this.time = time;
    }
}
