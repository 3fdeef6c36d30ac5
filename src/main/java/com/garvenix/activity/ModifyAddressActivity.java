/*
 * Adds or edits one delivery address and hands the saved address back to the caller. open starts
 * the screen for a result, passing an AddressBean to edit or null to add one. onCreate prefills
 * the three fields and keeps address_id when editing. saveAddress checks that all fields are
 * filled and posts them with address_id. On success it returns an AddressBean built from the field
 * text and the server's address_id as the "data" extra.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.bean.AddressBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.UserService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAddressActivity extends BaseActivity {


    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    /**
     * Stays null when adding; copied from the passed address when editing and sent unchanged with
     * the save request.
     */
    private String address_id;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_address;
    }

    /**
     * The address travels as a Parcelable extra under "address", the key onCreate reads back.
     */
    public static void open(Activity context, AddressBean address, int requestCode) {
        context.startActivityForResult(new Intent(context, ModifyAddressActivity.class)
                .putExtra("address", address), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddressBean address = getIntent().getParcelableExtra("address");
        // The title and the prefill depend only on whether an address was passed.
        if (address != null) {
            setNavigationTitle("修改收货地址");
            edtName.setText(address.getReceiver());
            edtPhone.setText(address.getTel());
            edtAddress.setText(address.getAddress());
            address_id = address.getAddress_id();
        } else {
            setNavigationTitle("添加收货地址");
        }
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View data) {
                finish();
            }
        });
        DensityUtil.StatusBarLightMode(this);
        setNavigationBarColor(R.color.W);

    }

    /**
     * Fields are checked in the order name, phone, address; the first empty one shows a toast and
     * nothing is sent.
     */
    public void saveAddress(View view) {
        if (TextUtils.isEmpty(edtName.getText())) {
            ToastUtil.showToast(this, "请填写姓名");
        } else if (TextUtils.isEmpty(edtPhone.getText())) {
            ToastUtil.showToast(this, "请填写手机号码");
        } else if (TextUtils.isEmpty(edtAddress.getText())) {
            ToastUtil.showToast(this, "请填写收货地址");
        } else {
            // The dialog is closed in onCallback.
            showDialog(getString(R.string.post_data));
            NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).saveAddress(
                    address_id, AppGlobals.userId, edtName.getText().toString(),
                    edtPhone.getText().toString(), edtAddress.getText().toString()),
                    lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
                        @Override
                        public void onSuccess(String message, Object result) {
                            handleSaveResult(message, (String) result);
                        }

                        @Override
                        public void onFail(int status, String errorMsg) {
                            ToastUtil.showToast(ModifyAddressActivity.this.context, errorMsg);
                        }

                        @Override
                        public void onCallback() {
                            ModifyAddressActivity.this.dismissDialog();
                        }

                        public void handleSaveResult(String message, String result) {
                            // The result must be a JSON string; if parsing fails, the stack trace
                            // is printed, no result is set and the screen stays open.
                            try {
                                JSONObject object = new JSONObject(result);
                                // The server message is shown before the screen closes.
                                ToastUtil.showToast(ModifyAddressActivity.this.context, message);
                                AddressBean addressBean = new AddressBean();
                                addressBean.setAddress(edtAddress.getText().toString());
                                addressBean.setReceiver(edtName.getText().toString());
                                addressBean.setTel(edtPhone.getText().toString());
                                // The id comes from the response, not from address_id, so a newly
                                // added address returns with the id the server assigned.
                                addressBean.setAddress_id(object.optString("address_id"));
                                // The caller gets the rebuilt address under "data" with RESULT_OK.
                                setResult(RESULT_OK, new Intent().putExtra("data", addressBean));
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
