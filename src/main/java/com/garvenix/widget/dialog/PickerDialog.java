/*
 * A bottom-anchored two-list picker. The left list shows parent entries, and the right list shows
 * the children mapped to the selected parent's id. setData fills both lists and preselects the
 * first parent, and tapping a left item swaps the right list. Tapping a right item stamps it with
 * the parent id as an integer index, hands it to the callback and closes the dialog. The adapters
 * and item listeners are attached in onCreate, so the lists only react to taps from then on.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.ListAdapter;
import com.garvenix.bean.MapBean;
import com.garvenix.util.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @function [功能]：左右布局的dialog
 */
public class PickerDialog extends BaseDialog {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_province)
    RecyclerView rvLeft;
    @BindView(R.id.rv_city)
    RecyclerView rvRight;

    private ListAdapter leftAdapter = new ListAdapter(R.layout.item_list_map_left, null,true);
    private ListAdapter rightAdapter = new ListAdapter(R.layout.item_list_map_right, null,false);
    private ResultCallback<MapBean> callBack;
    /**
     * Id of the selected left item; it is the key into data and, parsed as an int, the index
     * stamped on picked right items.
     */
    private String parent_id;

    /**
     * Map from parent id to its child list; set only by setData, and only when both of its
     * arguments are non-empty.
     */
    private HashMap<String, List<MapBean>> data;
    public PickerDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_popwindow_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.dialogWindowAnim);
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setAttributes(lp);
        // The window sits at the bottom, full width, with its height wrapping the content and the
        // dialogWindowAnim style applied.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        rvLeft.setAdapter(leftAdapter);
        rvLeft.setLayoutManager(new LinearLayoutManager(context));
        rvLeft.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A left tap marks that row as checked, records its id and loads its children; an
                // id with no entry in data gives an empty right list instead of leaving the
                // previous parent's items.
                MapBean item = (MapBean) adapter.getData().get(position);
                if (item != null) {
                    leftAdapter.setCheckItem(position);
                    parent_id = item.getId();
                    List<MapBean> list = data.get(parent_id);
                    if (list != null) {
                        rightAdapter.setNewData(list);
                    } else {
                        rightAdapter.setNewData(new ArrayList<>());
                    }
                }
            }
        });
        rvRight.setAdapter(rightAdapter);
        rvRight.setLayoutManager(new LinearLayoutManager(context));
        rvRight.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (callBack != null) {

                    // parent_id must be an integer string here or Integer.parseInt throws; for
                    // example, parent "12" sets index 12 on the picked item. A null item reports
                    // (true, null) instead.
                    MapBean item = (MapBean) adapter.getData().get(position);
                    if (item != null) {
                        item.setIndex(Integer.parseInt(parent_id));
                        callBack.onResult(false, item);
                    } else {
                        callBack.onResult(true, null);
                    }
                }
                // Dismisses after any right tap, whether or not a callback is set.
                dismiss();

            }
        });
    }

    public void setCallBack(ResultCallback<MapBean> callBack) {
        this.callBack = callBack;
    }

    /**
     * String.format with %s turns a null argument into the text "null" rather than throwing.
     */
    public void setLeft(String left) {
        tvLeft.setText(String.format("%s", left));
    }

    public void setTitle(String title) {
        tvTitle.setText(String.format("%s", title));
    }

    /**
     * Does nothing unless both arguments are non-null and non-empty. Otherwise it checks the first
     * parent, shows its children and keeps data2 for later left taps. For example, with parents
     * whose ids are "1" and "2", the right list starts with data2.get("1").
     */
    public void setData(List<MapBean> data1, HashMap<String, List<MapBean>> data2) {
        if (data1 != null && data2 != null && !data1.isEmpty() && !data2.isEmpty()) {
            leftAdapter.setNewData(data1);
            leftAdapter.setCheckItem(0);
            parent_id = data1.get(0).getId();
            rightAdapter.setNewData(data2.get(parent_id));
            data = data2;
        }
    }

    /**
     * Both the left text and the outer layout only dismiss, with no callback.
     */
    @OnClick({R.id.tv_left,R.id.ll_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_layout:
                dismiss();
                break;
            case R.id.tv_left:
                dismiss();
                break;
        }
    }
}
