/*
 * Shows a centered, full-width dialog with two amount fields and a confirm button. Back press and
 * outside touches do not close it. Once it is shown, the first field gets focus and the keyboard
 * opens. Confirming with both fields filled sends both strings to the optional callback and
 * dismisses the dialog. The fields and the click handler are wired by ButterKnife.bind inside
 * onCreateDialog, so they only exist after the dialog has been created.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.KeyboardUtil;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.ResultCallback;

/**
 * 输入双重验证金额弹窗
 */
public final class VerifyBankCardDialog extends DialogFragment {


    /**
     * The argument bundle is empty. Attach the callback afterwards with setCallBack, which returns
     * this same instance so the calls can be chained.
     */
    public static VerifyBankCardDialog newInstance() {
        Bundle bundle = new Bundle();
        VerifyBankCardDialog fragment = new VerifyBankCardDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setContentView must come before the ButterKnife.bind call below, or the bound ids could
        // not be found in the dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_verify_bank_card_dialog);
        final Window window = dialog.getWindow();
        //设置窗口动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        //设置窗口高度和宽度
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With both cancel paths disabled, the only close path in this class is the dismiss call
        // in onClick.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Runs after the dialog becomes visible, by which time bind has already assigned
        // edtAmount1.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                edtAmount1.requestFocus();
                KeyboardUtil.showKeyboard(getActivity(),edtAmount1);
            }
        });
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    @BindView(R.id.edt_amount_1)
    EditText edtAmount1;
    @BindView(R.id.edt_amount_2)
    EditText edtAmount2;
    /**
     * Receives the two entered amounts. It may stay null, and then confirming only dismisses.
     */
    private ResultCallback<String[]> callBack;

    public VerifyBankCardDialog setCallBack(ResultCallback<String[]> callBack) {
        this.callBack = callBack;
        return this;
    }

    @OnClick(R.id.btn_confirm)
    public void onClick() {

        // isEmpty checks only the length, so a field holding just spaces passes. For example, "12"
        // and "" shows the toast, sends nothing and keeps the dialog open.
        if (TextUtils.isEmpty(edtAmount1.getText())||TextUtils.isEmpty(edtAmount2.getText())){
            ToastUtil.showToast(getActivity(),"验证金额不能为空");
        }else {
            if (callBack!=null){
                // Index 0 holds the first field's text and index 1 the second's. The boolean
                // argument is always false here.
                callBack.onResult(false,new String[]{edtAmount1.getText().toString(),edtAmount2.getText().toString()});
            }
            dismiss();
        }


    }
}
