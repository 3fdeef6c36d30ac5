/*
 * Hosts a message list for one category chosen by the "msg_type" extra: 1 and 2 show MsgFragment,
 * 3 shows NoticeFragment. onChange keeps the latest PushBean it is given. Both the navigation back
 * button and the system back key return it, with the type, as RESULT_OK when one arrived.
 */
package com.garvenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garvenix.R;
import com.garvenix.bean.PushBean;
import com.garvenix.fragment.MsgFragment;
import com.garvenix.fragment.NoticeFragment;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ValueChange;

public class MsgActivity extends BaseActivity implements ValueChange<PushBean> {
    private static final String ARG_MSG_TYPE = "msg_type";
    /**
     * Stays null until onChange is called; while null, closing sets no result.
     */
    private PushBean pushBean;
    private int msgType;

    public static void open(Fragment fragment, int msgType, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MsgActivity.class)
                .putExtra(ARG_MSG_TYPE, msgType), requestCode);
    }

    public static void open(Activity activity, int msgType, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MsgActivity.class)
                .putExtra(ARG_MSG_TYPE, msgType), requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which gets the third title and a MsgFragment built with false.
        msgType = getIntent().getIntExtra(ARG_MSG_TYPE, 0);
        setNavigationBarColor(R.color.W);
        setNavigationTitle(msgType == 1 ? "评论" : (msgType == 2 ? "点赞" : "通知"));
        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean result, View view) {
                if (pushBean != null) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("type", msgType)
                            .putExtra("data", pushBean));
                }
                finish();
            }
        });
        // Type 3 gets NoticeFragment; every other type gets MsgFragment, whose flag is true only
        // for type 1.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container,
                msgType == 3 ? NoticeFragment.newInstance()
                        : MsgFragment.newInstance(msgType == 1)).commit();
    }

    @Override
    public void onBackPressed() {
        // Repeats the navigation button's result logic so the system back key returns the same
        // data.
        if (pushBean != null) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("type", msgType)
                    .putExtra("data", pushBean));
        }
        super.onBackPressed();
    }

    @Override
    public void onChange(PushBean data) {
        pushBean = data;
    }
}
