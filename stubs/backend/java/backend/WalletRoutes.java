/*
 * Stand-in backend: the wallet and the payment service behind it (personal/wallet/…). It plays the payment host on
 * its own data: "wallets" (customer, commission, PIN hash, tokens, default card), "bank_cards" (with the two
 * micro-deposit amounts it last "sent", printed as texted codes are) and "wallet_records"; the balance is the
 * user row's "wallet", the points its "itegral".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

class WalletRoutes {

    static void register(final BackendServer s) {
        // Status 0 open the wallet, 1 bind a card, 2 set the PIN, 3 ready, 4 bind a card again.
        s.routes.put("personal/wallet/index", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            JsonObject wallet = wallet(s, user.get("id").getAsString());
            JsonArray cards = cards(s, wallet);
            boolean pin = wallet.has("pin");
            JsonObject out = new JsonObject();
            out.addProperty("status", !wallet.has("customer") ? 0 : cards.size() == 0 ? (pin ? 4 : 1) : pin ? 3 : 2);
            out.addProperty("dwolla", money(user.get("wallet").getAsString()).toPlainString());
            out.addProperty("commission", wallet.get("commission").getAsString());
            out.addProperty("id", wallet.has("customer") ? wallet.get("customer").getAsString() : "");
            out.addProperty("url", "~/dwolla/onboard?user_id=" + wallet.get("user_id").getAsString());
            JsonObject card = defaultCard(s, wallet);
            out.addProperty("funding_id", card == null ? "" : card.get("id").getAsString());
            out.addProperty("name", card == null ? "" : card.get("name").getAsString());
            out.addProperty("account", card == null ? "" : card.get("account").getAsString());
            out.addProperty("verification", card == null ? "" : card.get("verification").getAsString());
            return out.toString();
        });
        s.routes.put("personal/wallet/refreshtokendwolla", req -> {
            JsonObject wallet = BackendServer.find(s.table("wallets"), "refresh_token", String.valueOf(req.p("refresh_token")));
            if (wallet == null) {
                throw new BackendServer.Fail(103, "授权已失效，请重新开通钱包");
            }
            wallet.addProperty("access_token", token(s));
            JsonObject out = new JsonObject();
            out.add("refresh_token", wallet.get("refresh_token"));
            out.add("access_token", wallet.get("access_token"));
            return out.toString();
        });
        s.routes.put("personal/wallet/regist", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            if (wallet.has("customer")) {
                throw new BackendServer.Fail(104, "钱包已开通");
            }
            for (String key : new String[]{"first_name", "last_name", "email", "birthday", "postal_code", "address",
                    "city", "state", "ssn"}) {
                if (req.p(key) == null || req.p(key).isEmpty()) {
                    throw new BackendServer.Fail(105, "资料不完整：" + key);
                }
                wallet.addProperty(key, req.p(key));
            }
            wallet.addProperty("customer", "c" + s.newId());
            JsonObject out = new JsonObject();
            out.add("id", wallet.get("customer"));
            return out.toString();
        });
        s.routes.put("personal/wallet/bindcard", req -> {
            JsonObject wallet = BackendServer.find(s.table("wallets"), "customer", String.valueOf(req.p("id")));
            if (wallet == null) {
                throw new BackendServer.Fail(106, "钱包账户不存在");
            }
            authorize(wallet, req);
            if (req.p("routing").length() != 9) {
                throw new BackendServer.Fail(107, "路由号码应为9位数字");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", "f" + s.newId());
            card.add("user_id", wallet.get("user_id"));
            card.addProperty("name", req.p("name"));
            card.addProperty("account", req.p("account"));
            card.addProperty("routing", req.p("routing"));
            card.addProperty("type", req.p("type"));
            card.addProperty("verification", "0");
            s.table("bank_cards").add(card);
            if (defaultCard(s, wallet) == null) {
                wallet.add("funding_id", card.get("id"));
            }
            JsonObject out = new JsonObject();
            out.add("id", card.get("id"));
            return out.toString();
        });
        s.routes.put("personal/wallet/fundinglist", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            JsonArray out = new JsonArray();
            for (JsonElement e : cards(s, wallet)) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                card.remove("amount1");
                card.remove("amount2");
                card.addProperty("default", card.get("id").equals(wallet.get("funding_id")) ? "1" : "0");
                out.add(card);
            }
            return out;
        });
        s.routes.put("personal/wallet/sendmicrodepositverify", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            authorize(wallet, req);
            JsonObject card = card(s, wallet, req.p("id"));
            if ("2".equals(card.get("verification").getAsString())) {
                throw new BackendServer.Fail(108, "该银行卡已验证");
            }
            // No money moves here: each amount, 0.01 to 0.09, is only stored on the card and
            // printed below, whereas a real micro-deposit check pays both amounts into the bank
            // account and the owner reads them off the statement.
            card.addProperty("amount1", "0.0" + (1 + s.random.nextInt(9)));
            card.addProperty("amount2", "0.0" + (1 + s.random.nextInt(9)));
            card.addProperty("verification", "1");
            System.out.println("Micro-deposits to card " + card.get("account").getAsString() + ": $"
                    + card.get("amount1").getAsString() + ", $" + card.get("amount2").getAsString());
            return new JsonArray();
        });
        s.routes.put("personal/wallet/verifymicrodeposit", req -> {
            JsonObject card = BackendServer.find(s.table("bank_cards"), "id", String.valueOf(req.p("id")));
            if (card == null) {
                throw new BackendServer.Fail(109, "银行卡不存在");
            }
            authorize(wallet(s, card.get("user_id").getAsString()), req);
            if (!card.has("amount1") || !sameAmount(card.get("amount1").getAsString(), req.p("amount1"))
                    || !sameAmount(card.get("amount2").getAsString(), req.p("amount2"))) {
                throw new BackendServer.Fail(110, "验证金额不正确");
            }
            card.addProperty("verification", "2");
            card.remove("amount1");
            card.remove("amount2");
            return new JsonArray();
        });
        s.routes.put("personal/wallet/choicefunding", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            wallet.add("funding_id", card(s, wallet, req.p("id")).get("id"));
            return "";
        });
        s.routes.put("personal/wallet/removefunding", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            authorize(wallet, req);
            checkPin(wallet, req.p("password"));
            JsonObject card = card(s, wallet, req.p("id"));
            s.table("bank_cards").remove(card);
            if (card.get("id").equals(wallet.get("funding_id"))) {
                wallet.remove("funding_id");
                JsonArray left = cards(s, wallet);
                if (left.size() > 0) {
                    wallet.add("funding_id", left.get(0).getAsJsonObject().get("id"));
                }
            }
            return new JsonArray();
        });
        // Type 1 moves commission into the balance, 2 withdraws the balance to the card, 3 recharges from it.
        s.routes.put("personal/wallet/drawing", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            JsonObject wallet = wallet(s, user.get("id").getAsString());
            authorize(wallet, req);
            checkPin(wallet, req.p("password"));
            BigDecimal amount = amount(req.p("money"));
            BigDecimal balance = money(user.get("wallet").getAsString());
            String type = String.valueOf(req.p("type"));
            if ("1".equals(type)) {
                BigDecimal commission = money(wallet.get("commission").getAsString());
                if (amount.compareTo(commission) > 0) {
                    throw new BackendServer.Fail(102, "佣金余额不足");
                }
                wallet.addProperty("commission", commission.subtract(amount).toPlainString());
                user.addProperty("wallet", balance.add(amount).toPlainString());
                record(s, user, "commission", "3", amount, "转入可用余额");
                record(s, user, "drawing", "3", amount, "佣金转入");
                return new JsonArray();
            }
            JsonObject card = card(s, wallet, req.p("funding_id"));
            if (!"2".equals(card.get("verification").getAsString())) {
                throw new BackendServer.Fail(102, "当前银行卡未验证");
            }
            if ("2".equals(type)) {
                if (amount.compareTo(balance) > 0) {
                    throw new BackendServer.Fail(102, "提现金额不足");
                }
                user.addProperty("wallet", balance.subtract(amount).toPlainString());
                record(s, user, "drawing", "1", amount, "余额提现");
            } else if ("3".equals(type)) {
                user.addProperty("wallet", balance.add(amount).toPlainString());
                record(s, user, "drawing", "4", amount, "充值");
            } else {
                throw new BackendServer.Fail(111, "不支持的交易类型");
            }
            return new JsonArray();
        });
        s.routes.put("personal/wallet/exchangeintegral", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            JsonObject wallet = wallet(s, user.get("id").getAsString());
            authorize(wallet, req);
            checkPin(wallet, req.p("password"));
            int integral;
            try {
                integral = Integer.parseInt(String.valueOf(req.p("integral")));
            } catch (NumberFormatException e) {
                integral = 0;
            }
            if (integral <= 0 || integral % 100 != 0) {
                throw new BackendServer.Fail(112, "兑换的积分需为100的整数倍");
            }
            BigDecimal price = new BigDecimal(integral / 100).setScale(2, RoundingMode.HALF_UP);
            BigDecimal balance = money(user.get("wallet").getAsString());
            if (price.compareTo(balance) > 0) {
                throw new BackendServer.Fail(102, "可用余额不足");
            }
            user.addProperty("wallet", balance.subtract(price).toPlainString());
            user.addProperty("itegral", user.get("itegral").getAsInt() + integral);
            record(s, user, "drawing", "5", price, "兑换" + integral + "积分");
            return new JsonArray();
        });
        s.routes.put("personal/wallet/initializepwd", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            if (wallet.has("pin")) {
                throw new BackendServer.Fail(113, "支付密码已设置");
            }
            wallet.addProperty("pin", newPin(req));
            return new JsonArray();
        });
        s.routes.put("personal/wallet/getpwdtoken", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            checkPin(wallet, req.p("password"));
            return pwdToken(s, wallet);
        });
        s.routes.put("personal/wallet/forgetpwd", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            String tel = user.get("tel").getAsString();
            if (!tel.equals(req.p("tel"))) {
                throw new BackendServer.Fail(114, "手机号与账号不符");
            }
            if (req.p("verify_code") == null || !req.p("verify_code").equals(s.smsCodes.get(tel))) {
                throw new BackendServer.Fail(201, "验证码错误");
            }
            s.smsCodes.remove(tel);
            return pwdToken(s, wallet(s, user.get("id").getAsString()));
        });
        s.routes.put("personal/wallet/modifypwd", req -> {
            JsonObject wallet = wallet(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString());
            if (!wallet.has("pwd_token") || !wallet.get("pwd_token").getAsString().equals(req.p("token"))) {
                throw new BackendServer.Fail(115, "操作已过期，请重试");
            }
            wallet.addProperty("pin", newPin(req));
            wallet.remove("pwd_token");
            return new JsonArray();
        });
        s.routes.put("personal/wallet/drawingrecord", req -> records(s, req, "drawing"));
        s.routes.put("personal/wallet/commissionlist", req -> records(s, req, "commission"));
    }

    /**
     * The payment host's onboarding page, the "url" of personal/wallet/index: opening it opens the user's wallet at the
     * host, as regist does, and its end carries the wallet's tokens (what the app receives as action_bind_dw_completed).
     */
    static String onboard(BackendServer s, String userId) {
        JsonObject wallet = wallet(s, UserRoutes.user(s, userId).get("id").getAsString());
        if (!wallet.has("customer")) {
            // The page opens the wallet at once, without asking for any of the details that regist
            // refuses to go without, whereas a real onboarding page has the user enter them before
            // the account exists.
            wallet.addProperty("customer", "c" + s.newId());
        }
        return "<html><head><title>开通钱包</title></head><body>钱包已开通<form action=\"done\">"
                + "<input type=\"hidden\" name=\"refresh_token\" value=\"" + wallet.get("refresh_token").getAsString() + "\">"
                + "<input type=\"hidden\" name=\"access_token\" value=\"" + wallet.get("access_token").getAsString() + "\">"
                + "</form></body></html>";
    }

    /** The user's wallet at the payment host; a first look opens an empty one with its tokens. */
    static JsonObject wallet(BackendServer s, String userId) {
        JsonObject wallet = BackendServer.find(s.table("wallets"), "user_id", userId);
        if (wallet == null) {
            wallet = new JsonObject();
            wallet.addProperty("user_id", userId);
            wallet.addProperty("commission", "0");
            wallet.addProperty("refresh_token", token(s));
            wallet.addProperty("access_token", token(s));
            s.table("wallets").add(wallet);
        }
        return wallet;
    }

    static JsonArray cards(BackendServer s, JsonObject wallet) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("bank_cards")) {
            if (e.getAsJsonObject().get("user_id").equals(wallet.get("user_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    static JsonObject card(BackendServer s, JsonObject wallet, String id) {
        JsonObject card = BackendServer.find(cards(s, wallet), "id", String.valueOf(id));
        if (card == null) {
            throw new BackendServer.Fail(109, "银行卡不存在");
        }
        return card;
    }

    static JsonObject defaultCard(BackendServer s, JsonObject wallet) {
        return wallet.has("funding_id") ? BackendServer.find(cards(s, wallet), "id", wallet.get("funding_id").getAsString()) : null;
    }

    static void authorize(JsonObject wallet, BackendServer.Req req) {
        if (!wallet.get("access_token").getAsString().equals(req.p("access_token"))) {
            throw new BackendServer.Fail(103, "授权已失效，请重新开通钱包");
        }
    }

    static void checkPin(JsonObject wallet, String password) {
        if (!wallet.has("pin")) {
            throw new BackendServer.Fail(116, "请先设置支付密码");
        }
        if (!wallet.get("pin").getAsString().equals(password)) {
            throw new BackendServer.Fail(101, "支付密码错误");
        }
    }

    static String newPin(BackendServer.Req req) {
        if (req.p("password") == null || !req.p("password").equals(req.p("repassword"))) {
            throw new BackendServer.Fail(117, "两个密码不一致");
        }
        return req.p("password");
    }

    static String pwdToken(BackendServer s, JsonObject wallet) {
        wallet.addProperty("pwd_token", token(s));
        JsonObject out = new JsonObject();
        out.add("token", wallet.get("pwd_token"));
        return out.toString();
    }

    static String token(BackendServer s) {
        return Long.toHexString(s.random.nextLong() & Long.MAX_VALUE) + s.newId();
    }

    static BigDecimal money(String text) {
        return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = money(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new BackendServer.Fail(118, "请输入正确的金额");
    }

    static boolean sameAmount(String sent, String typed) {
        try {
            return new BigDecimal(sent).compareTo(new BigDecimal(typed)) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static void record(BackendServer s, JsonObject user, String list, String type, BigDecimal money, String name) {
        JsonObject row = new JsonObject();
        row.add("user_id", user.get("id"));
        row.addProperty("list", list);
        row.addProperty("type", type);
        row.addProperty("money", money.toPlainString());
        row.addProperty("name", name);
        row.addProperty("status", "1");
        row.addProperty("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        s.table("wallet_records").add(row);
    }

    /**
     * A user's records of one list, newest first. Balance records: type 1 withdraw, 3 commission in, 4 recharge
     * (asked for as 2 or 4), 5 points; 6 asks for all. Commission records: 1 share, 2 promotion, 3 out; 3 asks for all.
     */
    static JsonArray records(BackendServer s, BackendServer.Req req, String list) {
        UserRoutes.user(s, req.p("user_id"));
        String type = String.valueOf(req.p("type"));
        boolean all = "drawing".equals(list) ? "6".equals(type) : "3".equals(type);
        String want = "drawing".equals(list) && "2".equals(type) ? "4" : type;
        JsonArray out = new JsonArray();
        JsonArray rows = s.table("wallet_records");
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (row.get("user_id").getAsString().equals(req.p("user_id")) && row.get("list").getAsString().equals(list)
                    && (all || row.get("type").getAsString().equals(want))) {
                out.add(row);
            }
        }
        return BackendServer.page(out, req.p("page"));
    }
}
