/* Stand-in backend: classifieds: the home feed's items, their details, comments, wants, collections, reports and publishing (magor/five/…, newpersonal/personal/list). */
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
import java.util.Locale;

class FiveRoutes {

    static void register(final BackendServer s) {
        s.routes.put("magor/five/list", req -> list(s, req));
        s.routes.put("homepage/home/search", req -> list(s, req));
        s.routes.put("magor/five/fuzzy", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("fives")) {
                JsonObject item = e.getAsJsonObject();
                if (req.p("key") != null && !req.p("key").isEmpty() && item.get("title").getAsString().contains(req.p("key"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", item.get("id"));
                    o.add("title", item.get("title"));
                    out.add(o);
                }
            }
            return out;
        });
        s.routes.put("magor/five/details", req -> {
            JsonObject item = item(s, req.p("id"));
            JsonObject out = BaseRoutes.withUser(s, item);
            JsonObject owner = UserRoutes.user(s, item.get("user_id").getAsString());
            out.remove("comments");
            out.add("im_user_id", owner.get("im_user_id"));
            if (!out.has("tel")) {
                out.add("tel", owner.get("tel"));
            }
            out.addProperty("browse", item.has("browse") ? item.get("browse").getAsInt() : 0);
            out.addProperty("comment", item.getAsJsonArray("comments").size());
            out.addProperty("count", userFives(s, item.get("user_id").getAsString()).size());
            JsonArray images = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("images")) {
                JsonObject image = e.getAsJsonObject().deepCopy();
                image.addProperty("img_id", imageId(image.get("image").getAsString()));
                images.add(image);
            }
            out.add("images", images);
            out.add("thumbs", thumbs(s, item));
            String userId = req.p("user_id");
            out.addProperty("thumb_status", userId != null && wants(item).contains(new JsonPrimitive(userId)));
            out.addProperty("collect_status", userId != null && MineRoutes.collected(s, userId, "five", item.get("id").getAsString()) != null);
            for (JsonElement e : s.db.getAsJsonObject("basedata").getAsJsonArray("category")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("child")) {
                    if (item.has("category_id") && c.getAsJsonObject().get("id").equals(item.get("category_id"))) {
                        out.add("category_name", c.getAsJsonObject().get("title"));
                    }
                }
            }
            return out.toString();
        });
        s.routes.put("magor/five/browse", req -> {
            JsonObject item = item(s, req.p("id"));
            item.addProperty("browse", (item.has("browse") ? item.get("browse").getAsInt() : 0) + 1);
            return "";
        });
        s.routes.put("magor/five/comments", req -> {
            JsonObject item = item(s, req.p("id"));
            JsonArray out = new JsonArray();
            int n = 0;
            for (JsonElement e : item.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.has("comment_id")) {
                    c.addProperty("comment_id", item.get("id").getAsString() + "-" + n);
                    c.addProperty("parent_id", "0");
                }
                n++;
                if (!c.has("child")) {
                    c.add("child", new JsonArray());
                }
                out.add(c);
            }
            return BackendServer.page(out, req.p("page")).toString();
        });
        s.routes.put("magor/five/newremark", req -> {
            JsonObject item = item(s, req.p("info_id"));
            if (req.p("comments") == null || req.p("comments").trim().isEmpty()) {
                throw new BackendServer.Fail(201, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("parent_id", req.p("parent_id"));
            c.addProperty("senter_id", req.p("senter_id"));
            c.addProperty("senter_nickname", req.p("nickname"));
            c.addProperty("senter_header", req.p("header_img"));
            c.addProperty("comments", req.p("comments"));
            c.addProperty("create_time", now());
            c.addProperty("host", item.get("user_id").getAsString().equals(req.p("senter_id")));
            if ("0".equals(req.p("parent_id"))) {
                c.addProperty("comment_id", s.newId());
                c.add("child", new JsonArray());
                item.getAsJsonArray("comments").add(c);
            } else {
                JsonObject parent = BackendServer.find(item.getAsJsonArray("comments"), "comment_id", req.p("parent_id"));
                if (parent == null) {
                    throw new BackendServer.Fail(201, "该评论已不存在");
                }
                c.addProperty("receive_nickname", req.p("senter_nickname"));
                if (!parent.has("child")) {
                    parent.add("child", new JsonArray());
                }
                parent.getAsJsonArray("child").add(c);
            }
            s.inform(item, "1", req.p("senter_id"), req.p("comments"));
            return c.toString();
        });
        s.routes.put("magor/five/newwant", req -> {
            JsonObject item = item(s, req.p("info_id"));
            UserRoutes.user(s, req.p("user_id"));
            JsonArray wants = wants(item);
            com.google.gson.JsonPrimitive user = new JsonPrimitive(req.p("user_id"));
            // thumb_status is the state the user saw before the tap: true takes the want back.
            int count = Integer.parseInt(item.get("thumb").getAsString());
            if ("true".equals(req.p("thumb_status"))) {
                count -= wants.remove(user) ? 1 : 0;
            } else if (!wants.contains(user)) {
                wants.add(user);
                count++;
            }
            item.addProperty("thumb", String.valueOf(count));
            JsonObject out = new JsonObject();
            out.addProperty("count", count);
            out.add("result", thumbs(s, item));
            return out.toString();
        });
        s.routes.put("magor/five/wantlist", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : wants(item(s, req.p("info_id")))) {
                JsonObject user = UserRoutes.user(s, e.getAsString());
                JsonObject o = new JsonObject();
                o.add("user_id", user.get("id"));
                o.add("header_img", user.get("header_img"));
                o.add("nickname", user.get("nickname"));
                o.add("sex", user.get("sex"));
                o.add("sign", user.get("signature"));
                out.add(o);
            }
            return BackendServer.page(out, req.p("page"));
        });
        s.routes.put("magor/five/collect", req -> {
            JsonObject item = item(s, req.p("info_id"));
            UserRoutes.user(s, req.p("user_id"));
            if (MineRoutes.collected(s, req.p("user_id"), "five", item.get("id").getAsString()) != null) {
                throw new BackendServer.Fail(201, "您已经收藏该宝贝了!");
            }
            MineRoutes.collect(s, req.p("user_id"), "five", item.get("id").getAsString());
            return "";
        });
        s.routes.put("magor/five/report", req -> {
            // The reported id is looked up in its area's table: 6 food, 7 posts, 8 travel, 9 headlines, else the ads.
            String grand = String.valueOf(req.p("grand_id")), id = req.p("info_id");
            if ("6".equals(grand) || "8".equals(grand)) {
                PlaceRoutes.row(s, "6".equals(grand) ? "food" : "travel", id);
            } else if ("7".equals(grand)) {
                CircleRoutes.post(s, id);
            } else if ("9".equals(grand)) {
                CircleRoutes.headline(s, id);
            } else if (!"-1".equals(id)) {
                item(s, id);
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId());
            for (String key : new String[]{"grand_id", "user_id", "title", "info_id"}) {
                row.addProperty(key, req.p(key));
            }
            row.addProperty("create_time", now());
            s.table("reports").add(row);
            return new JsonArray();
        });
        s.routes.put("personal/promoto/report", req -> {
            UserRoutes.user(s, req.p("user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", s.newId());
            for (String key : new String[]{"user_id", "content", "name", "tel"}) {
                row.addProperty(key, req.p(key));
            }
            s.table("feedbacks").add(row);
            return "";
        });
        s.routes.put("magor/five/img", req -> {
            JsonArray images = new JsonArray();
            for (int i = 1; req.files.containsKey("img" + i); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("img", s.newImage());
                s.table("five_uploads").add(image.get("img"));
                images.add(image);
            }
            if (images.size() == 0) {
                throw new BackendServer.Fail(201, "请选择图片");
            }
            JsonObject out = new JsonObject();
            out.add("image", images);
            return out.toString();
        });
        s.routes.put("magor/five/imgdel", req -> {
            if (req.p("img_url") == null || !s.table("five_uploads").remove(new JsonPrimitive(s.local(req.p("img_url"))))) {
                throw new BackendServer.Fail(201, "图片不存在");
            }
            return "";
        });
        s.routes.put("magor/five/release", req -> {
            UserRoutes.user(s, req.p("user_id"));
            JsonObject item;
            if (req.p("shop_id") != null) {
                item = item(s, req.p("shop_id"));
                if (!item.get("user_id").getAsString().equals(req.p("user_id"))) {
                    throw new BackendServer.Fail(201, "只能编辑自己的宝贝");
                }
            } else {
                item = new JsonObject();
                item.addProperty("id", s.newId());
                item.addProperty("user_id", req.p("user_id"));
                item.addProperty("create_time", now());
                item.addProperty("thumb", "0");
                item.add("images", new JsonArray());
                item.add("comments", new JsonArray());
                s.table("fives").add(item);
            }
            for (String key : new String[]{"title", "introduce", "grand_id", "category_id", "city_id", "county_id",
                    "area_id", "tel", "price"}) {
                item.addProperty(key, req.p(key));
            }
            item.addProperty("is_hide", req.p("is_hide") != null ? Integer.parseInt(req.p("is_hide")) : 0);
            item.addProperty("city", placeTitle(s, req.p("county_id"), "洛杉矶"));
            item.addProperty("area", placeTitle(s, req.p("area_id"), ""));
            // An edit sent without a location fix keeps the stored position.
            item.addProperty("lat", req.p("lat") != null ? Double.parseDouble(req.p("lat")) : item.has("lat") ? item.get("lat").getAsDouble() : 34.05);
            item.addProperty("lng", req.p("lng") != null ? Double.parseDouble(req.p("lng")) : item.has("lng") ? item.get("lng").getAsDouble() : -118.24);
            JsonArray images = item.getAsJsonArray("images");
            if (req.p("imgs_id") != null) {
                for (String id : req.p("imgs_id").split(",")) {
                    for (int i = images.size() - 1; i >= 0; i--) {
                        if (imageId(images.get(i).getAsJsonObject().get("image").getAsString()).equals(id)) {
                            images.remove(i);
                        }
                    }
                }
            }
            if (req.p("imgs") != null && !req.p("imgs").isEmpty()) {
                for (String url : req.p("imgs").split(",")) {
                    JsonObject image = new JsonObject();
                    image.addProperty("image", s.local(url));
                    images.add(image);
                }
            }
            JsonObject out = new JsonObject();
            out.add("info_id", item.get("id"));
            return out.toString();
        });
        s.routes.put("magor/five/shopdel", req -> {
            s.table("fives").remove(item(s, req.p("shop_id")));
            return "";
        });
        s.routes.put("newpersonal/personal/list", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject item : userFives(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString())) {
                out.add(BaseRoutes.withUser(s, item));
            }
            return BackendServer.page(out, req.p("page"));
        });
        s.routes.put("circle/circle/publishamount", req -> {
            String userId = UserRoutes.user(s, req.p("user_id")).get("id").getAsString();
            JsonObject out = new JsonObject();
            out.addProperty("five_sum", userFives(s, userId).size());
            out.addProperty("circle_sum", String.valueOf(userGroups(s, userId).size()));
            return out;
        });
        s.routes.put("circle/circle/mycircle", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject group : userGroups(s, UserRoutes.user(s, req.p("user_id")).get("id").getAsString())) {
                JsonObject o = BaseRoutes.withUser(s, group);
                o.addProperty("comment_num", group.has("comments") ? group.getAsJsonArray("comments").size() : 0);
                out.add(o);
            }
            return BackendServer.page(out, req.p("page"));
        });
    }

    /** magor/five/list and homepage/home/search: filtered by category, words, area, category, price; sorted. */
    private static String list(BackendServer s, BackendServer.Req req) {
        List<JsonObject> items = new ArrayList<>();
        String grand = req.p("grand_id"), search = req.p("search"), price = req.p("price");
        for (JsonElement e : s.table("fives")) {
            JsonObject item = e.getAsJsonObject();
            if (grand != null && !"0".equals(grand) && !grand.equals(item.get("grand_id").getAsString())) {
                continue;
            }
            if (search != null && !search.isEmpty() && !(item.get("title").getAsString().contains(search)
                    || item.get("introduce").getAsString().contains(search))) {
                continue;
            }
            if (req.p("city_id") != null) {
                // level 1 is a state, 2 a city, 3 an area of the area list (basedata "city").
                String key = "1".equals(req.p("level")) ? "city_id" : "2".equals(req.p("level")) ? "county_id" : "area_id";
                if (!item.has(key) || !item.get(key).getAsString().equals(req.p("city_id"))) {
                    continue;
                }
            }
            if (req.p("cate_id") != null && (!item.has("category_id") || !item.get("category_id").getAsString().equals(req.p("cate_id")))) {
                continue;
            }
            if (price != null && price.contains(",")) {
                String[] range = price.split(",", -1);
                double p = Double.parseDouble(item.get("price").getAsString());
                if (!range[0].isEmpty() && p < Double.parseDouble(range[0]) || range.length > 1 && !range[1].isEmpty() && p > Double.parseDouble(range[1])) {
                    continue;
                }
            }
            items.add(item);
        }
        Comparator<JsonObject> order = (a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString());
        if (req.p("lat") != null && req.p("lng") != null) {
            final double lat = Double.parseDouble(req.p("lat")), lng = Double.parseDouble(req.p("lng"));
            order = Comparator.comparingDouble(a -> Math.pow(a.get("lat").getAsDouble() - lat, 2) + Math.pow(a.get("lng").getAsDouble() - lng, 2));
        } else if ("1".equals(req.p("type"))) {
            order = Comparator.comparingDouble((JsonObject a) -> a.get("price").getAsDouble()).reversed();
        } else if ("2".equals(req.p("type"))) {
            order = Comparator.comparingDouble(a -> a.get("price").getAsDouble());
        }
        Collections.sort(items, order);
        JsonArray all = new JsonArray();
        for (JsonObject item : items) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "grand_id", "title", "price", "city", "area", "create_time"}) {
                o.add(key, item.get(key));
            }
            JsonArray images = item.getAsJsonArray("images");
            o.addProperty("image", images.size() > 0 ? images.get(0).getAsJsonObject().get("image").getAsString() : "");
            all.add(o);
        }
        return BackendServer.page(all, req.p("page")).toString();
    }

    static JsonObject item(BackendServer s, String id) {
        JsonObject item = id == null ? null : BackendServer.find(s.table("fives"), "id", id);
        if (item == null) {
            throw new BackendServer.Fail(201, "该宝贝不存在或已删除");
        }
        return item;
    }

    private static List<JsonObject> userFives(BackendServer s, String userId) {
        return rows(s.table("fives"), userId);
    }

    private static List<JsonObject> userGroups(BackendServer s, String userId) {
        return rows(s.table("groups"), userId);
    }

    /** A user's rows of a table, newest first. */
    private static List<JsonObject> rows(JsonArray table, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                out.add(e.getAsJsonObject());
            }
        }
        Collections.sort(out, (a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return out;
    }

    /** The ids of the users who want an item. */
    private static JsonArray wants(JsonObject item) {
        if (!item.has("wants")) {
            item.add("wants", new JsonArray());
        }
        return item.getAsJsonArray("wants");
    }

    private static JsonArray thumbs(BackendServer s, JsonObject item) {
        JsonArray out = new JsonArray();
        for (JsonElement e : wants(item)) {
            JsonObject o = new JsonObject();
            o.add("thumb_user", e);
            o.add("user_header", UserRoutes.user(s, e.getAsString()).get("header_img"));
            out.add(o);
        }
        return out;
    }

    /** An image's id: its name below img/. */
    private static String imageId(String image) {
        return image.substring(image.lastIndexOf('/') + 1);
    }

    /** The title of a city or area of the area list (basedata "city"), or the fallback. */
    private static String placeTitle(BackendServer s, String id, String fallback) {
        for (JsonElement state : s.db.getAsJsonObject("basedata").getAsJsonArray("city")) {
            for (JsonElement city : state.getAsJsonObject().getAsJsonArray("child")) {
                if (city.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return city.getAsJsonObject().get("title").getAsString();
                }
                for (JsonElement area : city.getAsJsonObject().getAsJsonArray("grandson")) {
                    if (area.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return area.getAsJsonObject().get("title").getAsString();
                    }
                }
            }
        }
        return fallback;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
