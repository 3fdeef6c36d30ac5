package com.garvenix.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: keeps the context in ctx, makes the window focusable and closable by a
 * touch outside, then lets the subclass build its content in init() (called from the constructor).
 */
public abstract class BasePopWindow extends PopupWindow {

    protected Context ctx;

    public BasePopWindow(Context context) {
        super(context);
        this.ctx = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    protected abstract void init();
}
