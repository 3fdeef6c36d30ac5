package com.alibaba.mobileim.ui.chat.widget;

import android.content.Context;
import android.text.SpannableString;

// Stand-in for the emoticon renderer of the Alibaba mobileim (YW IM) SDK; it has no emoticon images, so the
// text comes back as it is.
public class YWSmilyMgr {
    public CharSequence getSmilySpan(Context context, String text, int size) {
        return new SpannableString(text == null ? "" : text);
    }
}
