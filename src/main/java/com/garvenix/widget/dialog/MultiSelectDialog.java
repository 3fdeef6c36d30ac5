/*
 * Lets the user tick any number of MapBean rows and, on confirm, returns the ticked zero-based
 * indexes through a ResultCallback. checkMap is the shared state. setList rebuilds it, setChecked
 * and row taps change it, and every change is pushed to the adapter with setCheckItems. setList
 * must run before rows are tapped or setChecked is called.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.MultiSelectAdapter;
import com.garvenix.bean.MapBean;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.SizedDividerProvider;
import com.garvenix.widget.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiSelectDialog extends BaseDialog {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_dismiss)
    TextView tvDismiss;

    /**
     * Keys run from 0 to size-1 and all exist after setList; only setList's clear removes them.
     */
    HashMap<Integer, Boolean> checkMap;
    MultiSelectAdapter mapAdapter;
    private ResultCallback<List<Integer>> callBack;
    List<MapBean> data;

    public MultiSelectDialog(Context context) {
        super(context);
        mapAdapter = new MultiSelectAdapter(R.layout.item_multi_select, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvDismiss.setText(R.string.confirm);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(mapAdapter);
        DividerItemDecoration decor = new DividerItemDecoration();
        decor.setDividerLookup(new SizedDividerProvider(1, context.getResources().getColor(R.color.D1)));
        rvList.addItemDecoration(decor);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Boolean aBoolean = checkMap.get(position);
                // Flips the row: a tap turns false into true, and a second tap turns it back to
                // false.
                checkMap.put(position, !aBoolean);
                mapAdapter.setCheckItems(checkMap);
            }
        });
    }

    public void setCallBack(ResultCallback<List<Integer>> callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_selection;
    }

    public void setList(List<MapBean> data){
        // A null list keeps the previous rows and their ticks.
        if (data == null){
            return;
        }
        this.data = data;
        mapAdapter.setNewData(data);
        // Earlier ticks are dropped, so every row of the new list starts unchecked.
        if (checkMap == null){
            checkMap = new HashMap<>();
        }else {
            checkMap.clear();
        }
        for (int i = 0; i < data.size(); i++) {
            checkMap.put(i, false);
        }
    }

    public void setChecked(String input){
        if (TextUtils.isEmpty(input) || checkMap == null || checkMap.isEmpty()){
            return;
        }
        // each digit is a 1-based position to mark as checked
        for (int i = 0; i < input.length(); i++) {
            String s = input.substring(i, i + 1);
            // One character at a time, so only positions 1 to 9 can be marked. For example, "13"
            // marks rows 0 and 2. A non-digit makes parseInt throw.
            int pos = Integer.parseInt(s) - 1;
            // Out-of-range numbers, including "0", which gives -1, are ignored.
            if (checkMap.containsKey(pos)) {
                checkMap.put(pos, true);
            }
        }
        mapAdapter.setCheckItems(checkMap);
    }

    @OnClick(R.id.tv_dismiss)
    public void onClick() {
        // Without a callback or rows, the confirm tap neither reports nor closes.
        if (callBack != null && checkMap != null && checkMap.size() > 0){
            List<Integer> list = new ArrayList<>();
            // Walks keys 0 to size-1 in order, so the result is ascending; ticks on rows 3 and 1
            // give [1, 3].
            for (int i = 0; i < checkMap.size(); i++) {
                if (checkMap.get(i)){
                    list.add(i);
                }
            }
            callBack.onResult(false, list);
            dismiss();
        }
    }
}
