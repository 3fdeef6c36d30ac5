/*
 * Shows a list of nearby entries that arrive as JSON text in the fragment arguments, and opens a
 * web page for the entry the user taps. newInstance stores the text under ARG_BEACON.
 * onActivityCreated reads it back and parses it with JsonUtil into NearByBean items. It then gives
 * those items to a NearByAdapter in a vertical list and adds a tap listener that builds a URL from
 * the tapped item's id.
 */
package com.garvenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.activity.WebActivity;
import com.garvenix.adapter.NearByAdapter;
import com.garvenix.bean.NearByBean;
import com.garvenix.util.JsonUtil;

import java.util.List;

public class NearByFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes and onActivityCreated reads, so both must use this same
     * string.
     */
    private static final String ARG_BEACON = "arg_beacon";

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_nearby;
    }

    /**
     * bid must hold the JSON list text that onActivityCreated parses into NearByBean items.
     */
    public static NearByFragment newInstance(String bid) {
        NearByFragment fragment = new NearByFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BEACON, bid);
        fragment.setArguments(bundle);

        return fragment;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String json = getArguments().getString(ARG_BEACON);
        // On null or empty text nothing is set up, so the RecyclerView is left with no layout
        // manager, adapter or tap listener.
        if (!TextUtils.isEmpty(json)) {
            List<NearByBean> subList = JsonUtil.fromJsonList(json, NearByBean.class);
            NearByAdapter nearByAdapter = new NearByAdapter(subList);
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvList.setAdapter(nearByAdapter);
            rvList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from the adapter's own data, so position indexes the list as shown.
                    // The null check skips any null entry the parsed list may hold.
                    NearByBean bean = (NearByBean) adapter.getData().get(position);
                    if (bean != null) {
                        WebActivity.loadUrl(getActivity(), "https://www.app.example/html/shake/index.html?id=" + bean.getId());
                    }
                }
            });
        }
    }


}
