/*
 * Shows a full-screen panel that lists categories in a three-column grid and hands the tapped
 * position back to the caller. The grid's adapter is created empty in init(), so the category list
 * has to be supplied afterwards through setData(). Tapping an item reports its position through
 * the ResultCallback and closes the panel, but only when a callback is set. The close icon just
 * dismisses.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.CategoryAdapter;
import com.garvenix.bean.CategoryBean;
import com.garvenix.util.ResultCallback;

import java.util.List;

/**
 * 分类PopWindow
 */

public class AllCategoryPopWindow extends BasePopWindow {

    private ImageView iv_close;
    private RecyclerView rv_category;
    private List<CategoryBean> data;
    private CategoryAdapter adapter;
    private ResultCallback<Integer> callBack;

    public AllCategoryPopWindow(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_all_category_popwindow, null);
        iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        rv_category = (RecyclerView) inflate.findViewById(R.id.rv_category);
        setContentView(inflate);
        setAnimationStyle(R.style.style_pop_anim_down);
        // At this point data has not been assigned yet, so the adapter starts with no items;
        // setData() fills it later and relies on this adapter already existing.
        adapter = new CategoryAdapter(data);
        rv_category.setLayoutManager(new GridLayoutManager(ctx, 3));
        rv_category.setAdapter(adapter);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rv_category.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a callback the tap is ignored and the window stays open. The position is
                // the item's index in the adapter's current list, and the first argument is always
                // false here.
                if (callBack != null) {
                    callBack.onResult(false, position);
                    dismiss();
                }
            }
        });
    }

    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }

    /**
     * A null list is skipped, so the grid keeps whatever items it showed before; data only mirrors
     * the last non-null list given.
     */
    public void setData(List<CategoryBean> list) {
        if (list != null) {
            this.data = list;
            adapter.setNewData(list);
        }
    }

}
