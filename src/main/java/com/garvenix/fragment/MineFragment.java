/*
 * Shows the user's profile header and four counters: sign-in days, balance, points and task. It
 * also sends taps on its entries to other screens. onActivityCreated first paints zero defaults
 * with reSet and registers a local broadcast receiver; when the user is not a guest, it then fills
 * the header from the cached UserBean and calls fetchProfile. fetchProfile copies the server's
 * profile into the cached user, stores it, repaints the counters and redraws the header through
 * setData. clock posts a punch-in and then calls fetchProfile again, and both network calls drive
 * the clock button's enabled state.
 */
package com.garvenix.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenix.R;
import com.garvenix.activity.MainActivity;
import com.garvenix.activity.MallActivity;
import com.garvenix.activity.MyCollectionActivityNew;
import com.garvenix.activity.MyPromotionActivity;
import com.garvenix.activity.MySettingsActivity;
import com.garvenix.activity.ProfileActivity;
import com.garvenix.activity.PublishHomeActivity;
import com.garvenix.activity.ReportActivity;
import com.garvenix.activity.TaskActivity;
import com.garvenix.bean.ProfileBean;
import com.garvenix.bean.SignBean;
import com.garvenix.bean.UserBean;
import com.garvenix.glide.GlideUtil;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.UserService;
import com.garvenix.net.NetUtils;
import com.garvenix.net.ApiClient;
import com.garvenix.net.HttpObserver;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.StatisticsHelper;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.ywim.IMManager;

public class MineFragment extends BaseFragment {

