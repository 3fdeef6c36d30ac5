/*
 * A single-purpose editor for either the nickname or the gender, chosen by the "type" extra: 1
 * shows the name box and 2 the boy/girl picker. start() opens it for a result. Save returns the
 * trimmed name with result code 201 or the gender "1"/"2" with result code 202, each under "data".
 * The left button finishes without setting a result. With any other type neither layout's
 * visibility is changed and save just finishes.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.ClearEditText;

public class EditProfileActivity extends BaseActivity {
    @BindView(R.id.edit_name)
    ClearEditText editName;
    @BindView(R.id.layout_user_name)
    LinearLayout layoutUserName;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.layout_gender)
    LinearLayout layoutGender;
    /**
     * Read from the "type" extra, defaulting to 0; every branch in onCreate and in save depends on
     * it.
     */
    int type;
    /**
     * Defaults to "2" and becomes "1" when the passed value is anything other than "2".
     */
    String gender = "2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationTitle(getIntent().getStringExtra("title"));
        DensityUtil.StatusBarLightMode(this);
        setNavigationBarColor(R.color.W);
        type = getIntent().getIntExtra("type", 0);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View value) {
                finish();
            }
        });
        if (type == 1) {
            layoutUserName.setVisibility(View.VISIBLE);
            layoutGender.setVisibility(View.GONE);
            // A null or empty "data" extra leaves the edit box empty.
            editName.setText(String.format("%s", TextUtils.isEmpty(getIntent().getStringExtra("data")) ? "" : getIntent().getStringExtra("data")));
        } else if (type == 2) {
            layoutGender.setVisibility(View.VISIBLE);
            layoutUserName.setVisibility(View.GONE);
            // Calling equals on the constant copes with a null extra. Any value but "2", null
            // included, preselects boy.
            if ("2".equals(getIntent().getStringExtra("data"))) {
                tvGirl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                tvBoy.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                gender = "1";
                tvBoy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                tvGirl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // Save returns the gender currently held in the field, so a tap on boy or girl changes the
        // result only once save is pressed.
        setNavigationRight(R.string.save, new ResultCallback<View>() {
            @Override
            public void onResult(boolean isSuccess, View value) {
                if (type == 1) {
                    String name = editName.getText().toString().trim();
                    // A blank or whitespace-only name shows a toast and keeps the screen open.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.showToastRes(context, R.string.input_username);
                        return;
                    } else {
                        setResult(201, new Intent().putExtra("data", name));
                    }
                } else if (type == 2) {
                    setResult(202, new Intent().putExtra("data", gender));
                }
                finish();
            }
        });
    }

    /**
     * Puts the three extras that onCreate reads; requestCode is handed back to the caller's
     * onActivityResult.
     */
    public static void start(Activity activity, String data, String title, int type, int requestCode) {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_profile;
    }


    /**
     * Moves the checkmark to the tapped label and updates gender to match; both labels are kept
     * mutually exclusive.
     */
    @OnClick({R.id.tv_boy, R.id.tv_girl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_boy:
                gender = "1";
                tvBoy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                tvGirl.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case R.id.tv_girl:
                gender = "2";
                tvGirl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.my_gender_choose, 0);
                tvBoy.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
        }
    }
}
