/*
 * Binds the logout button and cache text view of MySettingsActivity and attaches a debouncing
 * click listener to five views, all of which call its onViewClicked. The two bound views are found
 * once untyped, then cast for their fields. Profile, help and about are looked up only for their
 * listeners. Each clickable view is kept privately so unbind can detach it.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class MySettingsActivity_ViewBinding<T extends MySettingsActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * These five fields exist only so unbind can clear the listeners on the same views it attached
   * them to.
   */
  private View viewBtnLogout;

  private View viewTvClear;

  private View viewTvProfile;

  private View viewTvHelper;

  private View viewTvAbout;

  @UiThread
  public MySettingsActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // A single lookup serves both the typed field and the listener; the untyped view is the one
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onViewClicked'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    viewTvClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three rows have no field on the activity; a missing id still fails at bind time
    // because the lookup is required.
    view = Utils.findRequiredView(source, R.id.tv_profile, "method 'onViewClicked'");
    viewTvProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_helper, "method 'onViewClicked'");
    viewTvHelper = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    viewTvAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured before super.unbind, so the field clears below use this local rather than
    // this.target.
    T target = this.target;
    super.unbind();

    target.btnLogout = null;
    target.tvClear = null;

    // Listeners are removed before the references are dropped; calling unbind again would
    // dereference the now null fields.
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewTvClear.setOnClickListener(null);
    viewTvClear = null;
    viewTvProfile.setOnClickListener(null);
    viewTvProfile = null;
    viewTvHelper.setOnClickListener(null);
    viewTvHelper = null;
    viewTvAbout.setOnClickListener(null);
    viewTvAbout = null;
  }
}
