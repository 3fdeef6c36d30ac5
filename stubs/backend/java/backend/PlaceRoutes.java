/* Stand-in backend: food, travel and discounts (delicacy/food/…, newtravel/travel/…, newprivilege/privilege/…). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class PlaceRoutes {

    static void register(final BackendServer s) {
        // Food and travel share their routes; they differ in table, id parameter and the list's sort types.
        place(s, "delicacy/food/", "food", "food_id", "0");
        place(s, "newtravel/travel/", "travel", "travel_id", "1");
        s.routes.put("delicacy/food/top", req -> {
            JsonObject top = new JsonObject();
            top.add("banner", banners(s, "food"));
            JsonArray picks = new JsonArray();
            for (JsonObject o : sorted(s.table("food"), "star", true)) {
                picks.add(pick(o, "id", "image", "title"));
            }
            top.add("optimization", picks);
            return top;
        });
        s.routes.put("newtravel/travel/top", req -> banners(s, "travel"));
        s.routes.put("newprivilege/privilege/top", req -> banners(s, "discount"));
        s.routes.put("newprivilege/privilege/tipword", req -> tips(s.table("discounts"), req.p("word")));
        s.routes.put("newprivilege/privilege/list", req -> {
            List<JsonObject> items = list(s.table("discounts"), req);
            if (req.p("category_id") != null) {
                items.removeIf(o -> !req.p("category_id").equals(o.get("category_id").getAsString()));
            }
            order(items, req.p("type"), "1", "2", null, null);
            return BackendServer.page(array(items), req.p("page"));
        });
        s.routes.put("newprivilege/privilege/details", req -> {
            JsonObject row = row(s, "discounts", req.p("food_id"));
            row.addProperty("browse", row.get("browse").getAsInt() + 1);
            // A visit through a shared link pays the sharer the commission once per device, while the pool lasts.
            String pid = req.p("pid"), did = req.p("share_did");
            JsonObject share = pid == null ? null : findShare(s, pid, row.get("id").getAsString());
            if (share != null && did != null && !did.equals(req.p("deviceid")) && !share.getAsJsonArray("devices").contains(new JsonPrimitive(req.p("deviceid")))
                    && row.get("pool").getAsFloat() >= row.get("per_money").getAsFloat()) {
                share.getAsJsonArray("devices").add(req.p("deviceid"));
                float money = row.get("per_money").getAsFloat();
                row.addProperty("pool", row.get("pool").getAsFloat() - money);
                share.addProperty("money", share.get("money").getAsFloat() + money);
                JsonObject sharer = UserRoutes.user(s, pid);
                sharer.addProperty("wallet", String.valueOf(Float.parseFloat(sharer.get("wallet").getAsString()) + money));
            }
            return withDistance(row.deepCopy(), req);
        });
        // Whether the user may share the discount for commission, and if so the share is counted (once a discount).
        s.routes.put("newprivilege/privilege/share", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            JsonObject row = row(s, "discounts", req.p("food_id"));
            JsonObject out = pick(row, "share_star", "share_end", "per_money", "rules");
            out.addProperty("privilege_id", row.get("id").getAsString());
            out.addProperty("qrcode", "~/img/qr" + row.get("id").getAsString() + "_" + user.get("id").getAsString());
            out.addProperty("share_url", "~/html/privilege/index.html?food_id=" + row.get("id").getAsString()
                    + "&pid=" + user.get("id").getAsString() + "&share_did=" + req.p("deviceid"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject share = findShare(s, user.get("id").getAsString(), row.get("id").getAsString());
            int todays = 0;
            for (JsonElement e : s.table("privilege_shares")) {
                JsonObject o = e.getAsJsonObject();
                todays += o.get("user_id").getAsString().equals(user.get("id").getAsString()) && o.get("share_time").getAsString().startsWith(today) ? 1 : 0;
            }
            int type;
            if (row.get("share_end").getAsString().compareTo(today) < 0) {
                type = 1;
            } else if (row.get("pool").getAsFloat() < row.get("per_money").getAsFloat()) {
                type = 2;
            } else if (share != null) {
                type = 3;
                out.add("share_time", share.get("share_time"));
                out.add("money", share.get("money"));
            } else if (todays >= 10) {
                type = 4;
            } else {
                type = 5;
                share = new JsonObject();
                share.addProperty("user_id", user.get("id").getAsString());
                share.addProperty("privilege_id", row.get("id").getAsString());
                share.addProperty("share_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                share.addProperty("money", 0);
                share.add("devices", new JsonArray());
                s.table("privilege_shares").add(share);
            }
            out.addProperty("type", type);
            return out;
        });
    }

    /** The routes food and travel have alike; type is the reviews' type ("0" food, "1" travel). */
    private static void place(final BackendServer s, String prefix, final String table, final String idKey, final String type) {
        final boolean food = "0".equals(type);
        s.routes.put(prefix + "tipword", req -> tips(s.table(table), req.p("word")));
        s.routes.put(prefix + "list", req -> {
            List<JsonObject> items = list(s.table(table), req);
            for (String key : new String[]{"category_parent", "category_child", "city_id"}) {
                if (req.p(key) != null) {
                    items.removeIf(o -> !req.p(key).equals(o.get(key).getAsString()));
                }
            }
            for (JsonObject o : items) {
                o.addProperty("comments", reviews(s, type, o.get("id").getAsString()).size());
            }
            if (food) {
                order(items, req.p("type"), "3", "4", "1", "2");
            } else {
                order(items, req.p("type"), "1", "2", null, null);
            }
            return BackendServer.page(array(items), req.p("page"));
        });
        s.routes.put(prefix + "details", req -> {
            JsonObject out = row(s, table, req.p(idKey)).deepCopy();
            out.addProperty("comments", reviews(s, type, req.p(idKey)).size());
            out.addProperty("img_count", out.getAsJsonArray("images").size());
            out.addProperty("collect_status", req.p("user_id") != null && MineRoutes.collected(s, req.p("user_id"), table, req.p(idKey)) != null ? 1 : 0);
            return out;
        });
        // type 1: the newest three for the detail's preview; type 2: all, paged.
        s.routes.put(prefix + "comments", req -> {
            JsonArray all = new JsonArray();
            for (JsonObject r : reviews(s, type, req.p(idKey))) {
                JsonObject out = r.deepCopy();
                JsonObject user = BackendServer.find(s.table("users"), "id", r.get("user_id").getAsString());
                out.add("nickname", user.get("nickname"));
                out.add("header_img", user.get("header_img"));
                out.add("score", r.get("star"));
                all.add(out);
                if ("1".equals(req.p("type")) && all.size() == 3) {
                    break;
                }
            }
            return BackendServer.page(all, req.p("page"));
        });
        s.routes.put(prefix + "images", req -> BackendServer.page(row(s, table, req.p(idKey)).getAsJsonArray("images"), req.p("page")));
        s.routes.put(prefix + "recommend", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : list(s.table(table), req)) {
                if (out.size() < 4) {
                    out.add(pick(o, "id", "title", "image", "price"));
                }
            }
            return out;
        });
        s.routes.put(prefix + "comment", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            row(s, table, req.p(idKey));
            int star = Integer.parseInt(req.p("score"));
            if (star < 1 || star > 5 || req.p("content") == null || req.p("content").trim().isEmpty()) {
                throw new BackendServer.Fail(400, "请评分并写下评价");
            }
            JsonObject review = new JsonObject();
            review.addProperty("id", s.newId());
            review.add("user_id", user.get("id"));
            review.addProperty("type", type);
            review.addProperty("shop_id", req.p(idKey));
            review.addProperty("star", String.valueOf(star));
            review.addProperty("content", req.p("content"));
            review.add("images", claim(s, req.p("img_urls"), "1"));
            review.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.table("reviews").add(review);
            return new JsonArray();
        });
        // Uploads are held until a review or a photo submit takes them; type 1 for a review, 2 for the gallery.
        s.routes.put(prefix + "imgup", req -> {
            if (req.files.isEmpty()) {
                throw new BackendServer.Fail(400, "请选择图片");
            }
            JsonArray images = new JsonArray();
            for (int i = 1; req.files.containsKey("img" + i); i++) {
                JsonObject upload = new JsonObject();
                upload.addProperty("img", s.newImage());
                upload.addProperty("type", req.p("type"));
                s.table("place_uploads").add(upload);
                images.add(pick(upload, "img"));
            }
            JsonObject out = new JsonObject();
            out.add("image", images);
            return out;
        });
        s.routes.put(prefix + "imgdell", req -> {
            JsonObject upload = BackendServer.find(s.table("place_uploads"), "img", s.local(req.p("img_url")));
            if (upload == null) {
                throw new BackendServer.Fail(404, "图片不存在");
            }
            s.table("place_uploads").remove(upload);
            return new JsonArray();
        });
        s.routes.put(prefix + "imgsubmit", req -> {
            JsonArray images = claim(s, req.p("img_urls"), "2");
            if (images.size() == 0) {
                throw new BackendServer.Fail(400, "请先上传图片");
            }
            row(s, table, req.p(idKey)).getAsJsonArray("images").addAll(images);
            return new JsonArray();
        });
        // A suggestion is kept for review; the app reads the reply as a bare list.
        s.routes.put(prefix + "update", req -> {
            JsonObject fix = new JsonObject();
            for (String key : new String[]{idKey, "location", "title", "title_en", "address", "user_id"}) {
                fix.addProperty(key, req.p(key));
            }
            fix.addProperty("id", s.newId());
            fix.addProperty("type", type);
            s.table("corrections").add(fix);
            return new BackendServer.Bare(new JsonArray());
        });
        // collect_status is the state the app shows: 0 collects, 1 uncollects.
        s.routes.put(prefix + "collect", req -> {
            UserRoutes.user(s, req.p("user_id"));
            row(s, table, req.p(idKey));
            JsonObject have = MineRoutes.collected(s, req.p("user_id"), table, req.p(idKey));
            if ("0".equals(req.p("collect_status")) && have == null) {
                MineRoutes.collect(s, req.p("user_id"), table, req.p(idKey));
            } else if ("1".equals(req.p("collect_status")) && have != null) {
                s.table("collections").remove(have);
            }
            return new JsonArray();
        });
    }

    static JsonObject row(BackendServer s, String table, String id) {
        JsonObject row = id == null ? null : BackendServer.find(s.table(table), "id", id);
        if (row == null) {
            throw new BackendServer.Fail(404, "该商家不存在");
        }
        return row;
    }

    /** The reviews of one place, newest first. */
    static List<JsonObject> reviews(BackendServer s, String type, String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("reviews")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("type").getAsString().equals(type) && r.get("shop_id").getAsString().equals(shopId)) {
                out.add(r);
            }
        }
        Collections.sort(out, (a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return out;
    }

    /** The uploads of the given type named in a comma list, taken out of the held uploads as [{image}]. */
    private static JsonArray claim(BackendServer s, String urls, String type) {
        JsonArray images = new JsonArray();
        for (String url : urls == null ? new String[0] : urls.split(",")) {
            JsonObject upload = BackendServer.find(s.table("place_uploads"), "img", s.local(url));
            if (upload != null && upload.get("type").getAsString().equals(type)) {
                s.table("place_uploads").remove(upload);
                JsonObject image = new JsonObject();
                image.add("image", upload.get("img"));
                image.addProperty("img_id", s.newId());
                images.add(image);
            }
        }
        return images;
    }

    private static JsonObject findShare(BackendServer s, String userId, String privilegeId) {
        for (JsonElement e : s.table("privilege_shares")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(userId) && o.get("privilege_id").getAsString().equals(privilegeId)) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray banners(BackendServer s, String area) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table("place_banners")) {
            if (e.getAsJsonObject().get("area").getAsString().equals(area)) {
                out.add(e);
            }
        }
        return out;
    }

    private static JsonArray tips(JsonArray table, String word) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (word != null && !word.isEmpty() && o.get("title").getAsString().toLowerCase().contains(word.toLowerCase())) {
                out.add(pick(o, "id", "title"));
            }
        }
        return out;
    }

    /** Copies of the rows matching "search", with their distance from lat/lng, nearest first when given. */
    private static List<JsonObject> list(JsonArray table, BackendServer.Req req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            String search = req.p("search");
            if (search == null || o.get("title").getAsString().toLowerCase().contains(search.toLowerCase())) {
                items.add(withDistance(o.deepCopy(), req));
            }
        }
        if (req.p("lat") != null && req.p("lng") != null) {
            Collections.sort(items, Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        }
        return items;
    }

    /** Sorts by the type sent: by distance, by star (best first), by price high or low. */
    private static void order(List<JsonObject> items, String type, String distance, String star, String priceHigh, String priceLow) {
        if (type == null) {
            return;
        }
        if (type.equals(distance)) {
            Collections.sort(items, Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        } else if (type.equals(star)) {
            Collections.sort(items, (a, b) -> Double.compare(b.get("star").getAsDouble(), a.get("star").getAsDouble()));
        } else if (type.equals(priceHigh)) {
            Collections.sort(items, (a, b) -> Double.compare(b.get("price").getAsDouble(), a.get("price").getAsDouble()));
        } else if (type.equals(priceLow)) {
            Collections.sort(items, Comparator.comparingDouble(o -> o.get("price").getAsDouble()));
        }
    }

    private static List<JsonObject> sorted(JsonArray table, String key, boolean desc) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : table) {
            items.add(e.getAsJsonObject());
        }
        Collections.sort(items, Comparator.comparingDouble(o -> (desc ? -1 : 1) * o.get(key).getAsDouble()));
        return items;
    }

    /** The row with "distance" in miles from the position sent, one decimal. */
    private static JsonObject withDistance(JsonObject row, BackendServer.Req req) {
        if (req.p("lat") != null && req.p("lng") != null) {
            double lat = Double.parseDouble(req.p("lat")), lng = Double.parseDouble(req.p("lng"));
            double dy = (row.get("lat").getAsDouble() - lat) * 69.05;
            double dx = (row.get("lng").getAsDouble() - lng) * 69.17 * Math.cos(Math.toRadians(lat));
            row.addProperty("distance", String.format(java.util.Locale.US, "%.1f", Math.sqrt(dx * dx + dy * dy)));
        }
        return row;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                out.add(key, from.get(key));
            }
        }
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            out.add(o);
        }
        return out;
    }
}
