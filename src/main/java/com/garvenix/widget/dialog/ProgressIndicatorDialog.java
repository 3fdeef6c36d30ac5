/*
 * Shows a modal loading dialog holding a spinner view and a message line. newInstance stores the
 * message, dim level and cancel flag in the fragment arguments. onCreateDialog reads them back
 * each time the dialog is built, so they survive the fragment being recreated. onDismiss hides the
 * spinner when the dialog closes.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.widget.indicator.LoadingIndicatorView;

public class ProgressIndicatorDialog extends DialogFragment {

    private static final String ARG_MSG = "msg";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_DIM_AMOUNT = "dimAmount";

    @BindView(R.id.loadingView)
    LoadingIndicatorView loadingView;
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    /**
     * Values go into the arguments Bundle, not fields, because the framework recreates fragments
     * through the empty constructor and only keeps the arguments. dimAmount is passed unchanged to
     * the window, where 0 means no dimming and 1 means fully dark.
     */
    public static ProgressIndicatorDialog newInstance(String msg, float dimAmount, boolean isCancelable) {
        Bundle args = new Bundle();
        ProgressIndicatorDialog fragment = new ProgressIndicatorDialog();
        args.putString(ARG_MSG, msg);
        args.putBoolean(ARG_CANCELABLE, isCancelable);
        args.putFloat(ARG_DIM_AMOUNT, dimAmount);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom dialog_progress layout must contain loadingView and tv_msg, or the bind call
        // below fails.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.dialog_progress);

        Window window = dialog.getWindow();
        // A transparent background leaves only the layout's own shapes visible, and the dim flag
        // must be set for lp.dimAmount to have any effect.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window attributes are changed on a copy and only take effect when setAttributes is
        // called.
        lp.dimAmount = getArguments().getFloat(ARG_DIM_AMOUNT);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Binding needs the content view set above, and it must run before tvMsg is used on the
        // next line.
        ButterKnife.bind(this, dialog);
        tvMsg.setText(getArguments().getString(ARG_MSG));
        // This is the fragment's setCancelable, so it controls back-press and outside-touch
        // dismissal for the shown dialog.
        setCancelable(getArguments().getBoolean(ARG_CANCELABLE));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // loadingView is still null if the dialog closes before onCreateDialog has bound the
        // views.
        if(loadingView != null){
            loadingView.hide();
        }
    }
}
