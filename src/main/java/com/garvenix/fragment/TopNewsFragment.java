/*
 * Shows a tabbed set of news lists whose tabs come from a list of top types. On activity creation
 * it first builds tabs from a JSON copy cached under "top_type" in the app config, then requests
 * the list from the server. A successful reply rebuilds the tabs and overwrites the cache. Each
 * type becomes one NewsFragment in the child fragment manager, and selecting a tab swaps the shown
 * child, with currentPosition recording which one is visible.
 */
package com.garvenix.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.bean.TopTypeBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.FragmentUtil;
import com.garvenix.util.JsonUtil;
import com.garvenix.widget.tablayout.CommonTabLayout;
import com.garvenix.widget.tablayout.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 头条
 * </pre>
 */
public class TopNewsFragment extends BaseFragment implements OnTabSelectListener {
    @BindView(R.id.tab_news)
    CommonTabLayout tabNews;
    /**
     * Kept in the same order as the tab titles, so a tab position indexes straight into this list.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the child currently shown; it is kept across a tab rebuild, so setTabData reopens
     * the same position.
     */
    private int currentPosition = 0;

    public static TopNewsFragment newInstance() {
        Bundle args = new Bundle();
        TopNewsFragment fragment = new TopNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_top_news;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tabNews.setOnTabSelectListener(this);
        // The cached copy lets tabs appear before the network reply arrives; an empty or absent
        // value goes straight to the fetch.
        String topTypeStr = (String) application.getConfigUtil().getValue("top_type");
        if (!TextUtils.isEmpty(topTypeStr)) {
            List<TopTypeBean> topTypeBeans = JsonUtil.fromJsonList(topTypeStr, TopTypeBean.class);
            setTabData(topTypeBeans);
        }
        fetchTopType();
    }

    private void fetchTopType() {
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class)
                        .topTypes()
                , lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<TopTypeBean>>(getActivity()) {
                    @Override
                    public void onSuccess(String msg, List<TopTypeBean> data) {
                        handleTopTypes(msg, data);
                    }

                    @Override
                    public void onCallback() {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    public void handleTopTypes(String msg, List<TopTypeBean> data) {
                        setTabData(data);
                        //缓存数据
                        application.getConfigUtil().putValue("top_type", JsonUtil.toJson(data));
                    }
                });
    }

    private void setTabData(List<TopTypeBean> data) {
        // An empty list leaves the existing tabs and children as they are rather than clearing
        // them.
        if (data.isEmpty()) {
            return;
        }
        fragments.clear();
        String[] tabTitle = new String[data.size()];
        int i = 0;
        for (TopTypeBean bean : data) {
            tabTitle[i++] = bean.getTitle();
            fragments.add(NewsFragment.newInstance(bean.getType_id()));
        }
        tabNews.setTabTitles(tabTitle);
        // Shows the new child at currentPosition with nothing passed to hide; e.g. with three
        // types and tab 1 selected earlier, the rebuilt second NewsFragment is shown.
        FragmentUtil.showFragment(getChildFragmentManager(), R.id.layout_container, fragments.get(currentPosition), null);
    }

    @Override
    public void onTabSelect(int position) {
        // Hides the child at the old position while showing the new one, so currentPosition must
        // be updated only after this call.
        FragmentUtil.showFragment(getChildFragmentManager(), R.id.layout_container, fragments.get(position), fragments.get(currentPosition));
        currentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {

    }
}
