/*
 * Hosts two child fragments under a two-tab bar and switches between them when a tab is selected.
 * It fades the search and publish icons out on the second tab and back in on the first.
 * currentPosition is the shared state: onTabSelect reads it to find the child to hide and then
 * updates it, and the animation end listener reads it to set visibility. The two icons open a
 * search screen and a publish screen.
 */
package com.garvenix.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.CommonSearchActivity;
import com.garvenix.activity.GroupPublishActivity;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.FragmentUtil;
import com.garvenix.widget.tablayout.CommonTabLayout;
import com.garvenix.widget.tablayout.OnTabSelectListener;

public class CircleFragment extends BaseFragment implements OnTabSelectListener {


    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.tab_circle)
    CommonTabLayout tabCircle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;

    private int currentPosition = 0;
    /**
     * Index 0 holds GroupFragment and index 1 holds TopNewsFragment, matching the tab positions.
     * Both are created in onActivityCreated.
     */
    private BaseFragment[] fragments = new BaseFragment[2];

    public static CircleFragment newInstance() {
        Bundle args = new Bundle();
        CircleFragment fragment = new CircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_circle;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DensityUtil.setPaddingToView(getActivity(), layoutRoot);
        tabCircle.setTabTitles(getResources().getStringArray(R.array.circle_titles));
        tabCircle.setOnTabSelectListener(this);
        fragments[0] = GroupFragment.newInstance();
        fragments[1] = TopNewsFragment.newInstance();
        // Passes null as the fragment to hide because no child is shown yet on first display.
        FragmentUtil.showFragment(getChildFragmentManager(), R.id.layout_container, fragments[currentPosition], null);
    }

    @Override
    public void onTabSelect(int position) {
        alphaViewAnimation(ivSearch, position == 1 ? 0f : 1f);
        alphaViewAnimation(ivPublish, position == 1 ? 0f : 1f);
        // The old child is looked up through currentPosition before the next line overwrites it,
        // so these two lines must stay in this order.
        FragmentUtil.showFragment(getChildFragmentManager(), R.id.layout_container, fragments[position], fragments[currentPosition]);
        currentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {

    }

    @OnClick({R.id.iv_publish, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_publish:
                GroupPublishActivity.start(getActivity(), null);
                break;
            case R.id.iv_search:
                CommonSearchActivity.start(getActivity(), "8");
                break;
        }
    }

    private void alphaViewAnimation(final View view, float alpha) {
        view.clearAnimation();
        view.animate().alpha(alpha).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs 300 ms later, after onTabSelect has already updated
                        // currentPosition, so the result follows the selected tab. Choosing tab 1
                        // fades the icon to 0 and then makes it INVISIBLE, which also stops it
                        // taking clicks. Choosing tab 0 makes it VISIBLE again.
                        view.setVisibility(currentPosition == 0 ? View.VISIBLE : View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }
}
