/*
 * Hosts the pay-password screens in one container and swaps fragments by step number. openWithType
 * passes the starting step as "type" and a flag as "isFirst". onCreate feeds the starting step to
 * onChange, which replaces the container with the matching fragment and pushes every change onto
 * the back stack. Since the activity is a ValueChange<PayPwdStep>, anything holding it as one can
 * move to another step. The back arrow and the system back key both go through onBack, which
 * unwinds that stack and closes the activity once only the first screen remains.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garvenix.R;
import com.garvenix.bean.PayPwdStep;
import com.garvenix.fragment.ForgetPayPwdFragment;
import com.garvenix.fragment.ModifyPayPwdFragment;
import com.garvenix.fragment.PayPwdFragment;
import com.garvenix.fragment.PaySettingFragment;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ValueChange;

public class PaySettingActivity extends BaseActivity implements ValueChange<PayPwdStep> {


    /**
     * Both extras are read later: "type" once in onCreate to choose the first step, and "isFirst"
     * only when step 3 builds its fragment.
     */
    public static void openWithType(Context context, int type, boolean isFirst) {
        context.startActivity(new Intent(context, PaySettingActivity.class)
                .putExtra("type", type)
                .putExtra("isFirst", isFirst)
        );
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_setting;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.W);

        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean confirmed, View value) {
                onBack();
            }
        });

        // A missing "type" extra defaults to 0, so the pay setting screen is shown; the step value
        // is null because nothing has produced one yet.
        onChange(new PayPwdStep(getIntent().getIntExtra("type", 0), null));
    }


    private void onBack() {
        // The count is compared with 1 because even the first screen was added to the back stack.
        // For example, opening with type 0 and then moving to step 1 gives two entries, so one
        // back press pops to the setting screen and the next finishes the activity instead of
        // leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            finish();

    }


    @Override
    public void onBackPressed() {
        onBack();
    }


    @Override
    public void onChange(PayPwdStep payPwdStep) {
        switch (payPwdStep.getStep()) {
            // Pay Setting
            case 0:
                setNavigationTitle("支付管理", R.color.B);

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.layout_container, PaySettingFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;

            // Modify Pay Password
            case 1:
                setNavigationTitle("修改支付密码", R.color.B);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
                        .replace(R.id.layout_container, ModifyPayPwdFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;

            // Forget Pay Password
            case 2:
                setNavigationTitle("忘记支付密码", R.color.B);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
                        .replace(R.id.layout_container, ForgetPayPwdFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;

            // Set Pay Password
            case 3:
                setNavigationTitle("设置支付密码", R.color.B);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter, R.anim.fragment_exit)
                        .replace(R.id.layout_container, PayPwdFragment.newInstance(getIntent().getBooleanExtra("isFirst", false), payPwdStep.getValue()))
                        .addToBackStack(null)
                        .commit();
                break;

            // Any step outside 0 to 3 closes the activity, including a "type" extra with such a
            // value.
            default:
                finish();
                break;
        }
    }
}
