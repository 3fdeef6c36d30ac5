/*
 * Draws 27 index entries top to bottom and turns touches into entries. dispatchTouchEvent maps the
 * finger's height to an entry, reports each new one to the listener and shows it in the hint
 * TextView, and onDraw highlights it. Lifting or cancelling clears the choice and hides the hint.
 */
package com.garvenix.sharesdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index at the side of the country list. Touching or sliding over a letter reports it and
 * shows it in the hint view until the finger lifts.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the highlighted entry, -1 when none; also lets touches report only
     * changes.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Each entry gets an equal band, e.g. a 540 px view gives 20 px per entry.
        float singleHeight = (float) getHeight() / LETTERS.length;
        // 11 scaled pixels, so the size follows the user's font scale.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the band's bottom less half the space the text leaves free,
            // roughly centring the glyph.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1) - (singleHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // E.g. y = 45 in a 540 px view gives 45 / 540 * 27 = 2.25, so index 2, "C". The cast
        // truncates toward zero, so a slightly negative y still yields 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) textView.setVisibility(View.INVISIBLE);
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            // The listener hears only when the entry changes, not on each move within one band,
            // and is not told when the finger lifts.
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consuming every event keeps the whole gesture on this view, so sliding goes on
        // reporting.
        return true;
    }
}
