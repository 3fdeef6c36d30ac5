/*
 * Shows the signed-in user's collected groups as a paged list and lets the user remove entries.
 * initPrepare wires up the adapter, its load-more footer, an inflated empty view and the click
 * handlers. loadData then fetches the page held in page, and its callbacks apply the results to
 * the adapter 200 ms later on the main thread. Load-more requests advance page, a failed later
 * page steps it back, and reload resets it to 1 after a retry tap or an OK result from the group
 * detail screen. Removal asks for confirmation, calls the server, then drops the matching row
 * locally.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.activity.GroupDetailActivity;
import com.garvenix.adapter.CollectGroupAdapter;
import com.garvenix.bean.GroupBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.CircleService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.dialog.AlertDialog;

import java.util.List;

public class CollectionGroupFragment extends LazyLoadFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener
{
    /**
     * Request code passed to the group detail screen and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE = 2;
    @BindView(R.id.rv_collection)
    RecyclerView rvList;
    /**
     * Views inside the empty layout. They stay null until initPrepare inflates it, and the load
     * and delete callbacks rewrite them to show empty, error or retry states.
     */
    private ImageView ivEmpty;
    private TextView tvDesc;
    private TextView tvDo;
    /**
     * One-based number of the page being requested, shared by loadData, its callbacks,
     * onLoadMoreRequested and reload.
     */
    private int page = 1;

    public static CollectionGroupFragment newInstance(){
        Bundle bundle = new Bundle();
        CollectionGroupFragment fragment = new CollectionGroupFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    CollectGroupAdapter groupAdapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initPrepare() {
        groupAdapter = new CollectGroupAdapter(getActivity());
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(groupAdapter);
        groupAdapter.setLoadMoreView(new LoadMoreFooterView());
        groupAdapter.setOnLoadMoreListener(this, rvList);
        // Inflated against the list's parent without attaching, so it gets layout params while the
        // adapter decides where the empty view goes.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvList.getParent(), false);
        tvDesc = view.findViewById(R.id.tv_desc);
        ivEmpty = view.findViewById(R.id.iv_empty);
        tvDo = view.findViewById(R.id.tv_do);
        groupAdapter.setEmptyView(view);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped group's id; a RESULT_OK return from it
                // triggers reload.
                GroupDetailActivity.start(CollectionGroupFragment.this, groupAdapter.getData().get(position).getId(), false, REQUEST_CODE);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()){
                    case R.id.tv_cancel_collection:
                        // Only the cancel-collection child view is handled, and it asks for
                        // confirmation with cancel and confirm buttons before anything is sent.
                        final AlertDialog dialog = new AlertDialog(getActivity(), "是否取消收藏?", new String[]{getString(R.string.cancel), getString(R.string.sure)});
                        dialog.setCallBack(new ResultCallback<Integer>() {
                            @Override
                            public void onResult(boolean success, Integer result) {
                                if(success){
                                    // Reads the collect id, not the group id, from the row at the
                                    // position captured when the dialog opened.
                                    delCollection(groupAdapter.getItem(position).getCollect_id(), position);
                                }
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
    }

    private void loadData(){
        // Only the first page shows the blocking loading dialog; later pages rely on the adapter's
        // load-more footer.
        if(page == 1){
            showDialog(getString(R.string.loading_new));
        }

        // Fetches the current page for the user in AppGlobals.userId, with the request tied to the
        // fragment's DESTROY lifecycle event.
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).groupCollects(AppGlobals.userId, page), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<GroupBean>>(getActivity()) {

            @Override
            public void onSuccess(String desc, List<GroupBean> data) {
                onListSuccess(desc, data);
            }

            @Override
            public void onCallback() {
                // Hides the loading dialog and makes the empty view visible; the adapter only
                // draws it while it holds no rows.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        groupAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }, 200);
            }

            public void onListSuccess(String desc, final List<GroupBean> list) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty first page switches the empty view to the plain no-content
                        // message with no action button.
                        if(page == 1 && list.isEmpty()){
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }
                        groupAdapter.addData(list);
                        groupAdapter.loadMoreComplete();
                        // A page shorter than 20 items is treated as the last one. With 35
                        // collected groups, page 1 returns 20 and keeps load-more on, and page 2
                        // returns 15 and ends it.
                        if(list.size() < 20){
                            groupAdapter.loadMoreEnd();
                        }
                    }
                }, 200);
            }

            @Override
            public void onFail(int code, final String message) {
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A first-page failure turns the empty view into an error state with a
                        // retry button wired to onClick, and so to reload.
                        if(page == 1){
                            ivEmpty.setImageResource(R.mipmap.default_net);
                            tvDesc.setText(message);
                            tvDo.setVisibility(View.VISIBLE);
                            tvDo.setText(getString(R.string.try_refresh));
                            tvDo.setOnClickListener(CollectionGroupFragment.this);
                        }
                        else{
                            groupAdapter.loadMoreFail();
                            // Stepping back lets the next load-more ask for the same page again.
                            // If page 3 fails, page returns to 2, and the next request increments
                            // it back to 3.
                            page--;
                        }
                    }
                }, 200);
            }
        });
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        loadData();
    }

    private void reload(){
        page = 1;
        // Clears the rows and hides the empty view so neither old data nor a stale message shows
        // while page 1 loads.
        groupAdapter.setNewData(null);
        groupAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    @Override
    public void onClick(View v) {
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK){
            reload();
        }
    }

    private void delCollection(final String collectId, final int position){
        NetUtils.subscribe4(ApiClient.getInstance().create(CircleService.class).collectDrop(collectId), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<String>>(getActivity()) {

            @Override
            public void onSuccess(String desc, List<String> data) {
                onListSuccess(desc, data);
            }

            @Override
            public void onCallback() {

            }

            public void onListSuccess(String desc, final List<String> list) {
                // Finds the row by collect id rather than by the captured position, since the list
                // may have changed while the request ran. Only the first match is removed.
                List<GroupBean> items = groupAdapter.getData();
                for (int i = 0; i < items.size(); i++) {
                    if (collectId.equals(items.get(i).getCollect_id())) {
                        groupAdapter.remove(i);
                        break;
                    }
                }
                // Removing the last row leaves the empty view showing, so its message and button
                // are reset here.
                if(groupAdapter.getData().size() == 0){
                    ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                    tvDesc.setText(String.format("%s", getString(R.string.search_empty)));
                    tvDo.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the list is left unchanged and only the server's message is shown.
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }
}
