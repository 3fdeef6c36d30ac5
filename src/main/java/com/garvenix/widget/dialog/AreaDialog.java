/*
 * Shows a bottom sheet with two lists: choosing a province fills the city list, and choosing a
 * city reports both choices and closes the dialog. The constructor trims the data with removeFirst
 * before giving it to the province adapter. onCreate sets up the window, both lists and their
 * click listeners. A province click stores the province in areaBean, and the later city click
 * reads its id and title from there, so each city is reported with the province last tapped.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.CityAdapter;
import com.garvenix.adapter.ProvinceAdapter;
import com.garvenix.bean.AreaBean;

import java.util.List;

/**
 * 类备注:底部列表
 */

public class AreaDialog extends BaseDialog {

    /**
     * Optional; while it is null a city tap only highlights the row and the dialog stays open.
     */
    private OnCityClickListener onCityClickListener;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaBean areaBean;
    private AreaBean.ChildBean childBean;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_popwindow_;
    }

    public AreaDialog(Context context, List<AreaBean> data) {
        super(context, R.style.Dialog);
        // removeFirst changes the caller's list in place, so the list passed in loses the same
        // entries.
        provinceAdapter = new ProvinceAdapter(removeFirst(data));
        cityAdapter = new CityAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        window.setAttributes(attributes);
        // Anchored at the bottom, full screen width and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        rvCity.setAdapter(cityAdapter);
        rvProvince.setAdapter(provinceAdapter);
        rvCity.setLayoutManager(new LinearLayoutManager(context));
        rvProvince.setLayoutManager(new LinearLayoutManager(context));
        rvProvince.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                areaBean = provinceAdapter.getItem(position);
                cityAdapter.setNewData(areaBean.getChild());
                // -1 matches no row, so no city in the newly loaded list appears selected from the
                // previous province.
                cityAdapter.setCurrentPosition(-1);
                provinceAdapter.setCurrentPosition(position);
            }
        });

        rvCity.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                childBean = cityAdapter.getItem(position);
                cityAdapter.setCurrentPosition(position);
                if (onCityClickListener != null) {
                    // The area code and area name are always "0" and an empty string; only the
                    // province and city are chosen here.
                    onCityClickListener.onCityClick(areaBean.getId(), childBean.getId(), "0",
                            areaBean.getTitle(), childBean.getTitle(), "");
                    dismiss();
                }
            }
        });
    }

    /**
     * Drops the first province and the first city of every remaining province that has cities. It
     * walks backwards so removals don't shift indexes still to be visited. Example: [A, B(b1, b2),
     * C()] becomes [B(b2), C()]. A null or empty list comes back unchanged.
     */
    private List<AreaBean> removeFirst(List<AreaBean> data){
        if (data == null || data.isEmpty()){
            return data;
        }
        for (int i = data.size() - 1; i >= 0; i--) {
            if (i == 0){
                data.remove(i);
            }else {
                List<AreaBean.ChildBean> child = data.get(i).getChild();
                if (child == null || child.isEmpty()){
                    continue;
                }
                // This loop only ever removes index 0 and then stops, leaving the later cities in
                // place.
                for (int j = child.size() - 1; j >= 0; j--) {
                    if (j == 0){
                        child.remove(j);
                        break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Both the close icon and the ll_layout view dismiss without reporting a selection.
     */
    @OnClick({R.id.iv_close, R.id.ll_layout})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_layout:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    public interface OnCityClickListener{
       void onCityClick(String provinceCode, String cityCode, String areaCode, String province, String city, String area);
    }

}
