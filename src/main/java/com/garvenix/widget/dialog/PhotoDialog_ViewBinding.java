/*
 * Wires a PhotoDialog, or a subclass, to its inflated layout. For each of the album, camera and
 * cancel text views it finds the required view and casts it into the dialog's field. It then
 * attaches a debouncing listener that passes the clicked view to onClick, so the dialog can switch
 * on its id. The three views are also held here so unbind can detach those listeners. unbind nulls
 * the fields, removes the listeners and clears target last, so a second call throws
 * IllegalStateException.
 */
package com.garvenix.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class PhotoDialog_ViewBinding<T extends PhotoDialog> implements Unbinder {
  protected T target;

  private View viewTvAlbum;

  private View viewTvCamrea;

  private View viewTvCancel;

  @UiThread
  public PhotoDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and castView then checks the class, so a layout
    // mismatch surfaces at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_album, "field 'tvAlbum' and method 'onClick'");
    target.tvAlbum = Utils.castView(view, R.id.tv_album, "field 'tvAlbum'", TextView.class);
    viewTvAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camrea, "field 'tvCamrea' and method 'onClick'");
    target.tvCamrea = Utils.castView(view, R.id.tv_camrea, "field 'tvCamrea'", TextView.class);
    viewTvCamrea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses overriding unbind must call this so these three bindings are released.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAlbum = null;
    target.tvCamrea = null;
    target.tvCancel = null;

    viewTvAlbum.setOnClickListener(null);
    viewTvAlbum = null;
    viewTvCamrea.setOnClickListener(null);
    viewTvCamrea = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
