/*
 * Shows a paged list of discounts for a search keyword, filtered by category and sorted by
 * distance or star when those checkboxes are set. onCreate loads the first page, and every filter
 * change ends in reLoadData, which raises requestSeq, resets to page 1 and calls loadListData.
 * Scrolling to the end calls loadMore, which fetches the next page into the same adapter. Each
 * request captures requestSeq, and its result callbacks do nothing if a later reload has changed
 * it, so late responses cannot mix into a newer list. A new intent replaces the keyword, clears
 * all filters and reloads.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.DiscountAdapter;
import com.garvenix.bean.DiscountBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.DiscountService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.widget.LoadMoreFooterView;
import com.garvenix.widget.popwindow.CategoryPopWindow;

import java.util.HashMap;
import java.util.List;

public class DiscountSearchActivity extends BaseActivity
		implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

	/**
	 * One-based number of the page last requested; it is raised before loading more and lowered
	 * again when that load fails.
	 */
	private int page = 1;

	/**
	 * Raised on every reload so that responses from earlier requests are ignored.
	 */
	private int requestSeq = 0;

	/**
	 * Position string read from config in onCreate; when it is empty, no position is sent.
	 */
	private String lat_lng;
	private String category_id;
	/**
	 * Sort mode sent as "type": 0 means none, 1 distance, 2 star; only values above zero are sent.
	 */
	private int type = 0;

	private static final String ARG_KEY_WORD = "keyWord";

	private DiscountAdapter discountAdapter;

	private ImageView ivEmpty;
	private TextView tvDesc, tvDo;

	private CategoryPopWindow categoryPopWindow;

	private DiscountService discountService;

	@BindView(R.id.cb_category)
	CheckBox cbCategory;

	@BindView(R.id.cb_distance)
	CheckBox cbDistance;

	@BindView(R.id.cb_star)
	CheckBox cbStar;

	@BindView(R.id.view_content_div)
	View viewContentDiv;

	@BindView(R.id.rv_discount)
	RecyclerView rvDiscount;

	@BindView(R.id.edt_search)
	TextView edtSearch;

	@BindView(R.id.layout_root)
	LinearLayout layoutRoot;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_discount_search;
	}

	public static void start(Context context, String keyWord) {
		context.startActivity(new Intent(context, DiscountSearchActivity.class).putExtra(ARG_KEY_WORD, keyWord));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DensityUtil.StatusBarLightMode(this);
		DensityUtil.setPaddingToView(this, layoutRoot);
		hideNavigationBar();

		discountService = ApiClient.getInstance().create(DiscountService.class);
		discountAdapter = new DiscountAdapter();
		rvDiscount.setLayoutManager(new LinearLayoutManager(this));
		rvDiscount.setAdapter(discountAdapter);
		// The empty view is inflated once, and its image, text and action views are kept so both
		// the success and failure paths can restyle it.
		View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, (ViewGroup) rvDiscount.getParent() , false);
		tvDesc = (TextView) emptyView.findViewById(R.id.tv_desc);
		ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_empty);
		tvDo = (TextView) emptyView.findViewById(R.id.tv_do);
		discountAdapter.setEmptyView(emptyView);
		discountAdapter.setOnLoadMoreListener(this, rvDiscount);
		discountAdapter.setLoadMoreView(new LoadMoreFooterView());

		// Opens the detail screen for the tapped item; a null item from the adapter is skipped.
		rvDiscount.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				DiscountBean discountBean = discountAdapter.getItem(position);
				if (discountBean != null)
					DiscountDetailActivity.start(DiscountSearchActivity.this, discountBean.getId());
			}
		});

		lat_lng = (String) application.getConfigUtil().getValue("lat_lng");
		String keyWord = getIntent().getStringExtra(ARG_KEY_WORD);
		edtSearch.setText(keyWord);

		// loadListData reads the query from edtSearch, so the keyword has to be set first.
		loadListData();
	}

	/**
	 * Builds the query from the current filter fields and fetches one page; the loading dialog
	 * shows only for page 1, so later pages rely on the adapter's footer instead.
	 */
	private void loadListData() {

		if (page == 1)
			showDialog(getString(R.string.loading_new));

		HashMap<String, Object> params = new HashMap<>();
		if (!TextUtils.isEmpty(lat_lng)) {
			// stored as "lat,lng"
			String[] temp = lat_lng.split(",");
			// Index 1 goes to lng and index 0 to lat, so "30.1,120.2" sends lat 30.1 and lng
			// 120.2.
			params.put("lng", temp[1]);
			params.put("lat", temp[0]);
		}
		params.put("page", page);
		if (!TextUtils.isEmpty(category_id))
			params.put("category_id", category_id);
		params.put("search", edtSearch.getText().toString());
		// Snapshot of the sequence number; a callback that finds requestSeq changed belongs to a
		// superseded request and returns early.
		final int seq = requestSeq;
		if (type > 0)
		    params.put("type", type);

		// The subscription is tied to the activity's DESTROY lifecycle event.
		NetUtils.subscribe4(discountService.list(params), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver<List<DiscountBean>>(this) {

			@Override
			public void onSuccess(String message, List<DiscountBean> list) {
				showList(message, list);
			}

			@Override
			public void onCallback() {
				// After one second, and only if the request is still current, hides the loading
				// dialog and shows the empty view that reLoadData hid.
				rvDiscount.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (seq != requestSeq)
							return;
						dismissDialog();
						discountAdapter.getEmptyView().setVisibility(View.VISIBLE);
					}
				}, 1000);
			}

			public void showList(String message, final List<DiscountBean> list) {
				// Results are applied after the same one-second delay and dropped if a reload
				// happened in the meantime.
				rvDiscount.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (seq != requestSeq)
							return;
						// An empty first page switches the empty view to the no-results image and
						// text and hides its retry action.
						if (page == 1 && list.isEmpty()) {
							ivEmpty.setImageResource(R.mipmap.list_icon_empty);
							tvDesc.setText(String.format("%s", getString(R.string.common_empty)));
							tvDo.setVisibility(View.INVISIBLE);
						}
						discountAdapter.addData(list);
						discountAdapter.loadMoreComplete();
						// Pages hold up to 20 items, so a shorter page means the list has ended:
						// 15 items on page 2 stops further load-more requests, while exactly 20
						// leaves loading more enabled.
						if (list.size() < 20)
							discountAdapter.loadMoreEnd();
					}
				}, 1000);
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				if (seq != requestSeq)
					return;
				// A failed first page turns the empty view into an error with a retry button wired
				// to this activity's onClick, which handles R.id.tv_do.
				if (page == 1) {
					ivEmpty.setImageResource(R.mipmap.default_net);
					tvDesc.setText(errorMsg);
					tvDo.setVisibility(View.VISIBLE);
					tvDo.setText(getString(R.string.try_refresh));
					tvDo.setOnClickListener(DiscountSearchActivity.this);

				} else {
					discountAdapter.loadMoreFail();
					// Steps page back so the next load-more retries the same page: a failed page 3
					// leaves page at 2, and the next request asks for page 3 again.
					page--;
				}
			}
		});

	}

	/**
	 * Order matters here: the sequence is raised before the new request captures it, and the list
	 * is cleared and the empty view hidden so old rows or an old empty message don't show while
	 * page 1 loads.
	 */
	private void reLoadData() {
		requestSeq++;
		page = 1;
		discountAdapter.setNewData(null);
		discountAdapter.getEmptyView().setVisibility(View.INVISIBLE);
		loadListData();
	}

	private void loadMore() {
		page++;
		loadListData();
	}

	@Override
	public void onLoadMoreRequested() {
		loadMore();
	}

	private void showCategoryPopWindow(View view) {

		// The popup is built once from LocalDatabase.loadCategories with "6" and reused after
		// that.
		if (categoryPopWindow == null)
			categoryPopWindow = new CategoryPopWindow(this, LocalDatabase.getInstance(this)
					.loadCategories(String.valueOf(6)));

		final CheckBox checkBox = (CheckBox) view;
		// Listeners are set again on each show so they act on the checkbox that was clicked;
		// picking a category stores its id, shows its short name and reloads.
		categoryPopWindow.setOnCategoryItemClickListener(new CategoryPopWindow.OnCategoryItemClickListener() {
			@Override
			public void onCategoryClick(String id, String name, String shortName) {

				category_id = id;
				checkBox.setText(shortName);
				reLoadData();
			}
		});

		categoryPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				// The checkbox stays checked while the popup is open and is unchecked when the
				// popup closes.
				checkBox.setChecked(false);

			}
		});

		categoryPopWindow.showAsDropDown(viewContentDiv);

	}

	/**
	 * Clears all filters without reloading; setChecked does not fire click listeners, so no
	 * request starts here.
	 */
	private void reset() {
		type = 0;
		cbCategory.setChecked(false);
		cbDistance.setChecked(false);
		cbStar.setChecked(false);
		cbCategory.setText(getString(R.string.filter_category));
		category_id = null;
	}

	@Override
	@OnClick({R.id.iv_back, R.id.cb_category, R.id.cb_distance, R.id.cb_star, R.id.edt_search})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.cb_category:
				showCategoryPopWindow(view);
				break;
			case R.id.cb_distance:
				// Distance and star sorting exclude each other: checking distance unchecks star
				// and sets type 1, and unchecking distance sets type 0, so no type is sent.
				cbStar.setChecked(false);
				type = cbDistance.isChecked() ? 1 : 0;
				reLoadData();
				break;
			case R.id.cb_star:
				cbDistance.setChecked(false);
				type = cbStar.isChecked() ? 2 : 0;
				reLoadData();
				break;
			case R.id.tv_do:
				reLoadData();
				break;
			case R.id.edt_search:
				// Tapping the search text opens the common search screen rather than editing the
				// text in place.
				CommonSearchActivity.start(this, "6");
				break;

			default:
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed because getIntent would otherwise still return the first intent and
		// its old keyword.
		setIntent(intent);
		reset();
		edtSearch.setText(getIntent().getStringExtra(ARG_KEY_WORD));
		reLoadData();
	}


}
