/*
 * Alert dialog built on BaseDialog with the layout_alert layout, showing a title and one or two
 * buttons. The constructors store the button texts and an optional title, and onCreate applies
 * them to the bound views. Both buttons route to onClick, which reports the choice to the callback
 * and then dismisses.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;

public class AlertDialog extends BaseDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.View)
    View view;
    private String[] text;
    private ResultCallback<Integer> callBack;
    private CharSequence title;

    public AlertDialog(Context context, String... text) {
        super(context);
        this.text = text;
    }

    public AlertDialog(Context context, CharSequence title, String... text) {
        this(context, text);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one or two texts change the buttons; with none, or more than two, the layout's
        // buttons are left as they are.
        if (text != null && text.length > 0) {
            switch (text.length) {
                case 1:
                    //只有一个按钮的情况
                    view.setVisibility(View.GONE);
                    btnLeft.setVisibility(View.GONE);
                    // String.format with %s shows a null text as the word null.
                    btnRight.setText(String.format("%s", text[0]));
                    btnRight.setBackgroundResource(R.drawable.btn_alert);
                    break;
                case 2:
                    //有2个按钮的情况
                    btnLeft.setText(String.format("%s", text[0]));
                    btnRight.setText(String.format("%s", text[1]));
                    break;
            }
        }

        tvTitle.setText(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_alert;
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View v) {
        // Left reports (false, 0) and right reports (true, 1); the dialog dismisses after either
        // tap, with or without a callback.
        switch (v.getId()) {
            case R.id.btn_left:
                if (callBack != null) {
                    callBack.onResult(false, 0);
                }
                break;
            case R.id.btn_right:
                if (callBack != null) {
                    callBack.onResult(true, 1);
                }
                break;
        }
        dismiss();
    }

    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    /**
     * Writes tvTitle directly, so the views must already be bound; title is kept as well, so a
     * later onCreate shows the same text.
     */
    public void setTitle(String str) {
        this.title = str;
        tvTitle.setText(String.format("%s", str));
    }

    public void setTitle(SpannableString string) {
        // title keeps only the plain text, while tvTitle gets the styled string.
        title = string.toString();
        tvTitle.setText(string);
    }
}
