/*
 * Shows a small menu popup that lists MenuBean items and reports the tapped row's position through
 * a ResultCallback. It always closes on a tap, whether or not a callback is set. The width is
 * fixed and the height wraps the list.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.PopupMenuAdapter;
import com.garvenix.bean.MenuBean;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;

import java.util.List;

public class FloatPopWindow extends BasePopWindow {

    private PopupMenuAdapter popupMenuAdapter;
    private RecyclerView rvList;
    private ResultCallback<Integer> callBack;

    public FloatPopWindow(Context context, List<MenuBean> list) {
        super(context);

        popupMenuAdapter = new PopupMenuAdapter(list);
        // This relies on init() having set rvList before super(context) returns. The menu items
        // are fixed for the life of the window.
        rvList.setAdapter(popupMenuAdapter);
    }

    @Override
    protected void init() {
        // The width comes from DensityUtil.dip2px(ctx, 120), so it scales with screen density,
        // while the height follows the number of rows.
        setWidth(DensityUtil.dip2px(ctx, 120));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_float_popwindow, null);
        rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(ctx));
        setContentView(view);
        setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.my_folat_popup));

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position is the row's index in the list given to the constructor. Unlike
                // AllCategoryPopWindow, dismissal does not depend on a callback being set.
                if (callBack != null) {
                    callBack.onResult(false, position);
                }

                dismiss();
            }
        });
    }

    public void setCallBack(ResultCallback<Integer> callBack) {
        this.callBack = callBack;
    }
}
