/*
 * Shows a centered loading dialog with a message and an animated image over a dimmed screen.
 * newInstance stores the message, dim amount and cancelable flag as fragment arguments, and
 * onCreateDialog reads them back after binding the views. showDialog and dismissDialog use the
 * fragment calls that tolerate state loss.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenix.R;

public class LoadingDialog extends DialogFragment {

    private static final String ARG_MSG = "msg";
    private static final String ARG_DIM_AMOUNT = "dimAmount";
    private static final String ARG_CANCELABLE = "cancelable";
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    AnimationDrawable animationDrawable;

    /**
     * Unlike fields, arguments are restored when the system recreates the fragment, so these
     * settings survive recreation.
     */
    public static LoadingDialog newInstance(CharSequence msg,
                                            @FloatRange(from = 0, to = 1) float dimAmount,
                                            boolean cancelable) {
        Bundle bundle = new Bundle();
        LoadingDialog loadingDialog = new LoadingDialog();
        bundle.putCharSequence(ARG_MSG, msg);
        bundle.putBoolean(ARG_CANCELABLE, cancelable);
        bundle.putFloat(ARG_DIM_AMOUNT, dimAmount);
        loadingDialog.setArguments(bundle);
        return loadingDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_loading);
        final Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // dimAmount takes effect only with FLAG_DIM_BEHIND set; 0 means no dimming and 1 means
        // fully dark.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        final WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getArguments().getFloat(ARG_DIM_AMOUNT);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // tvMsg and ivLoading stay null until this runs.
        ButterKnife.bind(this, dialog);
        tvMsg.setText(getArguments().getCharSequence(ARG_MSG));
        setCancelable(getArguments().getBoolean(ARG_CANCELABLE));
        // The drawable must be an AnimationDrawable or the cast throws; a missing drawable only
        // skips the animation.
        animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        return dialog;
    }

    public void dismissDialog() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // Unlike dismiss, this doesn't throw after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public void showDialog(FragmentManager manager, String tag) {
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(LoadingDialog.this, tag);
        // Lets the dialog be added even after onSaveInstanceState, where show() would throw.
        transaction.commitAllowingStateLoss();
    }

}