    /**
     * Created and registered in onActivityCreated and unregistered in onDestroy, so it is null
     * before onActivityCreated runs.
     */
    BroadcastReceiver Receiver;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sign_count)
    TextView tvSignCount;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_mall)
    TextView tvMall;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.layout_set)
    FrameLayout layoutSet;
    @BindView(R.id.tv_slogin)
    TextView tvSlogin;
    @BindView(R.id.btn_clock)
    TextView btnClock;

    /**
     * 请求码
     */
    private static final int REQUEST_CODE_PROFILE = 1;
    /**
     * 积分数
     */
    private int integral;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads its
     * arguments.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();

        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the login check so the views always start from the logged-out defaults,
        // which a logged-in user's values then overwrite below.
        reSet();
        IntentFilter filter = new IntentFilter();
        //登录
        filter.addAction("action_login");
        //注销
        filter.addAction("action_logout");
        //刷新新手任务
        filter.addAction("action_refresh_task");
        //刷新钱包
        filter.addAction("action_refresh_balance");
        // Of the four registered actions, login and both refresh actions reload the profile from
        // the server, so the else branch is reached only by action_logout, which restores the
        // defaults and disconnects the IM session.
        Receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_login".equals(intent.getAction())
                        || "action_refresh_task".equals(intent.getAction())
                        || "action_refresh_balance".equals(intent.getAction())) {
                    fetchProfile();
                } else {
                    reSet();
                    IMManager.getInstance().disconnect();
                }
            }
        };
        // Registered with LocalBroadcastManager, so only broadcasts sent through the same local
        // manager reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(Receiver, filter);
        if (!application.isGuest(false, getActivity())) {
            //已登录
            UserBean user = application.getUserInfo();
            // Shows the cached user at once so the header is filled while fetchProfile is in
            // flight, and the network result then replaces it.
            if (user != null) {
                tvNickname.setText(String.format("%s", user.getNickname()));//名称，昵称
                tvSlogin.setVisibility(View.VISIBLE);
                // A null or empty signature falls back to the click_to_modify_profile prompt.
                tvSlogin.setText(String.format("%s", TextUtils.isEmpty(user.getSignature()) ? getString(R.string.click_to_modify_profile) : user.getSignature()));//签名
                GlideUtil.loadCircleImage(getActivity().getApplicationContext(), user.getHeader_img(), ivHead);//头像
                fetchProfile();
            }
        }
        DensityUtil.setPaddingToView(getActivity(), layoutSet);

        // Casts the host to MainActivity, so this fragment must be hosted there or this line
        // throws ClassCastException; the guide image is shown while the guide_two flag reads
        // false.
        if (!CommonUtils.readBoolean(application.getConfigUtil(), "guide_two"))
            ((MainActivity) getActivity()).setGuideImage(R.mipmap.guide_image_two);
    }

    /**
     * 获取个人资料
     */
    private void fetchProfile() {
        // The clock button stays disabled while the request is pending; on success it is enabled
        // again only when getHadpunched() returns 0, and on failure it is always enabled again.
        btnClock.setEnabled(false);
        // Subscribed with LifeCycleEvent.DESTROY on lifeCycleSubject, tying the request to the
        // fragment's destroy event.
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).profile(AppGlobals.userId),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(getActivity()) {
            @Override
            public void onSuccess(String msg, Object object) {
                bindProfile(msg, (ProfileBean) object);
            }

            @Override
            public void onCallback() {

            }

            public void bindProfile(String msg, ProfileBean data) {
                // Does nothing when no user is cached.
                UserBean user = application.getUserInfo();
                if (user != null) {
                    user.setDate_birth(data.getDate_birth());//生日
                    user.setHeader_img(data.getHeader_img());//头像
                    user.setNickname(data.getNickname());//昵称
                    user.setSignature(data.getSignature());//签名
                    user.setSex(data.getSex());//性别
                    // Stores the merged user as JSON under user_info in the config store, so later
                    // reads of the user see the fetched fields.
                    application.getConfigUtil().putValue("user_info", JsonUtil.toJson(user));
                    String balance = String.format(getString(R.string.balance), data.getWallet());//余额
                    // Kept in the field so the task entry can pass the last fetched points total
                    // to TaskActivity.
                    integral = data.getItegral();//积分数
                    String mall = String.format(getString(R.string.mall), integral);
                    String sign = String.format(getString(R.string.go_on_sign), data.getDay_num());//签到天数
                    String newTask = String.format(getString(R.string.task), data.getTask());//新手任务
                    // Each counter styles only part of its text: the sign-in string from index 6
                    // up to its last character, and the other three from the start up to their
                    // last 2, 4 or 2 characters. For example, a 10-character sign string gets
                    // indices 6 to 8 styled and its last character left plain. Each string must be
                    // long enough for its range, or setSpan throws.
                    tvSignCount.setText(buildSpannable(Color.parseColor("#f15a4a"), 14, 6, sign.length() - 1, sign));
                    tvBalance.setText(buildSpannable(Color.parseColor("#fb5125"), 17, 0, balance.length() - 2, balance));
                    tvMall.setText(buildSpannable(Color.parseColor("#fb5125"), 17, 0, mall.length() - 4, mall));
                    tvTask.setText(buildSpannable(Color.parseColor("#fb5125"), 17, 0, newTask.length() - 2, newTask));
                    //打卡
                    btnClock.setEnabled(data.getHadpunched() == 0);
                    // Redraws nickname, signature and avatar from the cached user just updated
                    // above.
                    setData();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(getActivity(), msg);
                btnClock.setEnabled(true);
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Reads only the cached UserBean and never the network; when no user is cached the views
        // are left as they are.
        UserBean user = application.getUserInfo();
        if (user != null) {
            tvNickname.setText(String.format("%s", user.getNickname()));//名称，昵称
            tvSlogin.setVisibility(View.VISIBLE);
            tvSlogin.setText(String.format("%s", TextUtils.isEmpty(user.getSignature()) ? getString(R.string.click_to_modify_profile) : user.getSignature()));//签名
            GlideUtil.loadCircleImage(getActivity().getApplicationContext(), user.getHeader_img(), ivHead);//头像
        }
    }

    /**
     * 构建带样式的span
     *
     * @param color     颜色
     * @param font      字号
     * @param start     开始
     * @param end       结束
     * @param textValue 文本
     * @return CharSequence
     */
    private CharSequence buildSpannable(int color, int font, int start, int end, String textValue) {
        // Applies size, colour and bold to the same half-open range [start, end), with the size in
        // dp because the second AbsoluteSizeSpan argument is true. setSpan throws if end is before
        // start or past the text length. Example: the clock toast "获得5积分" with start 2 and end
        // length - 2 = 3 styles only the "5".
        SpannableString spannableString = new SpannableString(textValue);
        spannableString.setSpan(new AbsoluteSizeSpan(font, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void reSet() {
        // Each zero argument's type (int, float, String) must suit the format specifier in its
        // string resource, since String.format throws on a mismatch.
        String sign = String.format(getString(R.string.go_on_sign), 0);//签到天数
        String balance = String.format(getString(R.string.balance), 0f);//余额
        String mall = String.format(getString(R.string.mall), 0);
        String task = String.format(getString(R.string.task), "0");
        // Uses the same colours, sizes and span ranges as bindProfile, so the zero defaults and
        // the fetched counters look alike.
        tvSignCount.setText(buildSpannable(Color.parseColor("#f15a4a"), 14, 6, sign.length() - 1, sign));
        tvBalance.setText(buildSpannable(Color.parseColor("#fb5125"), 17, 0, balance.length() - 2, balance));
        tvMall.setText(buildSpannable(Color.parseColor("#fb5125"), 17, 0, mall.length() - 4, mall));
        tvTask.setText(buildSpannable(Color.parseColor("#fb5125"), 17, 0, task.length() - 2, task));
        // Restores the logged-out header: login prompt, default avatar, hidden signature and an
        // enabled clock button.
        tvNickname.setText(R.string.click_login);
        ivHead.setImageResource(R.mipmap.my_head);
        tvSlogin.setVisibility(View.GONE);
        btnClock.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the receiver does not outlive the
        // fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(Receiver);
    }

    @OnClick({R.id.tv_balance, R.id.btn_clock, R.id.tv_mall, R.id.tv_task,
            R.id.layout_info, R.id.tv_my_publish, R.id.tv_collection, R.id.tv_promotion, R.id.tv_judge, R.id.tv_feed_back,
            R.id.iv_set})
    public void onViewClicked(View view) {
        // Most entries log an analytics event and then act only when isGuest(true, ...) returns
        // false. The rating, feedback, settings and mall entries act without that check, and the
        // profile entry logs no event.
        switch (view.getId()) {
            case R.id.layout_info://信息
                if (!application.isGuest(true, getActivity())) {
                    // Started for a result so onActivityResult can repaint the header when this
                    // screen returns RESULT_OK.
                    startActivityForResult(new Intent(getActivity(), ProfileActivity.class), REQUEST_CODE_PROFILE);
                }
                break;
            case R.id.btn_clock://打卡
                StatisticsHelper.recordEvent(getContext(), "event_clock", "打卡");
                if (!application.isGuest(true, getActivity()))
                    clock();
                break;
            case R.id.tv_my_publish://我的发布
                StatisticsHelper.recordEvent(getContext(), "event_publish", "我的发布");
                if (!application.isGuest(true, getActivity()))
                    PublishHomeActivity.start(getActivity(), AppGlobals.userId);
                break;
            case R.id.tv_collection://我的收藏
                StatisticsHelper.recordEvent(getContext(), "event_collect", "我的收藏");
                if (!application.isGuest(true, getActivity()))
                    startActivity(new Intent(getActivity(), MyCollectionActivityNew.class));
                break;
            case R.id.tv_balance://我的钱包
                StatisticsHelper.recordEvent(getContext(), "event_balance", "我的钱包");
                // For a non-guest, the wallet entry only shows the in-development dialog and opens
                // no screen.
                if (!application.isGuest(true, getActivity()))
                    developingDialog();
                break;
            case R.id.tv_promotion://我的推广
                StatisticsHelper.recordEvent(getContext(), "event_promote", "我的推广");
                if (!application.isGuest(true, getActivity()))
                    startActivity(new Intent(getActivity(), MyPromotionActivity.class));
                break;
            case R.id.tv_judge://评价
                StatisticsHelper.recordEvent(getContext(), "event_judge", "评价");
                CommonUtils.openMarket(getActivity());
                break;
            case R.id.tv_feed_back://意见反馈
                StatisticsHelper.recordEvent(getContext(), "event_feedback", "意见反馈");
                ReportActivity.start(getActivity(), true);
                break;
            case R.id.iv_set:
                StatisticsHelper.recordEvent(getContext(), "event_set", "app设置");
                startActivity(new Intent(getActivity(), MySettingsActivity.class));
                break;
            case R.id.tv_mall:// 积分商城
                StatisticsHelper.recordEvent(getContext(), "event_mall", "积分商城");
                startActivity(new Intent(getActivity(), MallActivity.class));
                break;
            case R.id.tv_task://新手任务
                StatisticsHelper.recordEvent(getContext(), "event_task", "新手任务");
                // Passes integral from the last successful fetchProfile, which is 0 when no
                // profile has loaded yet.
                if (!application.isGuest(true, getActivity()))
                    TaskActivity.openWithIntegral(getActivity(), integral);
                break;
        }
    }

    /**
     * 开发中
     */
    private void developingDialog() {
        // Single-button dialog built from a fixed message and the sure label.
        new AlertDialog(getActivity(), "程序猿开发中", new String[]{getString(R.string.sure)}).show();
    }

    /**
     * 打卡
     */
    private void clock() {
        // Disabled at once so a second tap cannot send another punch-in while this one is pending.
        btnClock.setEnabled(false);
        NetUtils.subscribe4(ApiClient.getInstance().create(UserService.class).clock(AppGlobals.userId),
                lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(getActivity()) {
            @Override
            public void onSuccess(String msg, Object object) {
                bindSign(msg, (SignBean) object);
            }

            @Override
            public void onCallback() {
                // onCallback enables the button, while bindSign disables it again and leaves the
                // final state to fetchProfile, which sets it from the server's punched flag.
                btnClock.setEnabled(true);
            }

            public void bindSign(String msg, SignBean data) {
                btnClock.setEnabled(false);
                // The number sits between a two-character prefix and a two-character suffix, so
                // the span from 2 to length - 2 covers exactly the digits. For 15 points the text
                // has 6 characters and only indices 2 and 3 are styled.
                String clock = "获得" + data.getItegral() + "积分";
                ToastUtil.showClockToast(getActivity(), buildSpannable(Color.parseColor("#ffb32f"), 14, 2, clock.length() - 2, clock));
                // Reloads the profile so the counters and the clock button reflect the new
                // punch-in.
                fetchProfile();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Repaints from the cached user and does not refetch, so the header shows what the cached
        // UserBean holds when the profile screen returns RESULT_OK.
        if (requestCode == REQUEST_CODE_PROFILE && resultCode == Activity.RESULT_OK) {
            setData();
        }
    }
}
