package com.alibaba.mobileim.utility;

// Stand-in for the emoticon cache of the Alibaba mobileim (YW IM) SDK; the stand-in has no emoticons and
// passes none (null) to the notification advice.
public class IMSmilyCache {
}
