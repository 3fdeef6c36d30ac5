/*
 * Lets a user submit corrected coordinates, names and address for a food or travel entry
 * identified by the "shop_id" extra. The extras prefill the fields, and pickLocation can refill
 * location and address from a map place picker via onActivityResult. postData requires a location,
 * then sends all fields to FoodService when type is 0 and to TravelService otherwise.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.net.ApiClient;
import com.garvenix.net.ErrorObserver;
import com.garvenix.net.FoodService;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.net.TravelService;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.MapHelper;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ModifyShopActivity extends BaseActivity {

    private static final String ARG_SHOP_ID = "shop_id";
    private static final String ARG_LAT_LNG = "lat_lng";
    private static final String ARG_SHOP_NAME = "shop_name";
    private static final String ARG_SHOP_NAME_EN = "shop_name_en";
    private static final String ARG_SHOP_ADDRESS = "shop_address";
    private static final String ARG_TYPE = "type";
    @BindView(R.id.edt_location)
    TextView edtLocation;
    @BindView(R.id.edt_shop_name)
    EditText edtShopName;
    @BindView(R.id.edt_shop_name_en)
    EditText edtShopNameEn;
    @BindView(R.id.edt_shop_address)
    TextView edtShopAddress;

    /**
     * lanLng is shown as-is in the location field; type 0 selects the food endpoint and any other
     * value the travel one.
     */
    public static void start(Context context, String shopId, String lanLng,
                             String shopName, String shopNameEn, String shopAddress, int type) {
        Intent intent = new Intent(context, ModifyShopActivity.class);
        intent.putExtra(ARG_SHOP_ID, shopId);
        intent.putExtra(ARG_LAT_LNG, lanLng);
        intent.putExtra(ARG_SHOP_NAME, shopName);
        intent.putExtra(ARG_SHOP_NAME_EN, shopNameEn);
        intent.putExtra(ARG_SHOP_ADDRESS, shopAddress);
        intent.putExtra(ARG_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_shop;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle("补充和修正", R.color.W);
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View view) {
                finish();
            }
        });
        // Each extra is passed through "%s" before display, so the fields always receive a String.
        edtLocation.setText(String.format("%s", getIntent().getStringExtra(ARG_LAT_LNG)));
        edtShopName.setText(String.format("%s", getIntent().getStringExtra(ARG_SHOP_NAME)));
        edtShopNameEn.setText(String.format("%s", getIntent().getStringExtra(ARG_SHOP_NAME_EN)));
        edtShopAddress.setText(String.format("%s", getIntent().getStringExtra(ARG_SHOP_ADDRESS)));
    }

    /**
     * Takes a View so it can serve as a click handler; only an empty location blocks submission,
     * while names and address may be blank.
     */
    public void postData(View view) {
        if (TextUtils.isEmpty(edtLocation.getText())) {
            ToastUtil.showToast(this, "经纬度不能为空!");
            return;
        }
        showDialog("提交审核中...");
        // Sized for the six entries put below: capacity 6 rounds up to a table of 8 with threshold
        // 6, so no resize happens.
        HashMap<String, Object> map = new HashMap<>(6);
        int type = getIntent().getIntExtra(ARG_TYPE, 0);
        // The id key follows the endpoint: "food_id" for type 0, "travel_id" otherwise, read with
        // the same default of 0 as start's convention.
        map.put(type == 0 ? "food_id"
                : "travel_id", getIntent().getStringExtra(ARG_SHOP_ID));
        map.put("location", edtLocation.getText().toString());
        map.put("title", edtShopName.getText().toString());
        map.put("title_en", edtShopNameEn.getText().toString());
        map.put("address", edtShopAddress.getText().toString());
        map.put("user_id", AppGlobals.userId);
        // Both update calls share one observer; onCallback closes the dialog opened above, and
        // success toasts then finishes without a result.
        NetUtils.subscribe3(type == 0
                        ? ApiClient.getInstance().create(FoodService.class).update(map)
                        : ApiClient.getInstance().create(TravelService.class).update(map),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new ErrorObserver<List<String>>(this) {
            @Override
            public void onCallback() {
                dismissDialog();
            }

            @Override
            public void onSuccess(String message, List<String> data) {
                ToastUtil.showToast(context, "提交成功!");
                finish();
            }

            @Override
            public void onFail(int errorCode, String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    /**
     * The chosen place comes back through onActivityResult below.
     */
    public void pickLocation(View view) {
        MapHelper.openPlacePicker(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null array means this result was not a place pick to use; otherwise index 1 fills
        // location and index 0 fills address.
        String[] places = MapHelper.getPlaceFromResult(this, requestCode, resultCode, data);
        if (places != null) {
            edtLocation.setText(String.format("%s", places[1]));
            edtShopAddress.setText(String.format("%s", places[0]));
        }
    }
}
