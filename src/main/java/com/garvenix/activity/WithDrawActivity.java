/*
 * Shows one of four money screens, chosen by the type of the WithDrawBean passed in as the "data"
 * parcelable extra. Type 0 loads BuyIntegralFragment, while types 1, 2 and 3 all load
 * WithDrawFragment with the same bean and differ here only in the title. Each fragment receives
 * the whole bean through newInstance. With no bean, or with any other type, neither a title nor a
 * fragment is set, and the area below the navigation bar stays empty.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.garvenix.R;
import com.garvenix.bean.WithDrawBean;
import com.garvenix.fragment.BuyIntegralFragment;
import com.garvenix.fragment.WithDrawFragment;
import com.garvenix.util.ResultCallback;

/**
 * 积分兑换、佣金/余额提现及充值
 */
public class WithDrawActivity extends BaseActivity {

    public static void openWithDraw(Context context, WithDrawBean data) {
        // The bean is carried under "data", the same key onCreate reads back.
        context.startActivity(new Intent(context, WithDrawActivity.class)
                .putExtra("data", data));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.W);
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean iconMode, View view) {
                finish();
            }
        });
        // The value is null when the activity is started without the "data" extra.
        WithDrawBean data = getIntent().getParcelableExtra("data");
        if (data != null) {
            switch (data.getType()) {
                case 0:
                    setNavigationTitle("兑换积分");
                    // replace is used rather than add, so if onCreate runs again after recreation,
                    // the restored fragment in layout_container is swapped out instead of stacked.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.layout_container, BuyIntegralFragment.newInstance(data))
                            .commit();
                    break;
                case 1:
                    setNavigationTitle("佣金提现");
                    // Types 1, 2 and 3 differ only in the title here; anything else that
                    // distinguishes them has to come from the bean passed to the fragment.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.layout_container, WithDrawFragment.newInstance(data))
                            .commit();
                    break;
                case 2:
                    setNavigationTitle("余额提现");
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.layout_container, WithDrawFragment.newInstance(data))
                            .commit();
                    break;
                case 3:
                    setNavigationTitle("充值");
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.layout_container, WithDrawFragment.newInstance(data))
                            .commit();
                    break;
            }
        }
    }
}
