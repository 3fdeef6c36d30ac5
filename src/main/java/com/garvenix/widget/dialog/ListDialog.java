/*
 * Shows a plain list of strings and reports the zero-based index of the tapped row through a
 * ResultCallback, then closes. The strings go into MenuListAdapter at construction. onCreate
 * attaches the adapter and the touch listener once the layout is bound.
 */
package com.garvenix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.util.ResultCallback;

import java.util.List;

/**
 * 类备注:列表
 */

public class ListDialog extends BaseDialog{

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Holds the list passed to the constructor as its row data.
     */
    MenuListAdapter menuListAdapter;
    private ResultCallback<Integer> callBack;

    public ListDialog(Context context, List<String> data) {
        super(context);
        menuListAdapter = new MenuListAdapter(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(menuListAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a callback a tap does nothing and the dialog stays open.
                if (callBack != null) {
                    // Sends false as the first argument together with the position; for example,
                    // the third row gives 2.
                    callBack.onResult(false, position);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_menu_list;
    }

    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    static class MenuListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MenuListAdapter(List<String> data) {
            super(R.layout.layout_menu_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_menu, item);
        }
    }
}
