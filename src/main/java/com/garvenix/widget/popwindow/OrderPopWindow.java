/*
 * Shows a full-screen order sheet whose text fields are filled from a JSONObject by setData(). The
 * share and collection icons pass the tapped View to the ResultCallback and leave the sheet open.
 * The pay button and the ll_layout area close the sheet. setIcon() lets the caller swap the
 * collection icon, for instance after its state changes.
 */
package com.garvenix.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;

import org.json.JSONObject;

public class OrderPopWindow extends BasePopWindow implements View.OnClickListener {

    ImageView ivCollection;
    ImageView ivShare;
    Button btnPay;
    TextView tvTitle;
    TextView tvDiscountInfo;
    TextView tvCostDesc;
    TextView tvRefundTitle;
    TextView tvPayCount;

    /**
     * The clicked view is passed back, so the receiver can tell share from collection by its id.
     */
    private ResultCallback<View> callBack;

    public OrderPopWindow(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.style_pop_anim);
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_order_popwindow, null);
        ivCollection = (ImageView) view.findViewById(R.id.iv_collection);
        ivShare = (ImageView) view.findViewById(R.id.iv_share);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDiscountInfo = (TextView) view.findViewById(R.id.tv_discount_info);
        tvCostDesc = (TextView) view.findViewById(R.id.tv_cost_desc);
        tvRefundTitle = (TextView) view.findViewById(R.id.tv_refund_title);
        tvPayCount = (TextView) view.findViewById(R.id.tv_pay_count);
        btnPay = (Button) view.findViewById(R.id.btn_pay);

        view.findViewById(R.id.ll_layout).setOnClickListener(this);
        ivCollection.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_share:
                // The sheet stays open after share and collection so the caller can act on the
                // view it receives.
                callBack.onResult(false, v);
                break;
            case R.id.ll_layout:
                dismiss();
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.iv_collection:
                callBack.onResult(false, v);
                break;
            // The pay button only closes the sheet; it does not call the callback.
            case R.id.btn_pay:
                dismiss();
                break;
        }
    }

    public void setCallBack(ResultCallback<View> callBack) {
        this.callBack = callBack;
    }

    /**
     * optString gives "" for a missing key, so absent fields leave empty labels instead of
     * throwing.
     */
    public void setData(JSONObject json) {
        tvTitle.setText(json.optString("title"));
        tvDiscountInfo.setText(json.optString("attractions"));
        tvCostDesc.setText(json.optString("cost_description"));
        tvRefundTitle.setText(json.optString("refund"));
        // The price is shown with "$" in front, so a "price" of "25" displays as "$25", and a
        // missing price displays as just "$".
        tvPayCount.setText(String.format("%s%s", "$", json.optString("price")));
        // collect_status 0, or a missing key since optInt then returns 0, shows the plain icon;
        // any other value shows the clicked icon.
        ivCollection.setImageResource(json.optInt("collect_status") == 0 ? R.mipmap.icon_collection : R.mipmap.icon_collection_click);
    }

    public void setIcon(int id) {
        // This replaces only the image, not any stored status; a later setData() call will set it
        // again from the JSON.
        ivCollection.setImageResource(id);
    }

}
