/*
 * Bottom sheet dialog fragment that lists one full-width button per string and reports the index
 * of the tapped button. Builder collects a title, the items and a listener, and create stores the
 * title and items in the fragment's arguments. onCreateDialog builds the window and binds the
 * views. The fragment lifecycle calls onActivityCreated after that, and it reads the arguments to
 * fill the list, so the bound fields are ready when the buttons are added. The title argument
 * becomes the text of the cancel button, which only dismisses.
 */
package com.garvenix.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenix.R;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.OnDialogClickListener;

public final class ActionSheetDialog extends DialogFragment implements View.OnClickListener {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DATA = "data";

    @BindView(R.id.layout_container)
    LinearLayout layoutContainer;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    private OnDialogClickListener onDialogClickListener;

    /**
     * 工厂方法，通过title和参数列表来构建对象
     *
     * @param title title
     * @param param 参数
     * @return 对象
     */
    private static ActionSheetDialog newInstance(String title, String... param) {
        Bundle args = new Bundle();
        ActionSheetDialog fragment = new ActionSheetDialog();
        args.putString(ARG_TITLE, title);
        // Title and items go into the arguments Bundle, which the fragment keeps across recreation
        // and which onActivityCreated reads back.
        args.putStringArray(ARG_DATA, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] param = getArguments().getStringArray(ARG_DATA);
        Button btnElem;
        // A single LayoutParams object serves every row: full width, 50 dp converted to pixels,
        // and a 1 px top margin between rows.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 50f));
        lp.topMargin = 1;
        for (int i = 0; i < param.length; i++) {
            btnElem = new Button(getActivity());
            btnElem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.W));
            btnElem.setGravity(Gravity.CENTER);
            btnElem.setText(param[i]);
            // The tag holds the item's index, which onClick casts back to Integer and passes to
            // the listener.
            btnElem.setTag(i);
            btnElem.setTextColor(ContextCompat.getColor(getActivity(), R.color.B));
            btnElem.setTextSize(17f);
            btnElem.setOnClickListener(this);
            layoutContainer.addView(btnElem, lp);
        }
        // The cancel button shows the title argument as its text.
        btnCancel.setText(getArguments().getString(ARG_TITLE));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(R.layout.layout_action_sheet);
        Window window = dialog.getWindow();
        //设置弹窗动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        //消除padding
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置窗口的属性
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        // BOTTOM gravity, MATCH_PARENT width and WRAP_CONTENT height make the window span the
        // screen width and sit at the bottom, as tall as its items.
        window.setGravity(Gravity.BOTTOM);//底部弹出
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        // Binding here fills layoutContainer and btnCancel from the dialog's content view before
        // onActivityCreated uses them.
        ButterKnife.bind(this, dialog);
        return dialog;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    @Override
    public void onClick(View v) {
        // The sheet closes only after the listener has been told the index; with no listener set,
        // the tap does nothing.
        if (onDialogClickListener != null) {
            onDialogClickListener.onClick(this.getDialog(), (Integer) v.getTag());
            dismiss();
        }
    }

    /**
     * Fluent builder; each setter returns this so calls can be chained.
     */
    public static class Builder {
        private String title;
        private String[] data;
        private OnDialogClickListener listener;

        public String getTitle() {
            return title;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public String[] getData() {
            return data;
        }

        public Builder setData(String[] data) {
            // Rejects a null or empty item array with NullPointerException.
            if (data == null || data.length == 0) {
                throw new NullPointerException("data can't be empty!");
            }
            this.data = data;
            return this;
        }

        public OnDialogClickListener getListener() {
            return listener;
        }

        public Builder setListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheetDialog create() {
            ActionSheetDialog mActionSheet = ActionSheetDialog.newInstance(getTitle(), getData());
            // The listener is attached to the instance itself rather than stored in the arguments.
            if (getListener() != null) {
                mActionSheet.setOnDialogClickListener(getListener());
            }
            return mActionSheet;
        }
    }
}
