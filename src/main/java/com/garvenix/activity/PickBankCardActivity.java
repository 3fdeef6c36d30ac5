/*
 * Lets the user pick one of their bank cards and hands it back to the fragment that asked.
 * pickBankCard starts the screen for a result, and onCreate wires the list and calls
 * loadBankCards. That method requests the cards of AppGlobals.userId from BalanceService and
 * appends them to the adapter; the request is tied to lifeCycleSubject so it ends on the DESTROY
 * event. Tapping a row records its position, returns that card with RESULT_OK and finishes.
 */
package com.garvenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.PickBankCardAdapter;
import com.garvenix.bean.BankCardBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;

import java.util.List;

public class PickBankCardActivity extends BaseActivity {


    @BindView(R.id.rv_bank_cards)
    RecyclerView rvBankCards;
    PickBankCardAdapter pickBankCardAdapter;
    /**
     * Position of the last tapped row; onActivityResult uses it to find which card to mark.
     */
    private int currentPosition;


    /**
     * Starting through the fragment delivers the result to that fragment's onActivityResult with
     * the given requestCode.
     */
    public static void pickBankCard(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PickBankCardActivity.class), requestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pick_bank_card;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarColor(R.color.W);

        setNavigationLeft(new ResultCallback<View>() {
            @Override
            public void onResult(boolean confirmed, View value) {
                finish();
            }
        });
        setNavigationTitle("选择账号");

        pickBankCardAdapter = new PickBankCardAdapter();
        rvBankCards.setLayoutManager(new LinearLayoutManager(this));
        rvBankCards.setAdapter(pickBankCardAdapter);
        rvBankCards.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPosition = position;
                // Positions map straight onto adapter data because cards are only appended in
                // arrival order. The card goes out under the "data" extra, so BankCardBean must be
                // Parcelable or Serializable for this putExtra to compile.
                BankCardBean bankCardBean = pickBankCardAdapter.getData().get(position);
                setResult(RESULT_OK, new Intent().putExtra("data", bankCardBean));
                finish();
            }
        });


        loadBankCards();
    }


    private void loadBankCards() {
        NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class).bankCards(AppGlobals.userId),
                lifeCycleSubject,
                LifeCycleEvent.DESTROY,
                new HttpObserver<List<BankCardBean>>(this) {
                    @Override
                    public void onSuccess(String responseInfo, List<BankCardBean> data) {
                        addBankCards(responseInfo, data);
                    }

                    @Override
                    public void onCallback() {

                    }


                    public void addBankCards(String responseInfo, List<BankCardBean> data) {
                        pickBankCardAdapter.addData(data);
                    }


                    @Override
                    public void onFail(int failCode, String msg) {
                        // A failed load only shows the message; the list stays as it was, which is
                        // empty on the first load.
                        ToastUtil.showToast(getContext(), msg);
                    }
                });
    }


    // 返回成功后将所选账号标记为已验证
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled result leaves the list untouched, and
        // notifyItemChanged redraws just the one row rather than the whole list.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            pickBankCardAdapter.getData().get(currentPosition).setVerification("1");
            pickBankCardAdapter.notifyItemChanged(currentPosition);
        }
    }
}
