/* Stand-in backend: the routes of the app's UserService (sign-up, sign-in, profile). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class UserRoutes {

    private static final String[] PUBLIC = {"id", "im_user_id", "im_user_pwd", "nickname", "header_img", "sex",
            "date_birth", "signature", "tel"};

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
            profile.addProperty("hadpunched", user.has("punched") ? 1 : 0);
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
