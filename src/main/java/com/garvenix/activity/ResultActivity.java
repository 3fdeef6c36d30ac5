/*
 * Shows a one-screen outcome page whose title, headline, icon and description are chosen from an
 * integer type carried in the launching intent. openWithType puts the type in as an extra, and
 * onCreate reads it back after the base class has run its setup, then fills in the bound views. A
 * right-hand navigation action closes the screen, and one type also sends a local broadcast.
 */
package com.garvenix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.util.ResultCallback;

public class ResultActivity extends BaseActivity {

    /**
     * Intent extra key that both openWithType and onCreate use; if they disagree, the type never
     * arrives and onCreate falls to its default branch.
     */
    private static final String ARG_TYPE = "type";

    @BindView(R.id.iv_result)
    ImageView ivResult;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_result_desc)
    TextView tvResultDesc;

    /**
     * Adds no intent flags, so the started screen lands on the task of the given context.
     */
    public static void openWithType(Context context, int type) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra(ARG_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before anything else here so the base class setup is in place before the navigation
        // bar and bound views below are used.
        super.onCreate(savedInstanceState);
        application.pushOneActivity(this);
        hideNavigationLeft();
        setNavigationBarColor(R.color.W);
        // The callback ignores both its flag and its view and just closes the screen.
        setNavigationRight(R.string.complete, R.color.V, new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View view) {
                finish();
            }
        });
        // A missing extra reads as -1 and hits default, which leaves the views as the layout
        // defines them; openWithType(ctx, 3), for example, takes case 3.
        switch (getIntent().getIntExtra(ARG_TYPE, -1)) {
            case 0:
                setNavigationTitle("兑换结果");
                tvResult.setText("兑换成功");
                ivResult.setImageResource(R.mipmap.icon_result_ok);
                tvResultDesc.setText("预计三个工作日到账");
                break;
            case 1:
                setNavigationTitle("提现结果");
                tvResult.setText("提现成功");
                ivResult.setImageResource(R.mipmap.icon_result_ok);
                tvResultDesc.setText("预计三个工作日到账");
                break;
            case 2:
                setNavigationTitle("提现结果");
                tvResult.setText("提现成功");
                ivResult.setImageResource(R.mipmap.icon_result_ok);
                tvResultDesc.setText("预计三个工作日到账");
                break;
            case 3:
                setNavigationTitle("充值结果");
                tvResult.setText("充值成功");
                ivResult.setImageResource(R.mipmap.icon_result_ok);
                tvResultDesc.setText("预计三个工作日到账");
                break;
            case 4:
                setNavigationTitle("注册结果");
                tvResult.setText("注册成功");
                ivResult.setImageResource(R.mipmap.icon_result_ok);
                // This branch sets no description text and sends a local broadcast with the action
                // "action_refresh_balance", which only reaches receivers registered in this
                // process through LocalBroadcastManager.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_refresh_balance"));
                break;
            default:
                break;
        }
    }
}
