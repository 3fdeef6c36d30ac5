/* Stand-in backend: what Mine lists across the areas: the user's collections and reviews. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MineRoutes {

    static void register(final BackendServer s) {
        s.routes.put("magor/five/collectlist", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : collections(s, req.p("user_id"), "five")) {
                JsonObject item = BackendServer.find(s.table("fives"), "id", c.get("id").getAsString());
                if (item != null) {
                    JsonObject row = BaseRoutes.withUser(s, item);
                    row.add("collect_id", c.get("collect_id"));
                    row.add("shop_id", item.get("id"));
                    row.add("image", item.get("images"));
                    out.add(row);
                }
            }
            return BackendServer.page(out, req.p("page"));
        });
        s.routes.put("delicacy/food/collections", req -> BackendServer.page(places(s, req.p("user_id"), "food", "food_id"), req.p("page")));
        s.routes.put("newtravel/travel/collections", req -> BackendServer.page(places(s, req.p("user_id"), "travel", "travel_id"), req.p("page")));
        s.routes.put("circle/circle/collectedcirclelist", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : collections(s, req.p("user_id"), "group")) {
                JsonObject item = BackendServer.find(s.table("groups"), "id", c.get("id").getAsString());
                if (item != null) {
                    JsonObject row = BaseRoutes.withUser(s, item);
                    row.add("collect_id", c.get("collect_id"));
                    row.addProperty("comment_num", String.valueOf(row.has("comment") ? row.get("comment").getAsInt() : 0));
                    out.add(row);
                }
            }
            return BackendServer.page(out, req.p("page"));
        });
        s.routes.put("circle/headline/collectedheadlinelist", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : collections(s, req.p("user_id"), "headline")) {
                JsonObject item = BackendServer.find(s.table("headlines"), "headline_id", c.get("id").getAsString());
                if (item != null) {
                    out.add(item);
                }
            }
            return BackendServer.page(out, req.p("page"));
        });
        // Items, food and travel share one removal by the collection's id; posts have their own.
        s.routes.put("magor/five/collectdel", req -> removeCollection(s, req.p("id"), "five", "food", "travel"));
        s.routes.put("circle/circle/collectdel", req -> removeCollection(s, req.p("id"), "group"));

        // The user's own food reviews, newest first.
        s.routes.put("delicacy/food/mycomments", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            JsonArray out = new JsonArray();
            JsonArray reviews = s.table("reviews");
            for (int i = reviews.size() - 1; i >= 0; i--) {
                JsonObject review = reviews.get(i).getAsJsonObject();
                if (review.get("user_id").getAsString().equals(req.p("user_id")) && "0".equals(review.get("type").getAsString())) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "content", "create_time", "images"}) {
                        row.add(key, review.get(key));
                    }
                    row.add("score", review.get("star"));
                    row.add("nickname", user.get("nickname"));
                    row.add("header_img", user.get("header_img"));
                    out.add(row);
                }
            }
            return BackendServer.page(out, req.p("page"));
        });
        s.routes.put("delicacy/food/commentdel", req -> {
            JsonObject review = BackendServer.find(s.table("reviews"), "id", req.p("id"));
            if (review == null) {
                throw new BackendServer.Fail(205, "评论不存在");
            }
            s.table("reviews").remove(review);
            return new JsonArray();
        });

        // Promotion: the user's commission, their QR code and the app's link carrying them as the inviter.
        s.routes.put("newprivilege/privilege/usershare", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            JsonObject earned = BackendServer.find(s.table("promotions"), "user_id", req.p("user_id"));
            JsonObject out = new JsonObject();
            out.addProperty("time", earned == null ? "" : earned.get("time").getAsString());
            out.addProperty("money", earned == null ? "0.00" : earned.get("money").getAsString());
            out.addProperty("appqrcode", "~/img/qr" + user.get("id").getAsString() + "_");
            out.addProperty("appurl", "~/app/latest.apk?inviter=" + user.get("id").getAsString());
            return out;
        });
    }

    /** The user's collections of one type, newest first, each with the id its removal takes. */
    static List<JsonObject> collections(BackendServer s, String userId, String type) {
        UserRoutes.user(s, userId);
        List<JsonObject> out = new ArrayList<>();
        JsonArray all = s.table("collections");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i).getAsJsonObject();
            if (c.get("user_id").getAsString().equals(userId) && c.get("type").getAsString().equals(type)) {
                if (!c.has("collect_id")) {
                    c.addProperty("collect_id", s.newId());
                }
                out.add(c);
            }
        }
        return out;
    }

    /** Collected food or travel places as their collection lists show them: id is the collection's, comments their reviews. */
    private static JsonArray places(BackendServer s, String userId, String type, String idKey) {
        JsonArray out = new JsonArray();
        for (JsonObject c : collections(s, userId, type)) {
            JsonObject item = BackendServer.find(s.table(type), "id", c.get("id").getAsString());
            if (item != null) {
                JsonObject row = item.deepCopy();
                row.add(idKey, item.get("id"));
                row.add("id", c.get("collect_id"));
                row.addProperty("comments", PlaceRoutes.reviews(s, "food".equals(type) ? "0" : "1", item.get("id").getAsString()).size());
                out.add(row);
            }
        }
        return out;
    }

    private static JsonArray removeCollection(BackendServer s, String collectId, String... types) {
        for (JsonElement e : s.table("collections")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("collect_id") && c.get("collect_id").getAsString().equals(collectId)
                    && Arrays.asList(types).contains(c.get("type").getAsString())) {
                s.table("collections").remove(c);
                return new JsonArray();
            }
        }
        throw new BackendServer.Fail(206, "收藏不存在");
    }

    /** The user's collection of the row {@code id} of one type, or null. */
    static JsonObject collected(BackendServer s, String userId, String type, String id) {
        for (JsonElement e : s.table("collections")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("user_id").getAsString().equals(userId) && row.get("type").getAsString().equals(type)
                    && row.get("id").getAsString().equals(id)) {
                return row;
            }
        }
        return null;
    }

    static void collect(BackendServer s, String userId, String type, String id) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("type", type);
        row.addProperty("id", id);
        s.table("collections").add(row);
    }
}
