/*
 * A bottom-anchored keypad dialog for typing a price into a minimum or a maximum field, with soft
 * input disabled on both. The flag field tracks whether the minimum field has focus, and that
 * decides which field the digit, dot and delete keys edit. After each edit the cursor moves to the
 * end, and the callback gets flag plus that field's text. In interview mode the maximum row is
 * hidden, and a checkbox reports the negotiable string instead of a number.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.KeyboardUtil;
import com.garvenix.util.ResultCallback;

public class PriceDialog extends BaseDialog implements View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_price_min)
    EditText tvPriceMin;
    @BindView(R.id.tv_price_max)
    EditText tvPriceMax;
    @BindView(R.id.layout_price_max)
    LinearLayout layoutPriceMax;
    @BindView(R.id.cb_interview)
    CheckBox cbInterview;

    private ResultCallback<String> callBack;
    /**
     * True while tvPriceMin has focus and false otherwise, which routes input to tvPriceMax; only
     * the focus listener on tvPriceMin changes it.
     */
    private boolean flag;

    /**
     * Fixed at construction; onCreate uses it to choose between showing the max price row and
     * showing the checkbox.
     */
    private boolean isInterView;
    public PriceDialog(Context context) {
        this(context,false);
    }

    public PriceDialog(Context context,boolean isInterView) {
        super(context, R.style.Dialog);
        this.isInterView=isInterView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.dialogWindowAnim);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setAttributes(lp);
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        KeyboardUtil.disableSoftInput(tvPriceMin);
        KeyboardUtil.disableSoftInput(tvPriceMax);
        // Only tvPriceMin has a focus listener, so flag follows that field's focus alone.
        tvPriceMin.setOnFocusChangeListener(this);
        if(isInterView){
            layoutPriceMax.setVisibility(View.GONE);
            cbInterview.setVisibility(View.VISIBLE);
            // The checkbox listener is attached only in interview mode; otherwise the box is
            // hidden, though fillNumber still unchecks it.
            cbInterview.setOnCheckedChangeListener(this);
        }else{
            layoutPriceMax.setVisibility(View.VISIBLE);
            cbInterview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking clears the min field and reports the negotiable string, while unchecking
        // reports the min field's current text. The first argument here is always false, unlike
        // notifyText. With no callback set, even the clearing is skipped.
        if (callBack != null) {
            if (isChecked) {
                tvPriceMin.setText("");
            }
            callBack.onResult(false, isChecked ? getContext().getString(R.string.negotiable) : tvPriceMin.getText().toString());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_softinput;
    }

    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9,R.id.tv_ok
            , R.id.tv_dot, R.id.tv_0, R.id.iv_del, R.id.iv_hide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                fillNumber("1");
                break;
            case R.id.tv_2:
                fillNumber("2");
                break;
            case R.id.tv_3:
                fillNumber("3");
                break;
            case R.id.tv_4:
                fillNumber("4");
                break;
            case R.id.tv_5:
                fillNumber("5");
                break;
            case R.id.tv_6:
                fillNumber("6");
                break;
            case R.id.tv_7:
                fillNumber("7");
                break;
            case R.id.tv_8:
                fillNumber("8");
                break;
            case R.id.tv_9:
                fillNumber("9");
                break;
            case R.id.tv_dot:
                fillNumber(".");
                break;
            case R.id.iv_del:
                // Delete removes the last character of the field flag selects; on an empty field
                // nothing is removed, but the cursor and the callback still update.
                String value= flag?tvPriceMin.getText().toString():tvPriceMax.getText().toString();
                if(!TextUtils.isEmpty(value)){
                    if(flag){
                        tvPriceMin.setText(tvPriceMin.getText().delete(value.length()-1,value.length()));
                    }else{
                        tvPriceMax.setText(tvPriceMax.getText().delete(value.length()-1,value.length()));
                    }
                }
                setSelection();
                notifyText();
                break;
            case R.id.tv_0:
                fillNumber("0");
                break;
            // Hide and ok both only dismiss, since each value was already reported as it was
            // typed.
            case R.id.iv_hide:
                dismiss();
                break;
            case R.id.tv_ok:
                dismiss();
                break;
        }
    }

    /**
     * 填写数字
     */
    private void fillNumber(String number) {
        // Any key press unchecks the negotiable box; if it was checked in interview mode, this
        // fires onCheckedChanged.
        cbInterview.setChecked(false);
        TextView tvPrice=flag?tvPriceMin:tvPriceMax;
        // An empty field given 0 or a dot becomes "0.", so a first key of 5 gives "5" but a first
        // key of 0 gives "0.".
        if ((".".equals(number) || "0".equals(number)) && tvPrice.getText().length() == 0) {
            tvPrice.setText("0.");
        } else {
            // Once a dot is present, a second dot is ignored and digits stop at two decimals. For
            // example, "3.25" plus 7 stays "3.25", while "3.2" plus 7 gives "3.27". For "3.",
            // split drops the empty part, so 7 gives "3.7". These early returns skip the cursor
            // move and the callback.
            if(tvPrice.getText().toString().contains(".")){
                if(number.equals(".")){
                    return;
                }else{
                    String[] arg=tvPrice.getText().toString().split("\\.");
                    if(arg.length==2){
                        String decimal=arg[1];
                        if(decimal.length()==2){
                            return;
                        }
                    }
                }
            }
            tvPrice.setText(tvPrice.getText().toString() + number);
        }
        setSelection();
        notifyText();
    }

    /**
     * Keeps the cursor at the end of whichever field flag selects.
     */
    private void setSelection(){
        if(flag){
            tvPriceMin.setSelection(tvPriceMin.getText().length());
        }else {
            tvPriceMax.setSelection(tvPriceMax.getText().length());
        }
    }

    /**
     * Passes flag as the first argument, so a receiver can tell min text (true) from max text
     * (false).
     */
    private void notifyText(){
        if(callBack!=null){
            callBack.onResult(flag,flag?tvPriceMin.getText().toString():tvPriceMax.getText().toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        flag = hasFocus;
    }

    /**
     * Without a callback the keys still edit the fields, but nothing is reported.
     */
    public void setCallBack(ResultCallback<String> callBack) {
        this.callBack = callBack;
    }
}
