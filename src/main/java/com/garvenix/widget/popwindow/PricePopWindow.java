/*
 * Shows a full-screen price-range panel with a minimum and a maximum label. Tapping the input area
 * opens a PriceDialog that writes into one of the two labels. OK returns both labels joined by a
 * comma through the ResultCallback and closes the panel. Cancel and taps on the root view just
 * close it.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.dialog.PriceDialog;

/**
 * 价格PopWindow
 */

public class PricePopWindow extends BasePopWindow implements View.OnClickListener {

    private LinearLayout layout;
    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvPriceMin;
    private TextView tvPriceMax;
    private ResultCallback<String> callBack;

    /**
     * The dialog is created on the first tap of the input area and reused after that.
     */
    private PriceDialog priceDialog;

    public PricePopWindow(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_popwindow_price, null);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvPriceMin = (TextView) view.findViewById(R.id.tv_price_min);
        tvPriceMax = (TextView) view.findViewById(R.id.tv_price_max);
        layout = (LinearLayout) view.findViewById(R.id.layout_input);
        setContentView(view);

        layout.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // The root view's id matches none of the cases, so its taps reach the default branch and
        // close the panel.
        view.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_ok:
                if (callBack != null) {
                    // For example, a min of "10" and a max of "50" give "10,50". Labels never
                    // filled in give their current text, so both empty would give ",".
                    callBack.onResult(false, tvPriceMin.getText().toString() + "," + tvPriceMax.getText().toString());
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.layout_input:
                if (priceDialog == null) {
                    priceDialog = new PriceDialog(ctx);
                }
                // The callback is set again on every open. A true flag writes the value into the
                // minimum label and false into the maximum.
                priceDialog.setCallBack(new ResultCallback<String>() {
                    @Override
                    public void onResult(boolean b, String value) {
                        if (b) {
                            tvPriceMin.setText(value);
                        } else {
                            tvPriceMax.setText(value);
                        }
                    }
                });
                priceDialog.show();
                break;
            default:
                dismiss();
                break;

        }
    }

    public void setCallBack(ResultCallback<String> callBack) {
        this.callBack = callBack;
    }

}
