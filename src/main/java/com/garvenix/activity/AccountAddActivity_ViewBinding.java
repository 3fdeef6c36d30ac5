/*
 * Assigns AccountAddActivity's nine input fields from the source layout and sends clicks on the
 * birthday field and the next button to target.onClick through debouncing listeners. The two
 * clickable views are kept in fields so unbind can detach their listeners. Unbind then nulls every
 * field reference on the target.
 */
package com.garvenix.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenix.R;

public class AccountAddActivity_ViewBinding<T extends AccountAddActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View tvBirthdayView;
  private View btnNextView;

  @UiThread
  public AccountAddActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'edtLastName'", EditText.class);
    // One lookup serves both the tvBirthday field and its click binding, so the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'onClick'");
    // castView throws, naming the field, if the view found for tv_birthday is not a TextView.
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayView = view;
    // The debouncing listener filters out rapid repeat taps, so one tap opens one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edtCity'", EditText.class);
    target.edtProvince = Utils.findRequiredViewAsType(source, R.id.edt_province, "field 'edtProvince'", EditText.class);
    target.edtPostcode = Utils.findRequiredViewAsType(source, R.id.edt_postcode, "field 'edtPostcode'", EditText.class);
    target.edtSSN = Utils.findRequiredViewAsType(source, R.id.edt_SSN, "field 'edtSSN'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    // The next button has no field on the target; only its click is bound, so the description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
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

    target.edtFirstName = null;
    target.edtLastName = null;
    target.tvBirthday = null;
    target.edtAddress = null;
    target.edtCity = null;
    target.edtProvince = null;
    target.edtPostcode = null;
    target.edtSSN = null;
    target.edtEmail = null;

    // Removing the listeners breaks the link from the views back to the target held by the
    // anonymous listener classes.
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
