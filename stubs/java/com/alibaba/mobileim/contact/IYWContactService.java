package com.alibaba.mobileim.contact;

// Stand-in for the contact service of the Alibaba mobileim (YW IM) SDK. The in-memory server keeps no
// profiles, so a profile shows the user id as its name and has no avatar.
public class IYWContactService {
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        return new IYWContact(userId, appKey, userId, null);
    }
}
