/*
 * Connects EditPwdActivity's views to its fields after the layout is inflated, and undoes that on
 * unbind. The constructor looks up each required view by id and assigns the EditText, Button,
 * LinearLayout and TextView fields. It also wires btn_ok to target.onClick through a debounced
 * listener and keeps the button in btnOkView. unbind clears those fields and uses btnOkView to
 * remove the listener.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class EditPwdActivity_ViewBinding<T extends EditPwdActivity> extends BaseActivity_ViewBinding<T> {
  private View btnOkView;

  @UiThread
  public EditPwdActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.edtOldPwd = Utils.findRequiredViewAsType(source, R.id.edt_old_pwd, "field 'edtOldPwd'", EditText.class);
    target.edtNewPwd = Utils.findRequiredViewAsType(source, R.id.edt_new_pwd, "field 'edtNewPwd'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'layoutPwd'", LinearLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is copied to a local before super.unbind runs, and the field clearing below uses that
    // local.
    T target = this.target;
    super.unbind();

    target.edtOldPwd = null;
    target.edtNewPwd = null;
    target.btnOk = null;
    target.layoutPwd = null;
    target.tvLabel = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
