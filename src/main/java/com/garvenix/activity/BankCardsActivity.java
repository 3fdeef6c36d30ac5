/*
 * Lists the user's bank cards and lets the user verify or unbind a card. A tap on a card not yet
 * verified asks the server to send verification, then opens a dialog for two codes that are
 * submitted to mark the card verified. A long press asks for confirmation and a pay password
 * before unbinding. Each server call needs a balance access token from verifyAccessToken, which
 * returns the cached token at once or delivers a refreshed one later through its callback. The
 * position of the touched card is kept in currentPosition and read again when the verify or unbind
 * request succeeds.
 */
package com.garvenix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garvenix.R;
import com.garvenix.adapter.BankCardsAdapter;
import com.garvenix.bean.BalanceToken;
import com.garvenix.bean.BankCardBean;
import com.garvenix.net.ApiClient;
import com.garvenix.net.BalanceService;
import com.garvenix.net.HttpObserver;
import com.garvenix.net.LifeCycleEvent;
import com.garvenix.net.NetUtils;
import com.garvenix.util.AppGlobals;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.JsonUtil;
import com.garvenix.util.OnDialogClickListener;
import com.garvenix.util.ResultCallback;
import com.garvenix.util.ToastUtil;
import com.garvenix.widget.PassWordEditText;
import com.garvenix.widget.dialog.AlertFragment;
import com.garvenix.widget.dialog.PayDialog;
import com.garvenix.widget.dialog.VerifyBankCardDialog;

import java.util.List;

public class BankCardsActivity extends BaseActivity {

	@BindView(R.id.rv_account)
	RecyclerView rvBankCards;
	@BindView(R.id.btn_add)
	Button btnAdd;

	BankCardsAdapter bankCardsAdapter;
	/**
	 * Index of the card last tapped or long-pressed. The success handlers in verifyCard and
	 * unbindCard use it to update or remove the row after their request returns, so it must still
	 * point at the same card then.
	 */
	private int currentPosition;

	/**
	 * Starts this screen with the id extra, which addAccount later forwards to BindCardActivity.
	 */
	public static void openWithId(Context context, String id) {
		context.startActivity(new Intent(context, BankCardsActivity.class).putExtra("id", id));
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.activity_account;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNavigationBarColor(R.color.W);
		setNavigationTitle("银行卡管理", R.color.B);
		setNavigationLeft(new ResultCallback<View>() {
			@Override
			public void onResult(boolean isSuccess, View data) {
				finish();
			}
		});

		bankCardsAdapter = new BankCardsAdapter();
		rvBankCards.setLayoutManager(new LinearLayoutManager(this));
		rvBankCards.setAdapter(bankCardsAdapter);
		rvBankCards.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				currentPosition = position;
				final BankCardBean card = bankCardsAdapter.getData().get(position);
				// verifyCard writes "2" after a successful verification, so tapping a card that is
				// already verified does nothing.
				if ("2".equals(card.getVerification())) {
					return;
				}
				// Only one of the two paths calls applyVerifyBankCard. A non-empty return is a
				// cached token that is still valid; an empty return means any refreshed token
				// arrives in the callback. The callback treats a true first argument as failure
				// and stops there.
				String accessToken = verifyAccessToken(new ResultCallback<BalanceToken>() {
					@Override
					public void onResult(boolean isError, BalanceToken data) {
						if (isError) {
							return;
						}
						applyVerifyBankCard(card.getId(), data.getAccess_token());
					}
				});
				if (!TextUtils.isEmpty(accessToken)) {
					applyVerifyBankCard(card.getId(), accessToken);
				}
			}

