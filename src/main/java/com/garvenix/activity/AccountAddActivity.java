/*
 * Collects a user's name, birthday, address, SSN and email to bind a payment account, then posts
 * them through BalanceService.regist. The birthday comes from a DatePopWindow shown at the bottom
 * of the screen, and the next button runs register(). register() accepts input only when every
 * field has text. It shows a loading dialog, which onCallback closes. On success the id in the
 * returned JSON is passed to BindCardActivity and this screen finishes. On failure the server's
 * message is shown as a toast.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AndroidBug5497Workaround;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.PasswordVisibilityMethod;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.popwindow.DatePopWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAddActivity extends BaseActivity {

    @BindView(R.id.edt_first_name)
    EditText edtFirstName;
    @BindView(R.id.edt_last_name)
    EditText edtLastName;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.edt_city)
    EditText edtCity;
    @BindView(R.id.edt_province)
    EditText edtProvince;
    @BindView(R.id.edt_postcode)
    EditText edtPostcode;
    @BindView(R.id.edt_SSN)
    EditText edtSSN;
    @BindView(R.id.edt_email)
    EditText edtEmail;

    /**
     * No extras are needed, because register() takes the user id from AppGlobals.
     */
    public static void open(Activity context) {
        context.startActivity(new Intent(context, AccountAddActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_add;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only constructed for its effect on this activity; the instance is not kept.
        new AndroidBug5497Workaround(this);

        setNavigationBarColor(R.color.W);
        setNavigationTitle("绑定支付账户");
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });
        edtProvince.setTransformationMethod(new PasswordVisibilityMethod(true));
    }

    /**
     * Both ids reach here through the debouncing listeners set up in the binding class; any other
     * id falls through the switch with no effect.
     */
    @OnClick({R.id.tv_birthday, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_birthday:
                DatePopWindow popWindow = new DatePopWindow(this);
                popWindow.setCallBack(new ResultCallback<String>() {
                    @Override
                    public void onResult(boolean success, String result) {
                        // TextUtils.isEmpty also covers null, so an empty or null result leaves
                        // the date already shown unchanged.
                        if (!TextUtils.isEmpty(result)) tvBirthday.setText(result);
                    }
                });
                // Anchored to the bottom of the window with zero x/y offsets; the clicked view
                // only supplies the window to attach to.
                popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_next:
                register();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first empty one, so the request goes
     * out only when all nine have text; only emptiness is tested, so e.g. a single space counts as
     * filled.
     */
    private void register() {
        if (TextUtils.isEmpty(edtFirstName.getText())) ToastUtil.showToast(this, "请填写名");
        else if (TextUtils.isEmpty(edtLastName.getText()))
            ToastUtil.showToast(this, "请填写姓");
        else if (TextUtils.isEmpty(tvBirthday.getText()))
            ToastUtil.showToast(this, "请选择生日");
        else if (TextUtils.isEmpty(edtAddress.getText()))
            ToastUtil.showToast(this, "请填写地址");
        else if (TextUtils.isEmpty(edtCity.getText()))
            ToastUtil.showToast(this, "请填写城市");
        else if (TextUtils.isEmpty(edtProvince.getText()))
            ToastUtil.showToast(this, "请填写州");
        else if (TextUtils.isEmpty(edtPostcode.getText()))
            ToastUtil.showToast(this, "请填写邮编");
        else if (TextUtils.isEmpty(edtSSN.getText()))
            ToastUtil.showToast(this, "请填写SSN");
        else if (TextUtils.isEmpty(edtEmail.getText()))
            ToastUtil.showToast(this, "请填写邮箱");
        else {
            // The dialog stays up until the observer's onCallback dismisses it.
            showDialog(getString(R.string.loading_new));
            HashMap<String, Object> map = new HashMap<>();
            // Every form value is sent as a String; user_id keeps whatever type AppGlobals.userId
            // has.
            map.put("user_id", AppGlobals.userId);
            map.put("first_name", edtFirstName.getText().toString());
            map.put("last_name", edtLastName.getText().toString());
            map.put("email", edtEmail.getText().toString());
            map.put("birthday", tvBirthday.getText().toString());
            map.put("postal_code", edtPostcode.getText().toString());
            map.put("address", edtAddress.getText().toString());
            map.put("city", edtCity.getText().toString());
            // The state is upper-cased with the default locale, e.g. "ca" is sent as "CA"; the
            // other fields are sent exactly as typed.
            map.put("state", edtProvince.getText().toString().toUpperCase());
            map.put("ssn", edtSSN.getText().toString());
            // The request is handed to NetUtils.subscribe4 together with lifeCycleSubject and the
            // DESTROY event, and its outcome arrives in the observer below.
            NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).regist(map), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                @Override
                public void onSuccess(String msg, Object data) {
                    // The payload is cast to String, so a payload of any other type throws
                    // ClassCastException here.
                    handleRegisterResult(msg, (String) data);
                }

                @Override
                public void onCallback() {
                    // Qualified with the outer class because the call sits inside the anonymous
                    // observer.
                    AccountAddActivity.this.dismissDialog();
                }

                // optString returns "" when the JSON has no id, so BindCardActivity still opens in
                // that case, with an empty id.
                public void handleRegisterResult(String msg, String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        BindCardActivity.openWithId(AccountAddActivity.this, object.optString("id"), true);
                        // Finishing after the launch takes this form off the back stack, so going
                        // back from BindCardActivity skips it.
                        AccountAddActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int statusCode, String msg) {
                    // The message comes from the failed request and is shown with the observer's
                    // context.
                    ToastUtil.showToast(getContext(), msg);
                }
            });
        }
    }
}
