/*
 * Binds FeedBackActivity's report, name and phone EditText fields and its RecyclerView by id,
 * using ButterKnife's required lookups, which throw when a view is absent. It routes btn_submit
 * clicks through a debounced listener to target.onClick, keeping that view only in btnSubmitView.
 * unbind clears the fields and detaches the listener.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> extends BaseActivity_ViewBinding<T> {
  private View btnSubmitView;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.editReport = Utils.findRequiredViewAsType(source, R.id.edit_report, "field 'editReport'", EditText.class);
    target.rvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'rvReport'", RecyclerView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied before super.unbind so the local target is the one whose fields are cleared.
    T target = this.target;
    super.unbind();

    target.editReport = null;
    target.rvReport = null;
    target.edtName = null;
    target.edtTel = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
