/* Stand-in backend: the routes of the app's UserService (sign-up, sign-in, profile). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

class UserRoutes {

    private static final String[] PUBLIC = {"id", "im_user_id", "im_user_pwd", "nickname", "header_img", "sex",
            "date_birth", "signature", "tel"};

    static final int POINTS_PER_DAY = 10;

    static void register(final BackendServer s) {
        s.routes.put("user/tourist/sendmsg", req -> {
            String tel = req.p("tel");
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(tel, code);
            System.out.println("SMS to +" + req.p("country_code") + " " + tel + ": " + code);
            return new JsonArray();
        });
        s.routes.put("user/tourist/regist", req -> {
            String tel = req.p("tel");
            if (!req.p("verifyCode").equals(s.smsCodes.get(tel))) {
                throw new BackendServer.Fail(201, "验证码错误");
            }
            if (BackendServer.find(s.table("users"), "tel", tel) != null) {
                throw new BackendServer.Fail(202, "该手机号已注册");
            }
            s.smsCodes.remove(tel);
            JsonObject user = new JsonObject();
            String id = s.newId();
            user.addProperty("id", id);
            user.addProperty("im_user_id", "im" + id);
            user.addProperty("im_user_pwd", Integer.toHexString(s.random.nextInt()));
            for (String key : new String[]{"nickname", "header_img", "date_birth", "signature"}) {
                user.addProperty(key, "");
            }
            user.addProperty("sex", "0");
            user.addProperty("tel", tel);
            user.addProperty("countrycode", req.p("countrycode"));
            user.addProperty("password", req.p("password"));
            user.addProperty("itegral", 0);
            user.addProperty("wallet", "0");
            s.table("users").add(user);
            return publicUser(user);
        });
        s.routes.put("user/tourist/login", req -> {
            JsonObject user = BackendServer.find(s.table("users"), "tel", req.p("tel"));
            if (user == null || !user.get("password").getAsString().equals(req.p("password"))) {
                throw new BackendServer.Fail(203, "手机号或密码错误");
            }
            return publicUser(user);
        });
        s.routes.put("user/tourist/forgetpassword", req -> {
            String tel = req.p("tel");
            if (!req.p("auth_code").equals(s.smsCodes.get(tel))) {
                throw new BackendServer.Fail(201, "验证码错误");
            }
            JsonObject user = BackendServer.find(s.table("users"), "tel", tel);
            if (user == null) {
                throw new BackendServer.Fail(204, "用户不存在");
            }
            s.smsCodes.remove(tel);
            user.addProperty("password", req.p("password"));
            return new JsonArray();
        });
        s.routes.put("user/tourist/profile", req -> {
            JsonObject user = user(s, req.p("user_id"));
            JsonObject profile = new JsonObject();
            for (String key : new String[]{"date_birth", "header_img", "nickname", "signature", "sex", "wallet",
                    "itegral"}) {
                profile.add(key, user.get(key));
            }
            profile.addProperty("day_num", user.has("day_num") ? user.get("day_num").getAsInt() : 0);
            profile.addProperty("task", IntegralRoutes.openTasks(s, user));
            profile.addProperty("hadpunched", LocalDate.now().toString().equals(punchedOn(user)) ? 1 : 0);
            return profile;
        });
        s.routes.put("firebase/savepushtoken", req -> {
            user(s, req.p("user_id")).addProperty("push_token", req.p("token"));
            return new JsonArray();
        });
        s.routes.put("user/tourist/uploadheader", req -> {
            JsonObject user = user(s, req.p("user_id"));
            user.addProperty("nickname", req.p("nick"));
            user.addProperty("date_birth", req.p("birth"));
            user.addProperty("sex", req.p("sex"));
            if (req.files.containsKey("imgFile")) {
                user.addProperty("header_img", s.newImage());
            }
            return publicUser(user);
        });
        s.routes.put("user/tourist/resetheader", req -> {
            JsonObject user = user(s, req.p("user_id"));
            user.addProperty("nickname", req.p("nick"));
            user.addProperty("date_birth", req.p("birth"));
            user.addProperty("sex", req.p("sex"));
            if (req.files.containsKey("header")) {
                user.addProperty("header_img", s.newImage());
            }
            JsonObject out = new JsonObject();
            out.add("url", user.get("header_img"));
            out.add("nickname", user.get("nickname"));
            return out;
        });
        // Third-party accounts: table "binds", rows {id, user_id, type (1 Facebook, 2 WeChat, 3 Google), third_id}.
        // An unknown account's platform is kept until checkbind binds it (checkbind sends only the account id).
        final Map<String, String> unbound = new HashMap<>();
        s.routes.put("user/tourist/thirdlogin", req -> {
            for (JsonElement e : s.table("binds")) {
                JsonObject bind = e.getAsJsonObject();
                if (bind.get("type").getAsString().equals(req.p("type")) && bind.get("third_id").getAsString().equals(req.p("access_id"))) {
                    return publicUser(user(s, bind.get("user_id").getAsString()));
                }
            }
            unbound.put(req.p("access_id"), req.p("type"));
            return "";
        });
        // A phone with no account gets a new one (message "200", then setpwd); a phone with one signs in. The app reads
        // any envelope as one of these, so a refusal is answered at the HTTP level.
        s.routes.put("user/tourist/checkbind", req -> {
            String tel = req.p("tel");
            if (!req.p("auth_code").equals(s.smsCodes.get(tel))) {
                throw new BackendServer.Refused(403, "验证码错误");
            }
            if (!unbound.containsKey(req.p("third_id"))) {
                throw new BackendServer.Refused(403, "第三方账号未授权");
            }
            s.smsCodes.remove(tel);
            JsonObject user = BackendServer.find(s.table("users"), "tel", tel);
            boolean isNew = user == null;
            if (isNew) {
                user = new JsonObject();
                String id = s.newId();
                user.addProperty("id", id);
                user.addProperty("im_user_id", "im" + id);
                user.addProperty("im_user_pwd", Integer.toHexString(s.random.nextInt()));
                user.addProperty("nickname", req.p("nick"));
                user.addProperty("header_img", req.p("header"));
                user.addProperty("sex", req.p("sex"));
                user.addProperty("date_birth", "");
                user.addProperty("signature", "");
                user.addProperty("tel", tel);
                user.addProperty("countrycode", req.p("countrycode"));
                user.addProperty("password", "");
                user.addProperty("itegral", 0);
                user.addProperty("wallet", "0");
                s.table("users").add(user);
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("id", s.newId());
            bind.addProperty("user_id", user.get("id").getAsString());
            bind.addProperty("type", unbound.remove(req.p("third_id")));
            bind.addProperty("third_id", req.p("third_id"));
            s.table("binds").add(bind);
            if (isNew) {
                JsonObject data = new JsonObject();
                data.add("user_id", user.get("id"));
                return new BackendServer.Said("200", data);
            }
            return publicUser(user);
        });
        s.routes.put("user/tourist/setpwd", req -> {
            JsonObject user = user(s, req.p("user_id"));
            if (!user.get("tel").getAsString().equals(req.p("tel"))) {
                throw new BackendServer.Fail(205, "手机号不匹配");
            }
            user.addProperty("password", req.p("password"));
            return publicUser(user);
        });
        s.routes.put("user/tourist/binddata", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("binds")) {
                if (e.getAsJsonObject().get("user_id").getAsString().equals(req.p("user_id"))) {
                    JsonObject bind = new JsonObject();
                    bind.add("id", e.getAsJsonObject().get("id"));
                    bind.add("type", e.getAsJsonObject().get("type"));
                    out.add(bind);
                }
            }
            return out;
        });
        s.routes.put("user/tourist/unbind", req -> {
            JsonObject bind = BackendServer.find(s.table("binds"), "id", req.p("id"));
            if (bind == null || !bind.get("user_id").getAsString().equals(req.p("user_id"))) {
                throw new BackendServer.Fail(206, "未绑定该账号");
            }
            s.table("binds").remove(bind);
            return new JsonArray();
        });
        // One field per request (nickname, sex, signature or birthday), or the avatar as img1.
        s.routes.put("user/tourist/updateprofile", req -> {
            JsonObject user = user(s, req.p("user_id"));
            for (String key : new String[]{"nickname", "sex", "signature"}) {
                if (req.p(key) != null) {
                    user.addProperty(key, req.p(key));
                }
            }
            if (req.p("birthday") != null) {
                user.addProperty("date_birth", req.p("birthday"));
            }
            if (req.files.containsKey("img1")) {
                user.addProperty("header_img", s.newImage());
            }
            JsonObject profile = new JsonObject();
            for (String key : new String[]{"header_img", "date_birth", "nickname", "signature", "sex"}) {
                profile.add(key, user.get(key));
            }
            return profile;
        });
        s.routes.put("user/tourist/resetpassword", req -> {
            JsonObject user = user(s, req.p("user_id"));
            if (!user.get("password").getAsString().equals(req.p("old_password"))) {
                throw new BackendServer.Fail(208, "旧密码错误");
            }
            user.addProperty("password", req.p("new_password"));
            return new JsonArray();
        });
        // The daily check-in: once a day, POINTS_PER_DAY points; days in a row count up, a missed day starts again.
        s.routes.put("integral/main/punched", req -> {
            JsonObject user = user(s, req.p("user_id"));
            LocalDate today = LocalDate.now();
            String last = punchedOn(user);
            if (today.toString().equals(last)) {
                throw new BackendServer.Fail(209, "今天已经打过卡了");
            }
            // A seeded streak (no check-in date yet) counts as running up to yesterday.
            int days = (last == null || today.minusDays(1).toString().equals(last)) && user.has("day_num") ? user.get("day_num").getAsInt() : 0;
            user.addProperty("day_num", days + 1);
            user.addProperty("punched", today.toString());
            user.addProperty("itegral", user.get("itegral").getAsInt() + POINTS_PER_DAY);
            JsonObject sign = new JsonObject();
            sign.addProperty("itegral", POINTS_PER_DAY);
            return sign;
        });
    }

    /** The date (yyyy-MM-dd) of the user's last check-in, or null. */
    private static String punchedOn(JsonObject user) {
        return user.has("punched") ? user.get("punched").getAsString() : null;
    }

    static JsonObject user(BackendServer s, String id) {
        JsonObject user = id == null ? null : BackendServer.find(s.table("users"), "id", id);
        if (user == null) {
            throw new BackendServer.Fail(204, "用户不存在");
        }
        return user;
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : PUBLIC) {
            out.add(key, user.get(key));
        }
        return out;
    }
}
