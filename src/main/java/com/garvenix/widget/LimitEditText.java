/*
 * Compound view that stacks a borderless EditText over a right-aligned counter showing typed
 * length over a maximum, and keeps the text within that maximum. The constructor reads styled
 * attributes into fields before building the children, so every style value is ready when the
 * views are set up. A TextWatcher trims any edit that overshoots the limit, restores the caret and
 * refreshes the counter, so typing and setContent share one path.
 */
package com.garvenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;
import com.garvenix.util.DensityUtil;

public class LimitEditText extends LinearLayout {

    private int fontColor, numberFontColor, maxLength;
    private float fontSize, numberFontSize, numberPadding;
    private String placeHolder;
    private EditText editView;
    private TextView tv_count;
    private Context mContext;

    public LimitEditText(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitEditText(final Context context) {
        this(context, null, 0);
    }

    public LimitEditText(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mContext = context;
        attrsFromXml(attrs);
        init(context);
    }

    private void attrsFromXml(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.LimitEditText);
        // Values are read by position in the LimitEditText styleable array; missing ones fall back
        // to these defaults, with dimensions in pixels.
        maxLength = a.getInt(0, 120);
        fontSize = a.getDimension(1, 13);
        fontColor = a.getColor(2, 0xFFFFFFFF);
        numberFontSize = a.getDimension(3, 9);
        numberFontColor = a.getColor(4, 0xffffffff);
        numberPadding = a.getDimension(5, 5);
        placeHolder = a.getString(6);
        a.recycle();
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        editView = new EditText(context);
        editView.setBackground(null);
        editView.setTextColor(fontColor);
        editView.setPadding(20, 20, 20, 0);
        editView.setHint(placeHolder);
        // getDimension yields pixels while setTextSize expects scaled pixels, hence the
        // conversion.
        editView.setTextSize(DensityUtil.px2sp(context, fontSize));
        editView.setGravity(Gravity.TOP | Gravity.LEFT);

        tv_count = new TextView(context);
        tv_count.setGravity(Gravity.RIGHT);
        tv_count.setTextColor(numberFontColor);
        tv_count.setTextSize(DensityUtil.px2sp(context, numberFontSize));

        // Zero height plus weight 1 gives the editor all the vertical space the counter leaves.
        LayoutParams eParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        addView(editView, 0, eParams);
        LayoutParams cParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cParams.setMargins(0, 0, (int) numberPadding, (int) numberPadding);
        addView(tv_count, 1, cParams);

        // The counter shows 0/max before the watcher is attached; the caret then goes to the end
        // of the still-empty text.
        setRightCount();
        editView.addTextChangedListener(mTextWatcher);
        editView.setSelection(getInputCount());
    }

    public String getContent() {
        return editView.getText().toString();
    }

    /**
     * Goes through the watcher, so over-long text is trimmed and the counter updated.
     */
    public void setContent(String text) {
        editView.setText(text);
    }

    private void setRightCount() {
        tv_count.setText(getInputCount() + "/" + maxLength);
    }

    private int getInputCount() {
        return editView.getText().toString().length();
    }

    /** 对输入的内容监听，如果字符超过最大长度时，删除后面多余的字符 */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = editView.getSelectionStart();
            selectionEnd = editView.getSelectionEnd();
            // Detached so the deletions below do not re-enter this method.
            editView.removeTextChangedListener(mTextWatcher);
            // Each pass drops the character before the caret and steps the caret back, cutting
            // inserted text from its end: with limit 5, pasting XY at index 2 of abcde gives
            // abXYcde caret 4, then abXcde caret 3, then abcde caret 2.
            while (s.toString().length() > maxLength) { // 当输入字符个数超过限制的大小时，进行截断操作
                if (selectionStart <= 0) {
                    // With nothing before the caret, the excess is cut from the tail instead.
                    s.delete(maxLength, s.length());
                    continue;
                }
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            editView.setSelection(selectionStart);
            editView.addTextChangedListener(mTextWatcher);
            setRightCount();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the normal pass, the editor is sized in pixels to this container's whole measured
        // area.
        editView.setWidth(getMeasuredWidth());
        editView.setHeight(getMeasuredHeight());
    }
}
