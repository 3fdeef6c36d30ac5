/* Stand-in backend: group posts and headlines (circle/circle/…, circle/headline/…). */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class CircleRoutes {

    static void register(final BackendServer s) {
        // Group posts: newest first, searched by content.
        s.routes.put("circle/circle/circlelist", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.table("groups")) {
                JsonObject post = e.getAsJsonObject();
                if (req.p("search") == null || post.get("content").getAsString().contains(req.p("search"))) {
                    items.add(listed(s, post, req.p("user_id")));
                }
            }
            Collections.sort(items, (a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            JsonArray all = new JsonArray();
            items.forEach(all::add);
            return BackendServer.page(all, req.p("page"));
        });
        s.routes.put("circle/circle/tipword", req -> {
            JsonArray tips = new JsonArray();
            for (JsonElement e : s.table("groups")) {
                String content = e.getAsJsonObject().get("content").getAsString();
                if (content.contains(req.p("word"))) {
                    JsonObject tip = new JsonObject();
                    tip.addProperty("title", content.length() > 12 ? content.substring(0, 12) : content);
                    tips.add(tip);
                }
            }
            return tips;
        });
        s.routes.put("circle/circle/detail", req -> {
            JsonObject out = listed(s, post(s, req.p("circle_id")), req.p("user_id"));
            out.addProperty("comment_num", out.get("comment_num").getAsInt());
            return out;
        });
        s.routes.put("circle/circle/browse", req -> {
            browse(post(s, req.p("circle_id")));
            return new JsonArray();
        });
        s.routes.put("circle/circle/praiseinfo", req -> praiseInfo(s, post(s, req.p("circle_id"))));
        s.routes.put("circle/circle/praiselist", req -> praiseList(s, post(s, req.p("circle_id"))));
        s.routes.put("circle/circle/newpraise", req -> {
            praise(s, post(s, req.p("circle_id")), req.p("user_id"), req.p("did_praised"));
            return "";
        });
        s.routes.put("circle/circle/commentslist", req ->
                BackendServer.page(comments(post(s, req.p("circle_id"))), req.p("page")));
        s.routes.put("circle/circle/newremark", req -> remark(s, post(s, req.p("circle_id")), req));
        s.routes.put("circle/circle/uploadimg", req -> {
            JsonArray images = new JsonArray();
            for (int i = 1; req.files.containsKey("img" + i); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("img", s.newImage());
                s.table("circle_uploads").add(image.get("img"));
                images.add(image);
            }
            JsonObject out = new JsonObject();
            out.add("image", images);
            return out;
        });
        s.routes.put("circle/circle/imgdel", req -> {
            if (req.p("img_url") == null || !s.table("circle_uploads").remove(new Gson().toJsonTree(s.local(req.p("img_url"))))) {
                throw new BackendServer.Fail(201, "图片不存在");
            }
            return new JsonArray();
        });
        s.routes.put("circle/circle/publish", req -> {
            UserRoutes.user(s, req.p("user_id"));
            if (req.p("content") == null || req.p("content").trim().isEmpty()) {
                throw new BackendServer.Fail(201, "内容不能为空");
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", s.newId());
            post.addProperty("user_id", req.p("user_id"));
            post.addProperty("content", req.p("content"));
            String city = placeName(s, req.p("county_id")), area = placeName(s, req.p("area_id"));
            post.addProperty("city", city != null ? city : placeName(s, req.p("city_id")) != null ? placeName(s, req.p("city_id")) : "全美国");
            post.addProperty("area", area != null ? area : "");
            post.addProperty("create_time", now());
            post.addProperty("praise", "0");
            post.addProperty("browse", "0");
            JsonArray images = new JsonArray();
            if (req.p("images") != null && !req.p("images").isEmpty()) {
                for (String url : req.p("images").split(",")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("image", s.local(url));
                    images.add(image);
                    s.table("circle_uploads").remove(image.get("image"));
                }
            }
            post.add("images", images);
            s.table("groups").add(post);
            JsonObject out = new JsonObject();
            out.addProperty("info_id", post.get("id").getAsString());
            return out;
        });
        s.routes.put("circle/circle/circledel", req -> {
            s.table("groups").remove(post(s, req.p("circle_id")));
            return new JsonArray();
        });
        s.routes.put("circle/circle/collect", req -> {
            UserRoutes.user(s, req.p("user_id"));
            post(s, req.p("info_id"));
            if (MineRoutes.collected(s, req.p("user_id"), "group", req.p("info_id")) != null) {
                throw new BackendServer.Fail(201, "已收藏");
            }
            MineRoutes.collect(s, req.p("user_id"), "group", req.p("info_id"));
            return new JsonArray();
        });

        // Headlines: types, lists by type (newest first), and the same likes and comments as posts.
        s.routes.put("circle/headline/typelist", req -> s.table("headline_types"));
        s.routes.put("circle/headline/headlinelist", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.table("headlines")) {
                JsonObject h = e.getAsJsonObject();
                if ((h.has("type") ? h.get("type").getAsString() : "1").equals(req.p("type"))) {
                    JsonObject out = new JsonObject();
                    for (String key : new String[]{"headline_id", "title", "img", "browse", "create_time"}) {
                        out.add(key, h.get(key));
                    }
                    items.add(out);
                }
            }
            Collections.sort(items, (a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            JsonArray all = new JsonArray();
            items.forEach(all::add);
            return BackendServer.page(all, req.p("page"));
        });
        s.routes.put("circle/headline/newsdetail", req -> {
            JsonObject h = headline(s, req.p("headline_id"));
            browse(h);
            JsonObject out = new JsonObject();
            out.addProperty("did_praised", praisers(h).contains(new Gson().toJsonTree(String.valueOf(req.p("user_id")))) ? 1 : 0);
            out.add("title", h.get("title"));
            out.add("img", h.get("img"));
            return out;
        });
        s.routes.put("circle/headline/commentslist", req ->
                BackendServer.page(comments(headline(s, req.p("headline_id"))), req.p("page")));
        s.routes.put("circle/headline/praiseinfo", req -> praiseInfo(s, headline(s, req.p("headline_id"))));
        s.routes.put("circle/headline/praiselist", req -> praiseList(s, headline(s, req.p("news_id"))));
        s.routes.put("circle/headline/newpraise", req -> {
            praise(s, headline(s, req.p("headline_id")), req.p("user_id"), req.p("did_praised"));
            return null;
        });
        s.routes.put("circle/headline/newremark", req -> remark(s, headline(s, req.p("headline_id")), req));
        // A toggle: collects the headline, or takes it out of the collection when it is there.
        s.routes.put("circle/headline/collect", req -> {
            UserRoutes.user(s, req.p("user_id"));
            headline(s, req.p("info_id"));
            JsonObject row = MineRoutes.collected(s, req.p("user_id"), "headline", req.p("info_id"));
            if (row != null) {
                s.table("collections").remove(row);
            } else {
                MineRoutes.collect(s, req.p("user_id"), "headline", req.p("info_id"));
            }
            return new JsonArray();
        });
    }

    static JsonObject post(BackendServer s, String id) {
        JsonObject post = id == null ? null : BackendServer.find(s.table("groups"), "id", id);
        if (post == null) {
            throw new BackendServer.Fail(201, "该动态已删除");
        }
        return post;
    }

    static JsonObject headline(BackendServer s, String id) {
        JsonObject h = id == null ? null : BackendServer.find(s.table("headlines"), "headline_id", id);
        if (h == null) {
            throw new BackendServer.Fail(201, "该头条不存在");
        }
        return h;
    }

    /** A post as the list and the detail show it, for the viewer {@code userId}. */
    private static JsonObject listed(BackendServer s, JsonObject post, String userId) {
        JsonObject out = BaseRoutes.withUser(s, post);
        out.remove("comments");
        out.remove("praisers");
        out.addProperty("did_praised", praisers(post).contains(new Gson().toJsonTree(String.valueOf(userId))) ? 1 : 0);
        out.addProperty("comment_num", String.valueOf(comments(post).size()));
        if (!out.has("browse")) {
            out.addProperty("browse", "0");
        }
        return out;
    }

    private static void browse(JsonObject row) {
        row.addProperty("browse", String.valueOf((row.has("browse") ? row.get("browse").getAsInt() : 0) + 1));
    }

    private static JsonArray praisers(JsonObject row) {
        if (!row.has("praisers")) {
            row.add("praisers", new JsonArray());
        }
        return row.getAsJsonArray("praisers");
    }

    /** did_praised is the state the app shows: 1 takes the like back, 0 gives it. */
    private static void praise(BackendServer s, JsonObject row, String userId, String didPraised) {
        UserRoutes.user(s, userId);
        JsonElement user = new Gson().toJsonTree(userId);
        int count = row.has("praise") ? row.get("praise").getAsInt() : praisers(row).size();
        if ("1".equals(didPraised)) {
            if (!praisers(row).remove(user)) {
                throw new BackendServer.Fail(201, "还没有点赞");
            }
            count--;
        } else {
            if (praisers(row).contains(user)) {
                throw new BackendServer.Fail(201, "已经点过赞了");
            }
            praisers(row).add(user);
            count++;
            s.inform(row, "2", userId, row.get(row.has("content") ? "content" : "title").getAsString());
        }
        row.addProperty("praise", String.valueOf(count));
    }

    private static JsonObject praiseInfo(BackendServer s, JsonObject row) {
        JsonArray heads = new JsonArray();
        for (JsonElement id : praisers(row)) {
            JsonObject head = new JsonObject();
            head.add("user_id", id);
            head.add("user_header", UserRoutes.user(s, id.getAsString()).get("header_img"));
            heads.add(head);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", row.has("praise") ? row.get("praise").getAsString() : String.valueOf(heads.size()));
        out.add("header_imgs", heads);
        return out;
    }

    private static JsonArray praiseList(BackendServer s, JsonObject row) {
        JsonArray out = new JsonArray();
        for (JsonElement id : praisers(row)) {
            JsonObject user = UserRoutes.user(s, id.getAsString());
            JsonObject thumb = new JsonObject();
            thumb.add("user_id", id);
            for (String key : new String[]{"header_img", "nickname", "sex"}) {
                thumb.add(key, user.get(key));
            }
            thumb.add("sign", user.get("signature"));
            out.add(thumb);
        }
        return out;
    }

    private static JsonArray comments(JsonObject row) {
        if (!row.has("comments")) {
            row.add("comments", new JsonArray());
        }
        return row.getAsJsonArray("comments");
    }

    /** A comment (parent_id "0") or a reply under comment parent_id; answers the new one as JSON text. */
    private static String remark(BackendServer s, JsonObject row, BackendServer.Req req) {
        UserRoutes.user(s, req.p("user_id"));
        if (req.p("comment") == null || req.p("comment").trim().isEmpty()) {
            throw new BackendServer.Fail(201, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        String parent = req.p("parent_id") == null ? "0" : req.p("parent_id");
        for (String key : new String[]{"user_id", "user_nickname", "user_header", "comment"}) {
            c.addProperty(key, req.p(key));
        }
        c.addProperty("create_time", now());
        c.addProperty("host", row.has("user_id") && row.get("user_id").getAsString().equals(req.p("user_id")) ? 1 : 0);
        if ("0".equals(parent)) {
            c.addProperty("comment_id", s.newId());
            c.add("child", new JsonArray());
            comments(row).add(c);
        } else {
            JsonObject top = BackendServer.find(comments(row), "comment_id", parent);
            if (top == null) {
                throw new BackendServer.Fail(201, "评论不存在");
            }
            c.addProperty("parent_id", parent);
            c.addProperty("receive_nickname", req.p("receive_nickname"));
            top.getAsJsonArray("child").add(c);
        }
        s.inform(row, "1", req.p("user_id"), req.p("comment"));
        return c.toString();
    }

    /** The title of a state, county or district of the base data's city tree. */
    private static String placeName(BackendServer s, String id) {
        List<JsonElement> open = new ArrayList<>();
        s.db.getAsJsonObject("basedata").getAsJsonArray("city").forEach(open::add);
        while (!open.isEmpty()) {
            JsonObject place = open.remove(0).getAsJsonObject();
            if (place.get("id").getAsString().equals(id)) {
                return place.get("title").getAsString();
            }
            for (String key : new String[]{"child", "grandson"}) {
                if (place.has(key)) {
                    place.getAsJsonArray(key).forEach(open::add);
                }
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
