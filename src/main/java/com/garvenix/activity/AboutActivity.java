package com.garvenix.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenix.R;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.ResultCallback;

import java.util.Calendar;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.tv_service_tel)
    TextView tvServiceTel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavigationTitle(R.string.about_us, R.color.W);
        // The back button only closes this screen; the callback ignores its success flag and view.
        setNavigationLeft(R.mipmap.food_icon_return, new ResultCallback<View>() {
            @Override
            public void onResult(boolean success, View result) {
                finish();
            }
        });

        try {
            // Flag 0 asks only for basic package info; if the lookup throws, the trace is printed
            // and tvVersion keeps whatever text the layout gave it.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            // The version name gets a "V." prefix, e.g. versionName "1.2" is shown as "V.1.2".
            tvVersion.setText(String.format("%s%s", "V.", version));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The year is read once, when the screen is created, from the device clock.
        tvCopyright.setText("Copyright@" + Calendar.getInstance().get(Calendar.YEAR) + "  AppSite.example ALL Rights Reserved");
        tvServiceTel.setText("客服电话：555-010-0199");
    }

    /**
     * The View argument is unused; the number passed here must be kept in step with the text set
     * on tvServiceTel.
     */
    public void tel(View view){
        CommonUtils.tel(this, "555-010-0199");
    }
}
