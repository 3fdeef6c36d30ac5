package com.garvenix.ywim;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of the conversation list; setText returns the holder so calls can be chained.
 */
public class ConversationViewHolder extends BaseViewHolder2 {

    public ConversationViewHolder(View view) {
        super(view);
    }

    public ConversationViewHolder setText(@IdRes int id, CharSequence text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }
}
