/*
 * Binds the publish screen's form views to a PublishActivity and forwards taps on six of them to
 * its onClick(View) handler. The constructor looks up each required view and assigns the typed
 * ones to the activity's fields. For clickable views it also stores the view privately and
 * attaches a debouncing listener, and the handler tells them apart by the tapped view it receives.
 * unbind() clears the eleven fields, detaches the six listeners and drops the stored views.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;
import com.garvenix.widget.ClearEditText;

/**
 * Desc:发布信息页
 */

public class PublishActivity_ViewBinding<T extends PublishActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * These views are kept only so unbind() can remove their listeners. All but refreshView also
     * back an activity field.
     */
    private View locationView;
    private View priceView;
    private View categoryView;
    private View msgView;
    private View publishButtonView;
    private View refreshView;

    @UiThread
    public PublishActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // Plain fields fail fast, with the quoted field name, if the layout lacks the id or the
        // view has another type.
        target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        // The location, price, category and message text views are both fields and click sources.
        // Each is found once, cast for its field, then wired.
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
        target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'onClick'");
        target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        priceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onClick'");
        target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
        categoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tvMsg' and method 'onClick'");
        target.tvMsg = Utils.castView(view, R.id.tv_msg, "field 'tvMsg'", TextView.class);
        msgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDollar = Utils.findRequiredViewAsType(source, R.id.tv_dollar, "field 'tvDollar'", TextView.class);
        // edtTel is typed as the app's ClearEditText, so the layout must declare that class at
        // this id or the cast fails.
        target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", ClearEditText.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ScrollView.class);
        // The publish button uses the same debounced handler, so rapid repeat taps on it are
        // dropped.
        view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onClick'");
        target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
        publishButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The refresh text has no field and is bound here only as a click source.
        view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read before the base unbind so that the same activity's fields are cleared
        // below.
        T target = (T) this.target;

        super.unbind();

        target.edtTitle = null;
        target.edtContent = null;
        target.rvPhoto = null;
        target.tvLocation = null;
        target.tvPrice = null;
        target.tvCategory = null;
        target.tvMsg = null;
        target.tvDollar = null;
        target.edtTel = null;
        target.rootLayout = null;
        target.btnPublish = null;

        // Detaching the listeners means the views no longer reference the activity. This needs
        // every stored view still set, so unbind follows a completed constructor and runs once.
        locationView.setOnClickListener(null);
        locationView = null;
        priceView.setOnClickListener(null);
        priceView = null;
        categoryView.setOnClickListener(null);
        categoryView = null;
        msgView.setOnClickListener(null);
        msgView = null;
        publishButtonView.setOnClickListener(null);
        publishButtonView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
