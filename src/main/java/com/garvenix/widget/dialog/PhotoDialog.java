/*
 * A dialog offering three choices; each tap reports a code to an optional callback and then closes
 * the dialog. A tap outside closes it without any report.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;

public class PhotoDialog extends BaseDialog {
    @BindView(R.id.tv_album)
    TextView tvAlbum;
    @BindView(R.id.tv_camrea)
    TextView tvCamrea;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    private ResultCallback<Integer> callBack;

    public PhotoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_photo;
    }

    /**
     * Album reports 0, camera 1 and cancel -1, always with false as the first argument; the dialog
     * is dismissed even when no callback is set.
     */
    @OnClick({R.id.tv_album, R.id.tv_camrea, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_album:
                if (callBack != null) {
                    callBack.onResult(false, 0);
                }
                break;
            case R.id.tv_camrea:
                if (callBack != null) {
                    callBack.onResult(false, 1);
                }
                break;
            case R.id.tv_cancel:
                if (callBack != null) {
                    callBack.onResult(false, -1);
                }
                break;
        }
        dismiss();
    }

    /**
     * With a null callback, taps only dismiss the dialog.
     */
    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }
}
