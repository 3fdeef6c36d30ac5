/*
 * Base for screens that share a navigation bar and a loading dialog. onCreate replaces the window
 * content with a vertical layout holding the navigation bar, inflates the subclass layout below
 * it, and binds the views. Subclasses must therefore call super.onCreate before they touch bound
 * fields. Lifecycle callbacks are republished on lifeCycleSubject, which requests pair with an
 * event such as DESTROY. One tagged loading dialog at a time is shown by showDialog and hidden by
 * dismissDialog.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.widget.dialog.LoadingDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * A PublishSubject delivers only events emitted after a subscriber attaches. A request started
	 * in a subclass onCreate therefore misses the CREATE emitted below but sees later events.
	 */
	protected io.reactivex.subjects.PublishSubject<LifeCycleEvent> lifeCycleSubject = io.reactivex.subjects.PublishSubject.create();
	protected Context context;
	@BindView(R.id.iv_left)
	ImageView ivLeft;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.div_View)
	View divView;
	@BindView(R.id.layout_navigation)
	LinearLayout layoutNavigation;
	protected JGApplication application;
	protected LinearLayout contentLayout;
	/**
	 * Tag the loading dialog fragment is added under; showDialog uses it to find and remove the
	 * previous dialog.
	 */
	private static final String DIALOG_FRAGMENT = "dialog_fragment";
	/**
	 * Most recently shown loading dialog; it is null until showDialog is first called.
	 */
	private LoadingDialog loadingDialog;

	@LayoutRes
	protected abstract int getLayoutResId();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifeCycleSubject.onNext(LifeCycleEvent.CREATE);
		application = (JGApplication) getApplication();
		context = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Must run before the subclass layout is inflated, because it creates the contentLayout
		// that layout is attached to.
		initContentView();
		// With attachToRoot true, inflate returns contentLayout itself. setContentView therefore
		// receives the whole container, with the navigation bar on top and the subclass layout
		// beneath.
		View view = LayoutInflater.from(this).inflate(getLayoutResId(), contentLayout, true);
		setContentView(view);
		// Binding comes after both layouts are in the hierarchy, because the required ButterKnife
		// bindings fail if a view is missing.
		ButterKnife.bind(this);
		//设置顶部状态栏高度
		DensityUtil.setPaddingToView(this,layoutNavigation);
	}

	private void initContentView() {
		ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
		// Existing children of the content frame are cleared first so that the new container is
		// its only child.
		contentView.removeAllViews();
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(contentLayout);
		LayoutInflater.from(this).inflate(R.layout.layout_navigationbar, contentLayout, true);
	}

	/**
	 * Source retention means this annotation only lets tools check that callers pass one of the
	 * three visibility constants.
	 */
	@IntDef(value = {View.VISIBLE, View.INVISIBLE, View.GONE})
	@Retention(RetentionPolicy.SOURCE)
	public @interface VisibleType {

	}
	public void setNavigationTitle(CharSequence s) {
		tvTitle.setText(s);
	}

	protected void setNavigationTitle(@StringRes int resId) {
		tvTitle.setText(resId);
	}

	protected void setNavigationTitle(@StringRes int resId, @ColorRes int color) {
		tvTitle.setText(resId);
		tvTitle.setTextColor(ContextCompat.getColor(this, color));
	}

	protected void setNavigationTitle(final CharSequence s, @ColorRes int color) {
		tvTitle.setText(s);
		tvTitle.setTextColor(ContextCompat.getColor(this, color));
	}

	/**
	 * Every click handler set here reports false as the first argument, together with the clicked
	 * view.
	 */
	protected void setNavigationLeft(@NonNull final ResultCallback<View> callback) {
		checkCallbackNotNull(callback);
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onResult(false, view);
			}
		});
	}

	protected void setNavigationLeft(@DrawableRes int resId) {
		ivLeft.setImageResource(resId);
	}

	protected void setNavigationLeft(@DrawableRes int resId, @NonNull final ResultCallback<View> callback) {
		checkCallbackNotNull(callback);
		ivLeft.setImageResource(resId);
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onResult(false, view);
			}
		});
	}

	protected void setNavigationRight(CharSequence charSequence, @ColorRes int color) {
		tvRight.setText(charSequence);
		tvRight.setTextColor(ContextCompat.getColor(this, color));
	}

	protected void setNavigationRight(@NonNull final ResultCallback<View> callback) {
		checkCallbackNotNull(callback);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onResult(false, view);
			}
		});
	}

	protected void setNavigationLeftVisible(@VisibleType int visibleType) {
		ivLeft.setVisibility(visibleType);
	}

	protected void setNavigationRight(@StringRes int resId, @ColorRes int color, @NonNull final ResultCallback<View> callback) {
		checkCallbackNotNull(callback);
		tvRight.setText(resId);
		tvRight.setTextColor(ContextCompat.getColor(this, color));
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onResult(false, view);
			}
		});
	}

	protected void setNavigationRight(@StringRes int resId, @NonNull final ResultCallback<View> callback) {
		checkCallbackNotNull(callback);
		tvRight.setText(resId);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onResult(false, view);
			}
		});
	}

	/**
	 * Puts the icon on the right side of the text and clears any other compound drawables.
	 */
	protected void setNavigationRightIcon(@DrawableRes int resId, @NonNull final ResultCallback<View> callback) {
		checkCallbackNotNull(callback);
		tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callback.onResult(false, view);
			}
		});
	}

	protected void setNavigationDivColor(@ColorRes int res) {
		divView.setBackgroundColor(ContextCompat.getColor(this, res));
	}

	protected void setNavigationBarColor(@ColorRes int res) {
		layoutNavigation.setBackgroundColor(ContextCompat.getColor(this, res));
	}

	protected void hideNavigationLeft() {
		ivLeft.setVisibility(View.GONE);
	}

	protected void hideNavigationBar() {
		layoutNavigation.setVisibility(View.GONE);
	}


	/**
	 * Throws IllegalArgumentException for null, so a missing callback fails when the listener is
	 * set rather than when the view is clicked.
	 */
	private void checkCallbackNotNull(ResultCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callBack is null !");
		}
	}


	protected void showDialog(CharSequence message) {
		showDialog(message, true);
	}

	protected void showDialog(CharSequence message, boolean isCancelable) {
		showDialog(message, 0f, isCancelable);
	}

	/**
	 * Removes any earlier loading dialog by tag before showing a new one, so at most one is added
	 * under that tag. commitAllowingStateLoss lets the removal go through even after state has
	 * been saved. The shorter overloads default to no dimming and a cancelable dialog.
	 */
	protected void showDialog(CharSequence message, float dimAmount, boolean isCancelable) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(DIALOG_FRAGMENT);
		if (prev != null) {
			transaction.remove(prev);
			transaction.commitAllowingStateLoss();
		}
		loadingDialog = LoadingDialog.newInstance(message, dimAmount, isCancelable);
		loadingDialog.showDialog(getSupportFragmentManager(), DIALOG_FRAGMENT);
	}

	/**
	 * Hides only the dialog from the latest showDialog call and does nothing if none was shown.
	 */
	protected void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismissDialog();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		lifeCycleSubject.onNext(LifeCycleEvent.START);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsHelper.recordResume(this);
		lifeCycleSubject.onNext(LifeCycleEvent.RESUME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsHelper.recordPause(this);
		lifeCycleSubject.onNext(LifeCycleEvent.PAUSE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		lifeCycleSubject.onNext(LifeCycleEvent.STOP);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// DESTROY is emitted after super.onDestroy; BankCardsActivity pairs its requests with this
		// event.
		lifeCycleSubject.onNext(LifeCycleEvent.DESTROY);
	}
}
