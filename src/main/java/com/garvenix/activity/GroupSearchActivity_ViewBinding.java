/*
 * Connects GroupSearchActivity's view fields to its layout and sends taps on the search field and
 * back button to its onClick through DebouncingOnClickListener. unbind clears the three fields and
 * detaches both listeners, so the views no longer point back to the activity.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class GroupSearchActivity_ViewBinding<T extends GroupSearchActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the search field's click listener; ivBackView does the same for the
   * back button.
   */
  private View edtSearchView;

  private View ivBackView;

  @UiThread
  public GroupSearchActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws with this field and method description if the layout lacks the view,
    // so a missing id shows up at bind time.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'onClick'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", TextView.class);
    edtSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    // The back button has no field in the activity and is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    // Nulling the fields drops the activity's references to the views after unbind.
    target.edtSearch = null;
    target.rvGroup = null;
    target.layoutRoot = null;

    edtSearchView.setOnClickListener(null);
    edtSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
