/*
 * Drives a three-column cascading picker of province, city and area built from a nested AreaBean
 * tree, and reports the chosen node's id, level and title through OnCityClickListener. A tap in
 * one column loads that node's children into the next column and clears every column after it
 * along with its highlighted position. When a tapped province or city has no children, it is
 * treated as the final choice. Any tap in the area column is always final. Each final choice is
 * reported and closes the window only when a listener is set. Tapping the root view outside the
 * lists dismisses the window.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.AreaAdapter;
import com.garvenix.adapter.CityAdapter;
import com.garvenix.adapter.ProvinceAdapter;
import com.garvenix.bean.AreaBean;

import java.util.List;

public class AreaPopWindow extends BasePopWindow implements View.OnClickListener {

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    private RecyclerView rvProvince;
    private RecyclerView rvCity;
    private RecyclerView rvArea;
    private TextView tvLocation;
    private TextView tvRefresh;

    private OnCityClickListener onCityClickListener;

    public AreaPopWindow(Context context, List<AreaBean> provinceList) {
        super(context);

        // The constructor uses rvProvince, rvCity and rvArea right after super(context), so it
        // depends on init() having assigned them by then. Only the province list is fixed here;
        // the other two columns fill from taps.
        provinceAdapter = new ProvinceAdapter(provinceList);
        cityAdapter = new CityAdapter();
        areaAdapter = new AreaAdapter();
        rvProvince.setAdapter(provinceAdapter);
        rvCity.setAdapter(cityAdapter);
        rvArea.setAdapter(areaAdapter);
        cityAdapter.openLoadAnimation(5);
        areaAdapter.openLoadAnimation(5);
    }

    @Override
    protected void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        View inflate = LayoutInflater.from(ctx).inflate(R.layout.layout_popwindow_area, null);
        rvProvince = (RecyclerView) inflate.findViewById(R.id.rv_province);
        rvCity = (RecyclerView) inflate.findViewById(R.id.rv_city);
        rvArea = (RecyclerView) inflate.findViewById(R.id.rv_area);
        tvLocation = (TextView) inflate.findViewById(R.id.tv_location);
        tvRefresh = (TextView) inflate.findViewById(R.id.tv_refresh);
        setContentView(inflate);

        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        rvProvince.setLayoutManager(new LinearLayoutManager(ctx));
        rvCity.setLayoutManager(new LinearLayoutManager(ctx));
        rvArea.setLayoutManager(new LinearLayoutManager(ctx));

        rvProvince.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaBean item = provinceAdapter.getItem(position);
                // A province with children [A, B] shows A and B in the middle column and leaves
                // the third column empty with no highlight; setNewData(null) empties the area
                // list.
                cityAdapter.setNewData(item.getChild());
                cityAdapter.setCurrentPosition(-1);
                areaAdapter.setNewData(null);
                areaAdapter.setCurrentPosition(-1);
                provinceAdapter.setCurrentPosition(position);
                // A province with a null or empty child list ends the selection at this level. It
                // is still highlighted and its now-empty city column remains.
                if ((item.getChild() == null || item.getChild().size() == 0) && onCityClickListener != null) {
                    onCityClickListener.onCityClick(item.getId(), item.getLevel(), item.getTitle());
                    dismiss();
                }
            }
        });

        rvCity.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaBean.ChildBean item = cityAdapter.getItem(position);
                cityAdapter.setCurrentPosition(position);
                areaAdapter.setCurrentPosition(-1);
                // The area column is replaced with the tapped city's grandson list, and its
                // highlight is reset so a stale position from a previous city is not kept.
                areaAdapter.setNewData(item.getGrandson());
                if ((item.getGrandson() == null || item.getGrandson().isEmpty()) && onCityClickListener != null) {
                    onCityClickListener.onCityClick(item.getId(), item.getLevel(), item.getTitle());
                    dismiss();
                }
            }
        });

        rvArea.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaBean.ChildBean.GrandsonBean item = areaAdapter.getItem(position);
                // Area items have no deeper level, so any tap here picks the item, unlike the
                // province and city handlers that check for children first.
                areaAdapter.setCurrentPosition(position);
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(item.getId(), item.getLevel(), item.getTitle());
                    dismiss();
                }
            }
        });

        // The root view shares this onClick; its id matches no case, so the default branch
        // dismisses it when showing.
        inflate.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
    }

    /**
     * Only updates the label text; it does not change any list or selection.
     */
    public void setLocation(String location) {
        tvLocation.setText(location);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_refresh:

                break;
            default:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }

    }

    public interface OnCityClickListener {

        /**
         * The listener receives the id, level and title of whichever node ended the selection,
         * which may be a province, a city or an area.
         */
        void onCityClick(String id, String level, String value);

    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

}
