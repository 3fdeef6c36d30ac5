/*
 * Draws a fixed-length numeric code entry as a grid of cells. The constructor reads the cell
 * count, border colour, stroke width and cell size from styled attributes, hides the real text and
 * caps the input length. Each text change stores the new length in textLength and asks for a
 * redraw, and onDraw paints that many dots. afterTextChanged reports the current value to the
 * registered listener, along with whether it has reached passwordLength. Measurement fixes the
 * view at passwordLength cells wide by one cell high.
 */
package com.garvenix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.garvenix.R;
import com.garvenix.util.DensityUtil;

/**
 * EditText drawn as a row of passwordLength cells, with one filled dot for each character entered.
 * The cursor and the typed digits are hidden, and input is limited to digits.
 */
public class PassWordEditText extends AppCompatEditText implements TextWatcher {
    private int strokeColor;
    private float strokeSize;
    /**
     * Measured in raw pixels, not dp. In onDraw it is the dot radius, the offset of the dots below
     * centre, and how far the dividers run past the bottom edge.
     */
    private float passwordRadius = 8;//密码的半径
    private int passwordLength;
    private Paint passwordPaint = new Paint();
    private Paint borderPaint = new Paint();

    private int inputSize;//输入框的每个小方格的宽高
    /**
     * Kept in step by onTextChanged; onDraw draws exactly this many dots.
     */
    private int textLength;//输入框中字符的个数

    public PassWordEditText(Context context) {
        this(context, null);
    }

    /**
     * 输入内容监听器
     */
    private onPassWordInputListener onPassWordInputListener;

    public PassWordEditText.onPassWordInputListener getOnPassWordInputListener() {
        return onPassWordInputListener;
    }

    public void setOnPassWordInputListener(PassWordEditText.onPassWordInputListener onPassWordInputListener) {
        this.onPassWordInputListener = onPassWordInputListener;
    }

    public PassWordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index, so 0 to 3 must follow the order of the PassWordEditText
        // styleable entries: length, stroke colour, stroke size, cell size. The defaults are 6
        // cells, grey border, stroke 1 and 39dp cells.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PassWordEditText);
        strokeColor = typedArray.getColor(1, 0xFFCCCCCC);
        strokeSize = typedArray.getFloat(2, 1f);
        passwordLength = typedArray.getInteger(0, 6);
        inputSize = typedArray.getDimensionPixelSize(3, DensityUtil.dp2px(context, 39));
        typedArray.recycle();
        // Registering itself as a watcher makes afterTextChanged fire on every edit.
        addTextChangedListener(this);
        borderPaint.setColor(strokeColor);
        borderPaint.setStrokeWidth(strokeSize);

        passwordPaint.setColor(0xFF000000);
        passwordPaint.setStrokeWidth(strokeSize);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // setStroke takes an int, so a strokeSize of 1.5 gives a 1 px outer border while the
        // dividers are drawn at 1.5.
        gradientDrawable.setStroke((int) strokeSize, strokeColor);
        setBackgroundDrawable(gradientDrawable);
        // With the cursor hidden and the text transparent, only the dots show, but the digits are
        // still held in the Editable.
        setCursorVisible(false);
        setTextColor(Color.TRANSPARENT);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters set before. The length cap keeps textLength at or below
        // the cell count, so every dot lands inside a cell.
        InputFilter[] filters = {new InputFilter.LengthFilter(passwordLength)};
        setFilters(filters);
    }


    /**
     * This one method serves both as TextView's onTextChanged hook and as the TextWatcher
     * callback.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLength = text.length();
        invalidate();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs on deletions too. success is true only when the length equals passwordLength
        // exactly.
        if (getOnPassWordInputListener() != null) {
            //回调接口，并告知输入的字符长度是否等于要求的密码长度
            getOnPassWordInputListener().onInput(editable.length() == passwordLength, editable.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are ignored. For example, 6 cells at 117 px always measure 702 x 117.
        setMeasuredDimension(passwordLength * inputSize, inputSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画line
        int width = getWidth();
        int height = getHeight();
        // Draws passwordLength - 1 dividers at integer positions. With width 702 and 6 cells they
        // fall at 117, 234, 351, 468 and 585.
        for (int linex = 1; linex < passwordLength; linex++) {
            canvas.drawLine(width * linex / passwordLength, 0, width * linex / passwordLength, height + passwordRadius, borderPaint);
        }

        // height / 2 is integer division, and the dot sits passwordRadius below centre. For
        // example, height 117 gives 58 + 8 = 66.
        float cy = height / 2 + passwordRadius;
        // Integer division gives the centre of the first cell: 702 / 6 / 2 = 58. Dot i is shifted
        // by one cell per step, so dot 2 sits at 58 + 234 = 292.
        float cx = width / passwordLength / 2;
        for (int i = 0; i < textLength; i++) {
            canvas.drawCircle(cx + width * i / passwordLength, cy, passwordRadius, passwordPaint);
        }
    }


    public interface onPassWordInputListener {
        /**
         * 密码输入监听
         *
         * @param success       是否输入完成
         * @param passWordValue 输入的字符
         */
        void onInput(boolean success, String passWordValue);
    }

}
