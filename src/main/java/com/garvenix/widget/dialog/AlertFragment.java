/*
 * Centered alert dialog fragment with an optional title, a message, and one or two buttons that
 * report index 0 or 1. Builder collects the texts, gravity, dim amount, cancel flag and listener,
 * and create packs everything except the listener into the fragment's arguments. onCreateDialog
 * reads the dim amount and cancel flag while it builds the window, then binds the views.
 * onActivityCreated runs after it and calls bindData to fill those views from the same arguments.
 * showDialog and dismissDialog both allow state loss, so neither throws after the host has saved
 * its state.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.util.OnDialogClickListener;

public class AlertFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Keys under which newInstance stores each builder value in the arguments Bundle.
     */
    private static final String ARG_MSG = "msg";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_DIM_AMOUNT = "dimAmount";
    private static final String ARG_GRAVITY = "gravity";
    private static final String ARG_OPTION = "option";


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.div_View)
    View divView;
    @BindView(R.id.btn_right)
    Button btnRight;
    private OnDialogClickListener onDialogClickListener;

    private static AlertFragment newInstance(String title,
                                             String msg,
                                             float dimAmount,
                                             boolean cancelable,
                                             int gravity,
                                             String... param) {
        Bundle args = new Bundle();
        AlertFragment fragment = new AlertFragment();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MSG, msg);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        args.putFloat(ARG_DIM_AMOUNT, dimAmount);
        args.putInt(ARG_GRAVITY, gravity);
        // Every key is written here, unset builder values included, so the builder's default dim
        // amount of 0 and cancel flag of false reach onCreateDialog as given.
        args.putStringArray(ARG_OPTION, param);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_alert_fragment);
        Window window = dialog.getWindow();
        //设置window的边界为透明,那么即使放置一个dialog，背景方框将不可见
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置窗口背景为透明
        // FLAG_DIM_BEHIND turns dimming on, and dimAmount sets its strength, from 0 (none) to 1
        // (fully opaque black).
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.dimAmount = getArguments().getFloat(ARG_DIM_AMOUNT, 0.5f);
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // Binds the five view fields to the dialog's content before bindData reads them in
        // onActivityCreated.
        ButterKnife.bind(this, dialog);
        boolean isCancelable = getArguments().getBoolean(ARG_CANCELABLE, true);
        // DialogFragment.setCancelable decides whether back and outside taps close the dialog.
        setCancelable(isCancelable);
        return dialog;
    }

    private void bindData() {
        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(getArguments().getString(ARG_TITLE))) {
            tvTitle.setText(getArguments().getString(ARG_TITLE));
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // The gravity comes from the builder and is Gravity.LEFT unless setGravity was called.
        tvMsg.setGravity(getArguments().getInt(ARG_GRAVITY));
        tvMsg.setText(getArguments().getString(ARG_MSG));
        // This is null when setOption was never called, which leaves both buttons without text or
        // listeners, as do more than two options.
        String[] option = getArguments().getStringArray(ARG_OPTION);
        // With a single option only the right button shows, with the single-button background; it
        // still reports index 1.
        if (option != null && option.length == 1) {
            btnLeft.setVisibility(View.GONE);
            divView.setVisibility(View.GONE);
            btnRight.setBackgroundResource(R.drawable.btn_alert);
            btnRight.setText(option[0]);
            btnRight.setOnClickListener(this);
        } else if (option != null && option.length == 2) {
            btnLeft.setText(option[0]);
            btnRight.setText(option[1]);
            btnRight.setOnClickListener(this);
            btnLeft.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The index follows the button's position, 0 for left and 1 for right, and the dialog
        // closes after either tap even without a listener.
        if (view.getId() == R.id.btn_left) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onClick(getDialog(), 0);
            }
        } else if (view.getId() == R.id.btn_right) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onClick(getDialog(), 1);
            }
        }
        dismissDialog();
    }

    /**
     * 关闭Dialog
     */
    public void dismissDialog() {
        // Unlike dismiss, this does not throw once the host's state is saved, though the dismissal
        // may then be lost on restore.
        dismissAllowingStateLoss();
    }

    public void showDialog(FragmentManager manager, String TAG) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, TAG);
        // commitAllowingStateLoss lets showDialog run after state is saved, but the added fragment
        // may then not be restored.
        ft.commitAllowingStateLoss();
    }


    /**
     * Fields start at Java defaults, except gravity: no title, no message, cancelable false, dim
     * amount 0 and no options.
     */
    public static class Builder {
        private String title;
        private String msg;
        private boolean cancelable;
        private float dimAmount;
        private String[] option;
        private OnDialogClickListener listener;
        private int gravity = Gravity.LEFT;

        public String getTitle() {
            return title;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public float getDimAmount() {
            return dimAmount;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public String[] getOption() {
            return option;
        }

        public Builder setOption(String[] option) {
            // Rejects a null or empty array with NullPointerException.
            if (option == null || option.length == 0) {
                throw new NullPointerException("option can't be empty!");
            }
            this.option = option;
            return this;
        }

        public int getGravity() {
            return gravity;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public OnDialogClickListener getListener() {
            return listener;
        }

        public Builder setListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertFragment create() {
            AlertFragment mAlertDialog = AlertFragment.newInstance(
                    getTitle(),
                    getMsg(),
                    getDimAmount(),
                    isCancelable(),
                    getGravity(),
                    getOption());
            // The listener is set on the instance only, because it is not put into the arguments.
            if (getListener() != null) {
                mAlertDialog.setOnDialogClickListener(getListener());
            }
            return mAlertDialog;
        }
    }
}
