package com.garvenix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.wxlib.util.SysUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garvenix.R;
import com.garvenix.bean.PushBean;
import com.garvenix.bean.UserBean;
import com.garvenix.fragment.BaseFragment;
import com.garvenix.fragment.CircleFragment;
import com.garvenix.fragment.ConversationFragment;
import com.garvenix.fragment.HomeFragmentNew;
import com.garvenix.fragment.MineFragment;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BaseService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.DensityUtil;
import com.garvenix.util.FragmentUtil;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.LocalDatabase;
import com.garvenix.util.OnDialogClickListener;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.util.UpdateManager;
import com.garvenix.widget.BottomNavigationBar;
import com.garvenix.widget.BottomNavigationBarItem;
import com.garvenix.widget.dialog.AlertDialog;
import com.garvenix.widget.dialog.AlertFragment;
import com.garvenix.widget.popwindow.PublishPopWindow;
import com.garvenix.widget.tablayout.OnTabSelectListener;
import com.garvenix.ywim.IMManager;
import com.garvenix.ywim.SdkInitializer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements IYWConversationUnreadChangeListener,
        GoogleApiClient.OnConnectionFailedListener, OnTabSelectListener {

    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.barItem_msg)
    BottomNavigationBarItem barItemMsg;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;

    private BroadcastReceiver receiver;
    private BaseFragment[] fragments = new BaseFragment[4];
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApp();
        // 重建时从FragmentManager恢复Fragment
        if (savedInstanceState == null) {
            fragments[0] = HomeFragmentNew.newInstance();
            fragments[1] = CircleFragment.newInstance();
            fragments[2] = ConversationFragment.newInstance();
            fragments[3] = MineFragment.newInstance();
            FragmentUtil.showFragment(getSupportFragmentManager(),R.id.layout_content, fragments[currentIndex],null);
        } else {
            fragments[0] = FragmentUtil.findFragment(HomeFragmentNew.class, null, getSupportFragmentManager());
            fragments[1] = FragmentUtil.findFragment(CircleFragment.class, null, getSupportFragmentManager());
            fragments[2] = FragmentUtil.findFragment(ConversationFragment.class,null,getSupportFragmentManager());
            fragments[3] = FragmentUtil.findFragment(MineFragment.class,null,getSupportFragmentManager());
            if (fragments[0] == null) fragments[0] = HomeFragmentNew.newInstance();
            if (fragments[1] == null) fragments[1] = CircleFragment.newInstance();
            if (fragments[2] == null) fragments[2] = ConversationFragment.newInstance();
            if (fragments[3] == null) fragments[3] = MineFragment.newInstance();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (IMManager.getInstance().getIMKit() != null) {
            IMManager.getInstance().getIMKit().getConversationService().removeTotalUnreadChangeListener(this);
        }
        super.onDestroy();
    }

    /**
     * 检测是否安装google play服务
     */
    private boolean checkPlayServices() {
        final int PLAY_SERVICES_RESOLUTION_REQUEST = -1879048192;
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability
                        .getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                showErrorDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * 外部打开H5
     */
    private void toWebUI() {
        String newsUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(newsUrl)) {
            WebActivity.loadUrl(this, newsUrl);
        }
    }

    /**
     * 点击通知跳转对应页面
     */
    private void actionWhenClickNotify() {
        Bundle bundle = getIntent().getBundleExtra("notify_args");
        if (bundle == null) return;

        int type = bundle.getInt("type");
        switch (type){
            case 1:
            case 2:
            case 3:
                MsgActivity.open(this,type,8);
                break;
            case 5:
            case 6:
                startActivity(new Intent(this,MyBalanceActivity.class));
                break;
            case 7:
            case 8:
                bottomNavigationBar.setTabSelect(4);
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                startActivity(new Intent(this,MyBalanceActivity.class));
                break;
        }
    }

    /**
     * 未安装google play弹出提示框
     */
    private AlertDialog errorDialog;
    private void showErrorDialog() {
        if (errorDialog == null) {
            errorDialog = new AlertDialog(this,
                    getString(R.string.device_not_support_google_service), new String[]{getString(R.string.sure)});
            errorDialog.setCallBack(new ResultCallback<Integer>() {
                @Override
                public void onResult(boolean success, Integer result) {
                    if (success) {
                        finish();
                    }
                }
            });
        }
        errorDialog.show();
    }


    /**
     * 云旺IM未读消息数变化回调
     */
    @Override
    public void onUnreadChange() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (IMManager.getInstance().getIMKit() != null) {
                    int unReadCount = IMManager.getInstance().getIMKit().getConversationService().getAllUnreadCount();
                    String msgContent = (String) application.getConfigUtil().getValue("msg_content");
                    if (!TextUtils.isEmpty(msgContent)){
                        PushBean pushBean = JsonUtil.fromJson(msgContent,PushBean.class);
                        if (pushBean != null){
                            int praiseCount = pushBean.getComments() + pushBean.getPraise();
                            unReadCount += praiseCount;
                        }
                    }
                    if (unReadCount > 0) {
                        barItemMsg.showCirclePointBadge();
                        IMManager.getInstance().getIMKit().setShortcutBadger(unReadCount);
                    } else {
                        barItemMsg.hiddenBadge();
                        IMManager.getInstance().getIMKit().setShortcutBadger(0);
                    }
                }
            }
        });
    }


    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_ywim");
        filter.addAction("action_logout");
        filter.addAction("action_unread");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action_unread".equals(intent.getAction())) {
                    onUnreadChange();
                } else {
                    addUnreadListener("action_logout".equals(intent.getAction()));
                }

            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }


    private void initApp() {
        hideNavigationBar();
        DensityUtil.StatusBarLightMode(this);
        bottomNavigationBar.setTabSelectListener(this);
        checkPlayServices();
        initYWSDK();
        getBaseData();
        toWebUI();
        handleDeepLink();
        actionWhenClickNotify();
        registerBroadcastReceiver();
        updateLoginTime();
        UpdateManager.getInstance(this).checkUpdate(lifeCycleSubject);
        if(!CommonUtils.readBoolean(application.getConfigUtil(),"guide_one")){
            ivGuide.setVisibility(View.VISIBLE);
        }
    }

    private void initYWSDK() {
        if (!mustRunFirstInsideApplicationOnCreate()) {
            // 启动IM初始化服务
            SdkInitializer.initialize();
            // 云旺IM自动登录
            final UserBean userInfo = application.getUserInfo();
            AppGlobals.userId = userInfo != null ? userInfo.getId() : null;
            if (TextUtils.isEmpty(AppGlobals.userId)) return;
            IMManager.getInstance().login(userInfo.getIm_user_id(), userInfo.getIm_user_pwd(), new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    addUnreadListener(false);
                    onUnreadChange();
                }

                @Override
                public void onError(int code, String info) {
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    /**
     * 当前是否运行在TCMS服务进程中
     */
    private boolean mustRunFirstInsideApplicationOnCreate() {
        SysUtil.setApplication(getApplication());
        if (SysUtil.isTCMSServiceProcess(getApplicationContext())) {
            return true;
        }
        return false;
    }

    /**
     * 如果是通过deeplink方式进入app，可以获取到url中的参数
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            String grand_id = data.getQueryParameter("grand_id");
            if (TextUtils.isEmpty(grand_id)) return;
            switch (grand_id) {
                case "7": // 好券详情页
                    DiscountDetailActivity.start(this,data.getQueryParameter("food_id"),
                            data.getQueryParameter("pid"),grand_id,data.getQueryParameter("share_did"));
                    break;
                case "9": // 团购详情页
                    GroupDetailActivity.start(this, data.getQueryParameter("group_id"), false);
                    break;
                case "10": // 头条详情页
                    TopNewsDetailActivity.start(this, data.getQueryParameter("top_id"));
                    break;
            }
        }
    }

    /**
     * 收到新的Intent时重新处理deeplink和通知跳转
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleDeepLink();
        actionWhenClickNotify();
    }

    /**
     * 添加或移除会话总未读数变化监听器
     */
    private void addUnreadListener(boolean remove) {
        if (remove) {
            IMManager.getInstance().getIMKit().getConversationService().removeTotalUnreadChangeListener(this);
            barItemMsg.hiddenBadge();
        } else {
            IMManager.getInstance().getIMKit().getConversationService().addTotalUnreadChangeListener(this);
        }
    }

    /**
     * 获取基础数据
     */
    private void getBaseData() {
        BaseService baseService = ApiClient.getInstance().create(BaseService.class);
        NetUtils.subscribe4(baseService.baseData(), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onCallback() {
            }

            @Override
            public void onSuccess(String tag, Object data) {
                handleBaseData(tag, (String) data);
            }

            /**
             * 保存基础数据
             */
            private void handleBaseData(String tag, String msg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    if (LocalDatabase.getInstance(MainActivity.this).loadAreas() == null) {
                        LocalDatabase.getInstance(MainActivity.this).insertArea(object.optString("city"));
                    } else {
                        LocalDatabase.getInstance(MainActivity.this).updateArea(object.optString("city"));
                    }
                    JSONArray array = object.optJSONArray("category");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (LocalDatabase.getInstance(MainActivity.this).loadCategories(String.valueOf(i)) == null) {
                            LocalDatabase.getInstance(MainActivity.this).insertCategory(String.valueOf(i), item.optString("child"));
                        } else {
                            LocalDatabase.getInstance(MainActivity.this).updateCategory(String.valueOf(i), item.optString("child"));
                        }
                    }
                    if (LocalDatabase.getInstance(MainActivity.this).loadCategories(String.valueOf(5)) == null) {
                        LocalDatabase.getInstance(MainActivity.this).insertCategory(String.valueOf(5), object.optString("delicacy"));
                    } else {
                        LocalDatabase.getInstance(MainActivity.this).updateCategory(String.valueOf(5), object.optString("delicacy"));
                    }
                    if (LocalDatabase.getInstance(MainActivity.this).loadCategories(String.valueOf(6)) == null) {
                        LocalDatabase.getInstance(MainActivity.this).insertCategory(String.valueOf(6), object.optString("privilege"));
                    } else {
                        LocalDatabase.getInstance(MainActivity.this).updateCategory(String.valueOf(6), object.optString("privilege"));
                    }
                    if (LocalDatabase.getInstance(MainActivity.this).loadCategories(String.valueOf(7)) == null) {
                        LocalDatabase.getInstance(MainActivity.this).insertCategory(String.valueOf(7), object.optString("travel"));
                    } else {
                        LocalDatabase.getInstance(MainActivity.this).updateCategory(String.valueOf(7), object.optString("travel"));
                    }
                    if (LocalDatabase.getInstance(MainActivity.this).loadCategories(String.valueOf(8)) == null) {
                        LocalDatabase.getInstance(MainActivity.this).insertCategory(String.valueOf(8), object.optString("filtercity"));
                    } else {
                        LocalDatabase.getInstance(MainActivity.this).updateCategory(String.valueOf(8), object.optString("filtercity"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新最后登录时间
     */
    private void updateLoginTime() {
        if(TextUtils.isEmpty(AppGlobals.userId)) return;
        BaseService service = ApiClient.getInstance().create(BaseService.class);
        NetUtils.subscribe4(service.updateLoginTime(AppGlobals.userId), lifeCycleSubject,
                LifeCycleEvent.DESTROY, new HttpObserver(this) {
            @Override
            public void onSuccess(String tag, Object data) {
                handleLoginTime(tag, (List<String>) data);
            }

            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onCallback() {
            }

            private void handleLoginTime(String tag, List<String> data) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            onUnreadChange();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(ivGuide.getVisibility() == View.VISIBLE){
                ivGuide.setVisibility(View.GONE);
                if(currentIndex == 0){
                    application.getConfigUtil().putValue("guide_one",true);
                }else if(currentIndex == 3){
                    application.getConfigUtil().putValue("guide_two",true);
                }
                return false;
            }
            if (currentIndex == 0) {
                showExitDialog();
            } else {
                bottomNavigationBar.setTabSelect(0);
            }
        }
        return false;
    }

    private void showExitDialog() {
        new AlertFragment.Builder().setDimAmount(0.5f).setOption(new String[]{"退出", "再看看"})
                .setGravity(Gravity.CENTER).setMsg("确认退出" + getString(R.string.app_name) + "吗?")
                .setListener(new OnDialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        if (which == 0) {
                            finish();
                            System.exit(0);
                        }
                    }
                }).create().showDialog(getSupportFragmentManager(), null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        ToastUtil.showToast(this, "Google Play Services Error: " + result.getErrorCode());
    }

    @Override
    public void onTabSelect(int position) {
        FragmentUtil.showFragment(getSupportFragmentManager(),R.id.layout_content,fragments[position],fragments[currentIndex]);
        currentIndex = position;
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * 首页发布按钮
     */
    public void showPublishWindow(View v) {
        if (!application.isGuest(true, this)) {
            new PublishPopWindow(this).show(v);
        }
    }

    /**
     * 首次登录引导
     */
    public void toPersonCenter(View v) {
        if(currentIndex == 0){
            ivGuide.setVisibility(View.GONE);
            application.getConfigUtil().putValue("guide_one",true);
            bottomNavigationBar.setTabSelect(4);
        }else if(currentIndex == 3){
            ivGuide.setVisibility(View.GONE);
            application.getConfigUtil().putValue("guide_two",true);
            if (!application.isGuest(true, this)) {
                startActivity(new Intent(this,MyPromotionActivity.class));
            }
        }
    }


    public void setGuideImage(int id){
        ivGuide.setVisibility(View.VISIBLE);
        ivGuide.setImageResource(id);
    }
}
