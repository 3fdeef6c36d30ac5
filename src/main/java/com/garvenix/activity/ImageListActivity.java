/*
 * Shows a three-column grid of images for one item, fetched page by page, and opens a full-screen
 * viewer when an image is tapped. The type extra picks the source: 0, the default, queries the
 * food service with a food_id parameter, and any other value queries the travel service with
 * travel_id, each with the current page. The adapter's load-more callback advances page, and the
 * retry button in the empty view resets it through reloadData. Successful pages are appended after
 * a 1000 ms delay, and a page with fewer than 20 images ends loading.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.CommImageListAdapter;
import com.garvenix.bean.CommImageBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.FoodService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
import com.garvenix.util.FixedDividerLookup;
import com.garvenix.util.ResultCallback;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Intent extra keys: the item id as a string, and an int type that defaults to 0 wherever it
     * is read.
     */
    private static final String ARG_ID = "id";
    private static final String ARG_TYPE = "type";

    /**
     * Defaults to type 0, which selects the food service in loadData.
     */
    public static void start(Context context, String id) {
        start(context, id, 0);
    }

    public static void start(Context context, String id, int type) {
        context.startActivity(new Intent(context, ImageListActivity.class)
                .putExtra(ARG_ID, id).putExtra(ARG_TYPE, type));
    }


    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    private TextView tvDesc;
    private ImageView ivEmpty;
    private TextView tvDo;


    CommImageListAdapter commImageListAdapter;

    /**
     * One-based page of images; loadMore raises it, a failed load-more lowers it back, and
     * reloadData sets it to 1.
     */
    private int page = 1;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle("图集预览", R.color.W);
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isLeft, View view) {
                finish();
            }
        });
        commImageListAdapter = new CommImageListAdapter();
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhoto.setAdapter(commImageListAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
        dividerItemDecoration.setDividerLookup(new FixedDividerLookup(this, 3.0F));
        rvPhoto.addItemDecoration(dividerItemDecoration);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvPhoto.getParent(), false);
        tvDesc = emptyView.findViewById(R.id.tv_desc);
        ivEmpty = emptyView.findViewById(R.id.iv_empty);
        tvDo = emptyView.findViewById(R.id.tv_do);
        commImageListAdapter.setEmptyView(emptyView);
        commImageListAdapter.setOnLoadMoreListener(this);
        commImageListAdapter.setLoadMoreView(new LoadMoreFooterView());
        rvPhoto.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Collects the image of every loaded bean in adapter order, so the tapped position
                // points to the same image in the viewer.
                ArrayList<String> images = new ArrayList<>();
                for (CommImageBean commImageBean : commImageListAdapter.getData()) {
                    images.add(commImageBean.getImage());
                }
                // false makes the viewer show an n/total counter instead of the dot indicator.
                ImageViewerActivity.start(ImageListActivity.this, position, images, false);
            }
        });
        loadData();
    }


    private void loadData() {
        // The loading dialog appears only for the first page; later pages rely on the load-more
        // footer.
        if (page == 1) {
            showDialog(getString(R.string.loading_new));
        }
        // Capacity 2 matches the two parameters: the id under food_id or travel_id, and page.
        HashMap<String, Object> params = new HashMap<>(2);
        String idKey = getIntent().getIntExtra(ARG_TYPE, 0) == 0 ? "food_id" : "travel_id";
        params.put(idKey, getIntent().getStringExtra(ARG_ID));
        params.put("page", page);
        // The type extra is read again here with the same test as the id key, so type 0 calls
        // FoodService and any other value calls TravelService.
        NetUtils.subscribe4(getIntent().getIntExtra(ARG_TYPE, 0) == 0 ? ApiClient.getInstance().create(FoodService.class).images(params)
                : ApiClient.getInstance().create(TravelService.class).images(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {

            @Override
            public void onSuccess(String msg, Object object) {
                showImages(msg, (List<CommImageBean>) object);
            }

            @Override
            public void onCallback() {
                // After the delay the dialog is closed and the empty view is made visible again,
                // undoing the hiding done in reloadData.
                rvPhoto.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        commImageListAdapter.getEmptyView().setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }

            public void showImages(String msg, List<CommImageBean> commImageBeans) {
                rvPhoto.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is read when the runnable runs, not when the request was sent; an
                        // empty first page shows the no-results icon and text with the retry
                        // button hidden.
                        if (page == 1 && commImageBeans.isEmpty()) {
                            ivEmpty.setImageResource(R.mipmap.list_icon_empty);
                            tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
                            tvDo.setVisibility(View.INVISIBLE);
                        }

                        // Every page, the first included, is appended; the list comes out right
                        // because reloadData clears the data before asking for page 1 again.
                        commImageListAdapter.addData(commImageBeans);
                        commImageListAdapter.loadMoreComplete();

                        // Fewer than 20 images means no further page: 20 keeps load-more active,
                        // while 12 stops it.
                        if (commImageBeans.size() < 20) {
                            commImageListAdapter.loadMoreEnd();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onFail(int code, String msg) {
                // Unlike success, failure is handled at once without the 1000 ms delay; a failed
                // first page shows the network icon, the server message and a retry button wired
                // to onClick.
                if (page == 1) {
                    ivEmpty.setImageResource(R.mipmap.default_net);
                    tvDesc.setText(msg);
                    tvDo.setVisibility(View.VISIBLE);
                    tvDo.setText(getString(R.string.try_refresh));
                    tvDo.setOnClickListener(ImageListActivity.this);
                } else {
                    commImageListAdapter.loadMoreFail();
                    // Undoes the increment from loadMore, so the next load-more asks for the same
                    // page again.
                    page -= 1;
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        loadMore();
    }

    /**
     * Starts over from page 1 with an empty list; the empty view stays hidden until onCallback
     * shows it again.
     */
    private void reloadData() {
        page = 1;
        commImageListAdapter.setNewData(null);
        commImageListAdapter.getEmptyView().setVisibility(View.INVISIBLE);
        loadData();
    }

    private void loadMore() {
        page += 1;
        loadData();
    }

    /**
     * Only the retry button is given this listener, so any click here reloads from the first page.
     */
    @Override
    public void onClick(View v) {
        reloadData();
    }
}
