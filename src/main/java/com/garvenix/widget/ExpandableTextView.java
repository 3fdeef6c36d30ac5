/*
 * Shows a text child limited to a fixed number of lines, with a toggle child that appears only
 * when the text needs more lines than that. setText first lays the text out with no limit, then
 * checks the line count after layout. onClick flips the collapsed state, and apply sets the line
 * limit and the toggle label together.
 */
package com.garvenix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;

/**
 * 可展开文本：子View expandable_text 显示内容，超过折叠行数（其 android:maxLines，未设为3行）时显示
 * expand_collapse，点它在“展开”与“收起”间切换
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private TextView tvContent;
    private TextView tvToggle;
    private int collapsedLines = 3;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvContent = (TextView) findViewById(R.id.expandable_text);
        tvToggle = (TextView) findViewById(R.id.expand_collapse);
        int max = tvContent.getMaxLines();
        // getMaxLines reports Integer.MAX_VALUE when no limit is set, so only a real limit (for
        // example 5) replaces the default of 3.
        if (max > 0 && max < Integer.MAX_VALUE) collapsedLines = max;
        tvToggle.setOnClickListener(this);
        tvToggle.setVisibility(GONE);
    }

    public void setText(CharSequence text) {
        // Every new text starts collapsed.
        collapsed = true;
        // The limit is lifted so that getLineCount reports the full number of lines.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.setText(text);
        tvToggle.setVisibility(GONE);
        // The post runs after layout, when the line count is known. Text with no more than
        // collapsedLines lines keeps the toggle hidden and has no limit.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (tvContent.getLineCount() > collapsedLines) {
                    tvToggle.setVisibility(VISIBLE);
                    apply();
                }
            }
        });
    }

    private void apply() {
        tvContent.setMaxLines(collapsed ? collapsedLines : Integer.MAX_VALUE);
        tvToggle.setText(collapsed ? "展开" : "收起");
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        apply();
    }
}
