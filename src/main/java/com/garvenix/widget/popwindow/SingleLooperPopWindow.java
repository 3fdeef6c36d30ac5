/*
 * Shows a full-screen scroll wheel of the given strings and reports the chosen index to a callback
 * when OK is tapped. The wheel's listener stores each selected index in position, and a tap on OK
 * sends that index. A tap on either OK or the ll_layout view dismisses the window.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.LoopScrollListener;
import com.garvenix.widget.LoopView;

import java.util.Arrays;

public class SingleLooperPopWindow extends BasePopWindow implements View.OnClickListener {

    private LoopView loopView;
    private ResultCallback<Integer> callBack;
    /**
     * Stays 0 until the wheel first reports a selection.
     */
    private int position;

    public SingleLooperPopWindow(Context c, @NonNull String... text) {
        super(c);
        // Needs loopView to be already set by init(). Arrays.asList wraps the varargs array in a
        // fixed-size list.
        loopView.setDataList(Arrays.asList(text));
    }

    @Override
    protected void init() {
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.style_pop_anim);
        final View contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_single_looper_popwindow, null);
        loopView = ((LoopView) contentView.findViewById(R.id.loopView));
        contentView.findViewById(R.id.ll_layout).setOnClickListener(this);
        contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
        loopView.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                position = item;
            }
        });
        setContentView(contentView);
    }

    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_ok) {
            if (callBack != null) {
                // The first argument is always false here; the index is the last one the wheel
                // reported.
                callBack.onResult(false, position);
            }
        }
        dismiss();
    }
}