			@Override
			public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
				super.onItemLongClick(adapter, view, position);
				currentPosition = position;
				BankCardBean bean = bankCardsAdapter.getData().get(position);
				showUnBindDialog(bean.getId());
			}
		});
		loadBankCards();
	}

	/**
	 * Fetches the current user's cards and replaces the adapter data with them; the add button is
	 * made visible only after a successful load.
	 */
	private void loadBankCards() {
		NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
				.bankCards(AppGlobals.userId), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(BankCardsActivity.this) {
			@Override
			public void onSuccess(String message, Object data) {
				showCards(message, (List<BankCardBean>) data);
			}

			public void showCards(String message, List<BankCardBean> data) {
				btnAdd.setVisibility(View.VISIBLE);
				bankCardsAdapter.setNewData(data);
			}

			// No loading dialog is shown for this request, so there is nothing to dismiss here.
			@Override
			public void onCallback() {
			}

			@Override
			public void onFail(int errorCode, String message) {
				ToastUtil.showToast(getContext(), message);
			}
		});
	}

	/**
	 * Asks the server to start verification of card id and, on success, opens the code entry
	 * dialog for the same id. The loading dialog shown first is dismissed in onCallback.
	 */
	private void applyVerifyBankCard(final String id, String access_token) {
		showDialog("正在申请验证银行卡");
		NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
				.sendVerify(id, AppGlobals.userId, access_token), lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
			@Override
			public void onSuccess(String message, Object data) {
				showVerifySent(message, (List<String>) data);
			}

			public void showVerifySent(String message, List<String> data) {
				showVerifyDialog(id);
			}

			@Override
			public void onCallback() {
				dismissDialog();
			}

			@Override
			public void onFail(int errorCode, String message) {
				ToastUtil.showToast(getContext(), message);
			}
		});
	}

	private void unbindCard(final String accountId, final String pwd, final String access_token) {
		showDialog("解绑中...");
		// The typed pay password is not sent. It is joined with a fixed suffix and MD5-hashed into
		// the signature parameter.
		String signature = CommonUtils.md5(pwd+"PAY_PWD_SALT_PLACEHOLDER");
		NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
						.unbind(accountId, AppGlobals.userId, signature, access_token),
				lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(this) {
					@Override
					public void onCallback() {
						dismissDialog();
					}

					@Override
					public void onSuccess(String message, Object data) {
						showUnbindSuccess(message, (List<String>) data);
					}

					public void showUnbindSuccess(String message, List<String> data) {
						// Removes the long-pressed row at currentPosition, then sends a local
						// broadcast so any receiver of action_refresh_balance can reload its
						// balance.
						bankCardsAdapter.remove(currentPosition);
						ToastUtil.showTopToast(getContext(), "解绑成功");
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_refresh_balance"));
					}

					@Override
					public void onFail(int errorCode, String message) {
						ToastUtil.showToast(getContext(), message);
					}
				});
	}

	/**
	 * The dialog cannot be cancelled without choosing. Only the second option, index 1, continues
	 * to the password dialog.
	 */
	private void showUnBindDialog(final String id) {
		new AlertFragment.Builder()
				.setCancelable(false)
				.setDimAmount(0.5f)
				.setGravity(Gravity.CENTER)
				.setMsg("是否解除绑定？")
				.setOption(new String[]{"取消", "确定"})
				.setListener(new OnDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						if (which == 1) {
							showPwdDialog(id);
						}
					}
				})
				.create()
				.showDialog(getSupportFragmentManager(), null);
	}

	private void showPwdDialog(final String accountId) {
		final PayDialog payDialog = new PayDialog.Builder().setDimAmount(0.0f).setPayType("解绑银行卡").build();
		payDialog.setOnPassWordInputListener(new PassWordEditText.onPassWordInputListener() {
			@Override
			public void onInput(boolean isFull, final String pwd) {
				if (isFull) {
					payDialog.dismiss();
					String accessToken = verifyAccessToken(new ResultCallback<BalanceToken>() {
						@Override
						public void onResult(boolean isError, BalanceToken data) {
							// If the token refresh reports an error, the flow ends here and no
							// unbind request is sent.
							if (isError) {
								dismissDialog();
								return;
							}
							unbindCard(accountId, pwd, data.getAccess_token());
						}
					});
					if (!TextUtils.isEmpty(accessToken)) {
						unbindCard(accountId, pwd, accessToken);
					}
				}
			}
		});
		payDialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Returns the cached access token if it is less than 30 minutes old (30 * 60 * 1000 =
	 * 1,800,000 ms since its access time). When the cached token has expired, it starts a refresh
	 * with the stored refresh token, sends the result to callback and returns the empty string.
	 * With nothing stored it also returns the empty string. Callers use a non-empty return at once
	 * and leave the empty case to the callback.
	 */
	private String verifyAccessToken(ResultCallback<BalanceToken> callback) {
		String token = "";
		String json = (String) application.getConfigUtil().getValue("balance_token");
		if (!TextUtils.isEmpty(json)) {
			BalanceToken balanceToken = JsonUtil.fromJson(json, BalanceToken.class);
			boolean isExpired = CommonUtils.isExpired(balanceToken.getAccess_time(), 30 * 60 * 1000L);
			if (isExpired) {
				CommonUtils.fetchBalanceToken(context, balanceToken.getRefresh_token(), lifeCycleSubject, LifeCycleEvent.DESTROY, callback);
			} else {
				token = balanceToken.getAccess_token();
			}
		}
		return token;
	}

	/**
	 * The codes this dialog returns are submitted with a token obtained the same way as in the tap
	 * handler.
	 */
	private void showVerifyDialog(final String accountId) {
		VerifyBankCardDialog.newInstance()
				.setCallBack(new ResultCallback<String[]>() {
					@Override
					public void onResult(boolean isSuccess, final String[] codes) {
						String accessToken = verifyAccessToken(new ResultCallback<BalanceToken>() {
							@Override
							public void onResult(boolean isError, BalanceToken data) {
								if (isError) {
									dismissDialog();
									return;
								}
								verifyCard(accountId, codes, data.getAccess_token());
							}
						});
						if (!TextUtils.isEmpty(accessToken)) {
							verifyCard(accountId, codes, accessToken);
						}
					}
				}).show(getSupportFragmentManager(), null);
	}

	/**
	 * codes must hold at least two entries, which are sent as the two verification values. On
	 * success the card at currentPosition is set to "2", which disables further taps on it, and
	 * only that row is redrawn.
	 */
	private void verifyCard(String accountId, String[] codes, String access_token) {
		showDialog("验证中...");
		NetUtils.subscribe4(ApiClient.getInstance().create(BalanceService.class)
						.verifyBankCard(accountId, codes[0], codes[1], access_token),
				lifeCycleSubject, LifeCycleEvent.DESTROY, new HttpObserver(BankCardsActivity.this) {
					@Override
					public void onCallback() {
						dismissDialog();
					}

					@Override
					public void onSuccess(String message, Object data) {
						showVerifyResult(message, (List<String>) data);
					}

					public void showVerifyResult(String message, List<String> data) {
						ToastUtil.showToast(getContext(), message);
						BankCardBean bankCardBean = bankCardsAdapter.getData().get(currentPosition);
						bankCardBean.setVerification("2");
						bankCardsAdapter.notifyItemChanged(currentPosition);
					}

					@Override
					public void onFail(int errorCode, String message) {
						ToastUtil.showToast(getContext(), message);
					}
				});
	}

	/**
	 * Opens the add-card screen with request code 2 and passes on the id extra this screen was
	 * opened with.
	 */
	public void addAccount(View view) {
		BindCardActivity.openWithId(this, getIntent().getStringExtra("id"), 2);
	}

	/**
	 * Only a RESULT_OK result that carries a card in the data extra is used. Request code 2
	 * matches addAccount, and the new card is appended to the end of the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			BankCardBean bankCardBean = data.getParcelableExtra("data");
			if (bankCardBean == null) {
				return;
			}
			switch (requestCode) {
				case 2:
					bankCardsAdapter.addData(bankCardBean);
					ToastUtil.showTopToast(this, "添加成功");
					break;
			}
		}
	}
}
