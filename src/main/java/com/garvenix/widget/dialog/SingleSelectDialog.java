/*
 * List dialog that lets the user pick one MapBean row and reports the chosen index. The
 * constructor creates the adapter at once, so setList and setCurrentPosition work before the
 * dialog is shown. onCreate sizes the root panel, attaches the adapter and handles a row tap. A
 * tap marks the row, calls the callback and dismisses the dialog.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.SingleSelectAdapter;
import com.garvenix.bean.MapBean;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;

import java.util.List;

/**
 * 单选列表弹框
 */

public class SingleSelectDialog extends BaseDialog {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_dismiss)
    TextView tvDismiss;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Row taps are ignored while this is null.
     */
    private ResultCallback<Integer> callBack;

    public SingleSelectDialog(Context context) {
        // With this constructor the adapter starts with null data and no check marks, and the
        // panel gets the fixed size.
        this(context, null, false, false);
    }

    List<MapBean> data;
    SingleSelectAdapter mapAdapter;
    boolean isWrap;

    /**
     * isWrap lets a short list size the panel to its content. isCheckable is passed to the adapter
     * unchanged.
     */
    public SingleSelectDialog(Context context, List<MapBean> data, boolean isWrap, boolean isCheckable) {
        super(context);
        this.data = data;
        this.isWrap = isWrap;
        mapAdapter = new SingleSelectAdapter(R.layout.item_single_select, data, isCheckable);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_selection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvDismiss.setText(R.string.cancel);
        LinearLayout.LayoutParams lp;
        // The width is always 266 dp. The height is a fixed 308 dp, except when isWrap is true and
        // the list has at most 6 items. For example, isWrap with 4 items wraps the content, while
        // 7 items use 308 dp.
        if (!isWrap) {
            lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 266), DensityUtil.dp2px(context, 308));
        } else {
            // The count comes from the constructor's data, not from a list passed later to
            // setList.
            if (data != null && data.size() > 6) {
                lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 266), DensityUtil.dp2px(context, 308));
            } else {
                lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 266), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        llRoot.setLayoutParams(lp);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(mapAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (callBack != null) {
                    mapAdapter.setCheckItem(position);
                    // The callback gets the tapped row's index, with false as its first argument.
                    callBack.onResult(false, position);
                    dismiss();
                }
            }
        });
    }

    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    public void setList(List<MapBean> list) {
        // A null list is ignored, so the rows shown before stay in place.
        if (list != null) {
            mapAdapter.setNewData(list);
        }
    }

    /**
     * Marks a row without calling the callback, for example to show the current choice when the
     * dialog opens.
     */
    public void setCurrentPosition(int position) {
        mapAdapter.setCheckItem(position);
    }

    @OnClick(R.id.tv_dismiss)
    public void onClick() {
        dismiss();
    }
}
