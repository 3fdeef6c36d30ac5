/*
 * Connects BindCardActivity's annotated fields to the views in its layout and routes clicks on the
 * bank-type label and the Next button to its onClick. Each view is looked up as required and cast
 * to the field's type, and the two clickable ones get debouncing listeners. Their view references
 * are kept so unbind can detach those listeners and clear every field.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class BindCardActivity_ViewBinding<T extends BindCardActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Held only so unbind can remove the click listener, as is btnNextView below.
   */
  private View tvBankView;

  private View btnNextView;

  @UiThread
  public BindCardActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that failure.
    target.tvBank = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'onClick'"), R.id.tv_bank, "field 'tvBank'", TextView.class);
    tvBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtCardOwner = Utils.findRequiredViewAsType(source, R.id.edt_card_owner, "field 'edtCardOwner'", EditText.class);
    target.edtCardRouting = Utils.findRequiredViewAsType(source, R.id.edt_card_routing, "field 'edtCardRouting'", EditText.class);
    target.edtCardNumber = Utils.findRequiredViewAsType(source, R.id.edt_card_number, "field 'edtCardNumber'", EditText.class);
    target.btnNext = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'"), R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), so the field clearing below still has the
    // activity reference.
    T target = this.target;
    super.unbind();

    target.tvBank = null;
    target.edtCardOwner = null;
    target.edtCardRouting = null;
    target.edtCardNumber = null;
    target.btnNext = null;

    tvBankView.setOnClickListener(null);
    tvBankView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
