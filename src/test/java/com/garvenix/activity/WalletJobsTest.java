/*
 * Drives the wallet screens under Robolectric, starting from MainActivity opened as a tapped
 * wallet notification opens it. Before each test, newUser seeds a fresh user, a wallet row, cards
 * and stored tokens into the backend tables and the app's config, at a chosen stage. Each test
 * then taps through dialogs, popups and started activities, and checks both screen text and the
 * rows the backend changed. The helpers share the user field, which id() and wallet() read, so
 * newUser must run first in every test. dialogs, front and tap search all showing dialogs, not
 * just one activity's.
 */
package com.garvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvenix.Device;
import com.garvenix.JGApplication;
import com.garvenix.R;
import com.garvenix.bean.BalanceToken;
import com.garvenix.util.CommonUtils;
import com.garvenix.util.JsonUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** The wallet (J63–J72), reached as a tapped wallet notification reaches it, against the stand-in payment host. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private BackendServer backend;
    /**
     * The users row that newUser added for this test. Its id keys the wallet and card rows, and it
     * is the very object placed in the table, so tests read the backend's changes to it directly.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        backend = Device.backend();
    }

    @Test
    public void j63BalanceOpensTheWalletPageThenShowsTheBalance() throws Exception {
        newUser(OPENED);
        // Dropping the balance_token that newUser stored leaves the device with no wallet tokens,
        // so the wallet offers the "开通" step instead of the balance.
        JGApplication.getInstance().getConfigUtil().removeValue("balance_token");
        MyBalanceActivity balance = openWallet();
        tap("开通");
        Intent page = shadowOf(balance).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").startsWith(backend.baseUrl() + "dwolla/onboard"));
        // The web view loads the payment host's page, which opens the wallet; its end hands the tokens back to the app.
        Robolectric.buildActivity(WebActivity.class, page).setup();
        // Reads the page's form fields into the broadcast the app listens for; sending that on the
        // balance activity's LocalBroadcastManager plays the page's end.
        Intent end = onboardingEnd(page.getStringExtra("url"));
        TextView total = balance.findViewById(R.id.tv_balance);
        // before holds the old CharSequence object and the wait compares by reference, so any
        // setText, even one with equal text, ends the wait.
        CharSequence before = total.getText();
        LocalBroadcastManager.getInstance(balance).sendBroadcast(end);
        Device.waitFor(() -> total.getText() != before);
        // 35.5 is the wallet value newUser gave the user, shown with two decimals.
        assertEquals("$35.50", total.getText().toString());
        // The stored token JSON must now carry whatever access token the backend's wallet row
        // holds for this user.
        assertTrue(JGApplication.getInstance().getConfigUtil().getValue("balance_token").toString().contains(wallet().get("access_token").getAsString()));
        // The status now asks for a card (the balance screens of earlier tests refresh on the broadcast too).
        Device.waitFor(() -> dialogs().stream().anyMatch(d -> d.getOwnerActivity() == balance
                && Device.texts(d.getWindow().getDecorView()).contains("请绑定银行卡")));
        Device.tap(balance, R.id.tv_faq);
        String faq = Device.started(balance).getStringExtra("url");
        // The FAQ URL's last path segment must name a file in the app's assets; open throws
        // IOException otherwise, failing the test.
        balance.getAssets().open(faq.substring(faq.lastIndexOf('/') + 1)).close();
    }

    @Test
    public void j64AccountFormRegistersAndLeadsToCardBinding() throws Exception {
        newUser(OPENED);
        main(0);
        AccountAddActivity form = Robolectric.setupActivity(AccountAddActivity.class);
        Device.type(form, R.id.edt_first_name, "Ann");
        Device.type(form, R.id.edt_last_name, "Lee");
        Device.tap(form, R.id.tv_birthday);
        // The birthday field opens a popup; tapping its ok button accepts the date it starts on.
        Device.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok));
        Device.type(form, R.id.edt_address, "1 Main St");
        Device.type(form, R.id.edt_city, "Alhambra");
        Device.type(form, R.id.edt_province, "ca");
        Device.type(form, R.id.edt_postcode, "91801");
        Device.type(form, R.id.edt_SSN, "1234");
        Device.tap(form, R.id.btn_next);
        // All fields but email are filled, so the first next must stop at the email toast.
        assertEquals("请填写邮箱", toast());
        Device.type(form, R.id.edt_email, "ann@example.com");
        Device.tap(form, R.id.btn_next);
        Intent next = Device.started(form);
        assertEquals(BindCardActivity.class.getName(), next.getComponent().getClassName());
        // An OPENED user has no customer id, so the backend made one during registration and the
        // app passes it on as the "id" extra.
        assertEquals(wallet().get("customer").getAsString(), next.getStringExtra("id"));
        // The province was typed as "ca" but must land in the wallet row as "CA".
        assertEquals("CA", wallet().get("state").getAsString());
    }

    @Test
    public void j65ACardIsBoundThenTheFirstPinIsAsked() throws Exception {
        newUser(REGISTERED);
        MyBalanceActivity balance = openWallet();
        tap("绑定");
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class, Device.started(balance)).setup().get();
        Device.type(bind, R.id.edt_card_number, "000123456789");
        Device.type(bind, R.id.edt_card_owner, "Ann Lee");
        Device.type(bind, R.id.edt_card_routing, "122000661");
        Device.tap(bind, R.id.tv_bank);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A finger turns the wheel up by one row (16 sp text, rows 2.2 times as high), from Checking to Savings.
        Device.drag(picker.findViewById(R.id.loopView), -Math.round(35.2f * bind.getResources().getDisplayMetrics().scaledDensity));
        Device.tap(picker.findViewById(R.id.tv_ok));
        Device.tap(bind, R.id.btn_next);
        // The confirm dialog after next must be accepted before the next screen starts.
        tap("确定");
        Intent next = Device.started(bind);
        assertEquals(PaySettingActivity.class.getName(), next.getComponent().getClassName());
        // Type 3 is the extra for setting a first PIN; the forgotten-PIN path passes 2.
        assertEquals(3, next.getIntExtra("type", 0));
        JsonObject card = Device.row("bank_cards", "account", "000123456789");
        assertEquals("savings", card.get("type").getAsString());
        // A newly bound card is stored unverified as "0", while j66 expects "2" after the deposits
        // match.
        assertEquals("0", card.get("verification").getAsString());
    }

    @Test
    public void j66AnUnverifiedCardIsVerifiedByTheTwoDeposits() throws Exception {
        newUser(READY);
        // READY already gives one card, so with this one openCards waits for exactly two rows.
        JsonObject card = addCard("0");
        BankCardsActivity cards = openCards();
        Device.tapRow(cards.findViewById(R.id.rv_account), 1, false);
        // Two wrong amounts must get the error toast and leave the card unverified.
        depositDialog("0.10", "0.10");
        assertEquals("验证金额不正确", toast());
        Device.tapRow(cards.findViewById(R.id.rv_account), 1, false);
        // card is the object inside the table, so amount1 and amount2 appear on it once the
        // backend has made the deposits; the dialog must also be showing again.
        Device.waitFor(() -> card.has("amount1") && dialogs().size() > 0);
        depositDialog(card.get("amount1").getAsString(), card.get("amount2").getAsString());
        Device.waitFor(() -> "2".equals(card.get("verification").getAsString()));
    }

    @Test
    public void j67ALongPressedCardIsUnboundWithThePin() throws Exception {
        newUser(READY);
        JsonObject card = addCard("0");
        BankCardsActivity cards = openCards();
        // true makes this a long press, which asks to unbind; the confirm and PIN follow.
        Device.tapRow(cards.findViewById(R.id.rv_account), 1, true);
        tap("确定");
        pin("1234");
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        // This toast's text is read from its view's TextViews, not from getTextOfLatestToast.
        assertTrue(Device.texts(ShadowToast.getLatestToast().getView()).contains("解绑成功"));
        assertEquals(1, Device.adapter(cards.findViewById(R.id.rv_account)).getData().size());
        // contains compares JsonObjects by equals, so this checks that the unbound card's row is
        // gone from the table.
        assertTrue(!backend.table("bank_cards").contains(card));
    }

    @Test
    public void j68AWithdrawalToAPickedCardLowersTheBalance() throws Exception {
        newUser(READY);
        addCard("2");
        WithDrawActivity withdraw = openWithdraw(R.id.tv_other_withdraw);
        Device.tap(withdraw, R.id.tv_account);
        Intent pick = Device.started(withdraw);
        PickBankCardActivity picker = Robolectric.buildActivity(PickBankCardActivity.class, pick).setup().get();
        Device.tapRow(picker.findViewById(R.id.rv_bank_cards), 1, false);
        shadowOf(withdraw).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Feeding the picker's result back to the withdraw screen makes the app move the wallet's
        // funding source to the added card "g"+id.
        Device.waitFor(() -> wallet().get("funding_id").getAsString().equals("g" + id()));
        // An amount that is no number asks for no PIN.
        Device.type(withdraw, R.id.edt_money, ".");
        Device.tap(withdraw, R.id.btn_withdraw);
        assertNull(front(R.id.edt_pwd));
        Device.type(withdraw, R.id.edt_money, "10");
        Device.tap(withdraw, R.id.btn_withdraw);
        pin("1234");
        assertEquals(ResultActivity.class.getName(), Device.started(withdraw).getComponent().getClassName());
        // 35.5 minus the 10 withdrawn leaves 25.50.
        assertEquals("25.50", user.get("wallet").getAsString());
    }

    @Test
    public void j69TheCommissionMovesIntoTheBalance() throws Exception {
        newUser(READY);
        // The device's access token is 31 minutes old: the wallet refreshes it before the transfer.
        long now = System.currentTimeMillis();
        // The refresh token stays "r"+id so the backend can match it, while "stale" must be
        // replaced by the wallet row's access token, as the wait below checks.
        JGApplication.getInstance().getConfigUtil().putValue("balance_token", JsonUtil.toJson(new BalanceToken(
                "r" + id(), "stale", now, now - 31 * 60000)));
        MyBalanceActivity balance = openWallet();
        Device.waitFor(() -> JGApplication.getInstance().getConfigUtil().getValue("balance_token").toString()
                .contains(wallet().get("access_token").getAsString()));
        Device.tap(balance, R.id.tv_pro_withdraw);
        tap("确定");
        pin("1234");
        TextView promotion = balance.findViewById(R.id.tv_promotion_money);
        Device.waitFor(() -> promotion.getText().toString().equals("$0.00"));
        // The 30 of commission that newUser gives a READY user joins the 35.50 balance, making
        // $65.50.
        assertEquals("$65.50", ((TextView) balance.findViewById(R.id.tv_other_money)).getText().toString());
        assertEquals("0.00", wallet().get("commission").getAsString());
    }

    @Test
    public void j70TheBalanceBuysPointsInHundreds() throws Exception {
        newUser(READY);
        WithDrawActivity exchange = openWithdraw(R.id.btn_exchange);
        Device.type(exchange, R.id.edt_money, ".");
        Device.tap(exchange, R.id.btn_exchange);
        assertEquals("兑换的积分需为100的整数倍", toast());
        Device.type(exchange, R.id.edt_money, "150");
        Device.tap(exchange, R.id.btn_exchange);
        // 150 is not a multiple of 100, so it gets the same toast as "." did.
        assertEquals("兑换的积分需为100的整数倍", toast());
        Device.type(exchange, R.id.edt_money, "300");
        Device.tap(exchange, R.id.btn_exchange);
        pin("1234");
        assertEquals(ResultActivity.class.getName(), Device.started(exchange).getComponent().getClassName());
        // 300 points bought leave 32.50 of 35.50, so each 100 points cost 1.00; 360 means the
        // copied row started at 60.
        assertEquals(360, user.get("itegral").getAsInt());
        assertEquals("32.50", user.get("wallet").getAsString());
    }

    @Test
    public void aWrongPinIsRefusedAndOffersTheForgottenPin() throws Exception {
        newUser(READY);
        WithDrawActivity withdraw = openWithdraw(R.id.tv_other_withdraw);
        Device.type(withdraw, R.id.edt_money, "5");
        Device.tap(withdraw, R.id.btn_withdraw);
        // The PIN dialog may show only after a delay, so the test waits before reading its box.
        Device.waitFor(() -> front(R.id.edt_pwd) != null);
        // the digits typed show only as the dots the box draws
        assertEquals(Color.TRANSPARENT, ((EditText) front(R.id.edt_pwd)).getCurrentTextColor());
        pin("9999");
        tap("忘记密码");
        Intent next = Device.started(withdraw);
        assertEquals(PaySettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        // The balance is still newUser's "35.5", so the refused PIN moved no money.
        assertEquals("35.5", user.get("wallet").getAsString());
    }

    @Test
    public void j71TheFirstPinIsSetOnceBothEntriesMatch() throws Exception {
        newUser(CARDED);
        MyBalanceActivity balance = openWallet();
        tap("设置");
        PaySettingActivity setting = Robolectric.buildActivity(PaySettingActivity.class, Device.started(balance)).setup().get();
        Device.type(setting, R.id.edt_new_pwd, "4321");
        // The confirm entry differs in its last two digits, so the mismatch toast shows.
        Device.type(setting, R.id.edt_confirm_pwd, "4312");
        Device.tap(setting, R.id.btn_complete);
        assertEquals("两个密码不一致", toast());
        Device.type(setting, R.id.edt_confirm_pwd, "4321");
        Device.tap(setting, R.id.btn_complete);
        assertEquals(ResultActivity.class.getName(), Device.started(setting).getComponent().getClassName());
        // The wallet keeps the md5 of the PIN with the salt appended, not the digits themselves.
        assertEquals(CommonUtils.md5("4321PAY_PWD_SALT_PLACEHOLDER"), wallet().get("pin").getAsString());
    }

    @Test
    public void j71ThePinIsChangedFromPaymentSettings() throws Exception {
        newUser(READY);
        MyBalanceActivity balance = openWallet();
        Device.tap(balance, R.id.tv_right);
        tap("支付管理");
        PaySettingActivity setting = Robolectric.buildActivity(PaySettingActivity.class, Device.started(balance)).setup().get();
        Device.tap(setting, R.id.btn_modify_pwd);
        // Idling the main looper lets the original-PIN step lay out before text is typed into it.
        shadowOf(Looper.getMainLooper()).idle();
        Device.type(setting, R.id.edt_original_pwd, "1234");
        Device.tap(setting, R.id.btn_next);
        newPin(setting, "5678");
        assertEquals(CommonUtils.md5("5678PAY_PWD_SALT_PLACEHOLDER"), wallet().get("pin").getAsString());
    }

    @Test
    public void j71AForgottenPinIsResetWithTheTextedCode() throws Exception {
        newUser(READY);
        main(0);
        // Settings opened straight with type 2 is the forgotten-PIN mode, the one the wrong-PIN
        // test reaches.
        PaySettingActivity setting = Robolectric.buildActivity(PaySettingActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), PaySettingActivity.class).putExtra("type", 2)).setup().get();
        String tel = user.get("tel").getAsString();
        Device.type(setting, R.id.edt_tel, tel);
        Device.tap(setting, R.id.btn_verify_code);
        Device.waitFor(() -> backend.smsCode(tel) != null);
        Device.type(setting, R.id.edt_verify_code, backend.smsCode(tel));
        Device.tap(setting, R.id.btn_next);
        newPin(setting, "2468");
        assertEquals(CommonUtils.md5("2468PAY_PWD_SALT_PLACEHOLDER"), wallet().get("pin").getAsString());
    }

    @Test
    public void j72TransactionsAreListedByType() throws Exception {
        newUser(READY);
        WithDrawActivity withdraw = openWithdraw(R.id.tv_other_withdraw);
        Device.type(withdraw, R.id.edt_money, "10");
        Device.tap(withdraw, R.id.btn_withdraw);
        pin("1234");
        // Takes the result screen's intent, which shows the withdrawal went through, before the
        // wallet is opened again.
        Device.started(withdraw);
        MyBalanceActivity balance = openWallet();
        Device.tap(balance, R.id.iv_wallet);
        TransactionActivity records = Robolectric.buildActivity(TransactionActivity.class, Device.started(balance)).setup().get();
        assertEquals("余额提现 +$10.00", record(records, 6));
        Device.tap(Device.withText(records.findViewById(R.id.tab_sliding), "充值"));
        // Type 2 is the list under the "充值" tab; this user has no such record, so record returns
        // "".
        assertEquals("", record(records, 2));
        Device.tap(Device.withText(records.findViewById(R.id.tab_sliding), "提现"));
        assertEquals("余额提现 +$10.00", record(records, 1));
    }

    // ---- helpers ----

    /** The first row's name and amount in the list of this type, once it has loaded ("" when it is empty). */
    private static String record(android.support.v4.app.FragmentActivity activity, int type) throws Exception {
        // A one-element array lets the lambda hand out the list it finds; fragments are rescanned
        // on each poll because a fragment's view may not exist yet.
        RecyclerView[] list = new RecyclerView[1];
        Device.waitFor(() -> {
            for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("type") == type && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.rv_transaction);
                }
            }
            // A list counts as loaded once it has rows, or once its empty view shows the common
            // empty text.
            return list[0] != null && (Device.adapter(list[0]).getData().size() > 0 || ((TextView) Device.adapter(list[0]).getEmptyView()
                    .findViewById(R.id.tv_desc)).getText().toString().equals(activity.getString(R.string.common_empty)));
        });
        if (Device.adapter(list[0]).getData().isEmpty()) {
            return "";
        }
        View row = list[0].getLayoutManager().findViewByPosition(0);
        return ((TextView) row.findViewById(R.id.tv_transaction_type)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_money)).getText();
    }

    /** The new-PIN step: the PIN twice, then done; the settings close. */
    private static void newPin(PaySettingActivity setting, String pin) throws Exception {
        // The new-PIN fields appear only after the previous step passes, so the test waits for
        // them.
        Device.waitFor(() -> setting.findViewById(R.id.edt_new_pwd) != null);
        Device.type(setting, R.id.edt_new_pwd, pin);
        Device.type(setting, R.id.edt_confirm_pwd, pin);
        Device.tap(setting, R.id.btn_complete);
        // On success the settings screen finishes, which marks the end of the step.
        Device.waitFor(setting::isFinishing);
    }

    /** The balance screen's button that opens the withdraw screen (withdraw, recharge or points). */
    private WithDrawActivity openWithdraw(int button) throws Exception {
        MyBalanceActivity balance = openWallet();
        // The button can be disabled until the balance loads, and a status dialog can cover the
        // screen; both must clear before the tap.
        Device.waitFor(() -> balance.findViewById(button).isEnabled() && dialogs().isEmpty());
        Device.tap(balance, button);
        return Robolectric.buildActivity(WithDrawActivity.class, Device.started(balance)).setup().get();
    }

    /** A second card of the user's, with this verification state. */
    private JsonObject addCard(String verification) throws Exception {
        // Copies the "f"+id card newUser made, so the new card belongs to the same user; it gets
        // its own id "g"+id and a masked account number.
        JsonObject card = Device.row("bank_cards", "id", "f" + id()).deepCopy();
        card.addProperty("id", "g" + id());
        card.addProperty("account", "****99" + id());
        card.addProperty("verification", verification);
        // The returned object is the one added to the table, so later backend changes show in it.
        backend.table("bank_cards").add(card);
        return card;
    }

    /** The balance screen's account entry: the card list, loaded. */
    private BankCardsActivity openCards() throws Exception {
        MyBalanceActivity balance = openWallet();
        Device.tap(balance, R.id.tv_account);
        BankCardsActivity cards = Robolectric.buildActivity(BankCardsActivity.class, Device.started(balance)).setup().get();
        // Two rows: newUser's card plus the one from addCard.
        Device.waitFor(() -> Device.adapter(cards.findViewById(R.id.rv_account)).getData().size() == 2);
        return cards;
    }


    /** Types the two amounts into the micro-deposit dialog and confirms. */
    private static void depositDialog(String amount1, String amount2) throws Exception {
        Device.waitFor(() -> front(R.id.edt_amount_1) != null);
        ((EditText) front(R.id.edt_amount_1)).setText(amount1);
        ((EditText) front(R.id.edt_amount_2)).setText(amount2);
        Device.tap(front(R.id.btn_confirm));
    }

    /** Types the PIN into the PIN dialog. */
    private static void pin(String pin) throws Exception {
        Device.waitFor(() -> front(R.id.edt_pwd) != null);
        ((EditText) front(R.id.edt_pwd)).setText(pin);
    }

    /** The view with this id on a showing dialog, or null. */
    private static View front(int id) {
        for (Dialog d : dialogs()) {
            View v = d.findViewById(id);
            // isShown skips views that belong to a dialog but are not visible.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }


    /**
     * The stages build on each other: REGISTERED adds a customer id, CARDED adds a card and
     * funding id, and READY adds a PIN and 30 of commission.
     */
    private static final int OPENED = 0, REGISTERED = 1, CARDED = 2, READY = 3;

    /** A new user signed in on the device as the app stores it; READY: PIN 1234 and a verified card "f"+id. */
    private void newUser(int stage) throws Exception {
        boolean ready = stage == READY;
        // n is the row count before the add, so n=4 gives id "9100004" and tel "3105551104"; each
        // user added in a run gets its own values.
        int n = backend.table("users").size();
        // users row 1 serves as the template for the new user.
        user = backend.table("users").get(1).getAsJsonObject().deepCopy();
        user.addProperty("id", "9" + (100000 + n));
        user.addProperty("tel", "3105551" + (100 + n));
        user.addProperty("wallet", "35.5");
        backend.table("users").add(user);
        // Storing the row as user_info signs the device in as this user.
        JGApplication.getInstance().getConfigUtil().putValue("user_info", user.toString());
        JsonObject wallet = new JsonObject();
        wallet.addProperty("user_id", id());
        wallet.addProperty("refresh_token", "r" + id());
        wallet.addProperty("access_token", "a" + id());
        wallet.addProperty("commission", ready ? "30" : "0");
        if (stage >= REGISTERED) {
            wallet.addProperty("customer", "c" + id());
        }
        if (ready) {
            // READY reuses user 1's stored PIN value, which the tests enter as 1234.
            wallet.add("pin", Device.row("wallets", "user_id", "1").get("pin"));
        }
        if (stage >= CARDED) {
            wallet.addProperty("funding_id", "f" + id());
            // The first card copies card "f1" and takes this user's id.
            JsonObject card = Device.row("bank_cards", "id", "f1").deepCopy();
            card.addProperty("id", "f" + id());
            card.addProperty("user_id", id());
            backend.table("bank_cards").add(card);
        }
        backend.table("wallets").add(wallet);
        // The tokens the onboarding page handed over, as WebActivity stores them.
        JGApplication.getInstance().getConfigUtil().putValue("balance_token", JsonUtil.toJson(new BalanceToken(
                "r" + id(), "a" + id(), System.currentTimeMillis(), System.currentTimeMillis())));
    }

    /** The app's main screen, as a tapped notification of this type (or none) opens it. */
    private static MainActivity main(int notifyType) {
        Bundle args = new Bundle();
        // The notify_args type picks where MainActivity goes; openWallet uses 5 to reach the
        // balance screen.
        args.putInt("type", notifyType);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notify_args", args)).setup().get();
    }

    /** The onboarding page at url, fetched as the web view loads it; its end: the broadcast of the tokens it carries. */
    private static Intent onboardingEnd(String url) throws Exception {
        Intent end = new Intent("action_bind_dw_completed");
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The "\A" delimiter reads the whole page as one token, and each name="…" value="…"
            // pair on it becomes a string extra of the same name.
            Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page.useDelimiter("\\A").next());
            while (field.find()) {
                end.putExtra(field.group(1), field.group(2));
            }
        }
        return end;
    }

    /** A tapped wallet notification: MainActivity starts the balance screen. */
    private MyBalanceActivity openWallet() throws Exception {
        MainActivity main = main(5);
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(MyBalanceActivity.class.getName()));
        MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class, next).setup().get();
        TextView total = balance.findViewById(R.id.tv_balance);
        // The balance text stays empty until the wallet data loads.
        Device.waitFor(() -> total.getText().length() > 0);
        return balance;
    }

    private String id() {
        return user.get("id").getAsString();
    }

    private JsonObject wallet() throws Exception {
        return Device.row("wallets", "user_id", id());
    }


    private static java.util.List<Dialog> dialogs() {
        java.util.List<Dialog> shown = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog ever shown, so only those still showing count.
            if (d.isShowing()) {
                shown.add(d);
            }
        }
        return shown;
    }

    /** Taps the button with this text on the dialog in front, waiting for it to show. */
    private static void tap(String text) throws Exception {
        View[] found = new View[1];
        Device.waitFor(() -> {
            for (Dialog d : dialogs()) {
                View v = Device.withText(d.getWindow().getDecorView(), text);
                // The last match across the showing dialogs wins, and a view once found is kept
                // even if a later poll finds none.
                found[0] = v != null ? v : found[0];
            }
            return found[0] != null;
        });
        Device.tap(found[0]);
    }


    private static String toast() throws Exception {
        // Waits until some toast exists, then returns the text of the latest one.
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
