/* Stand-in backend: points, tasks and the points mall (integral/…, itegral/…). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class IntegralRoutes {

    static void register(final BackendServer s) {
        // A share (type 1 content, 2 app promotion) finishes the user's tasks of that type once, for their points.
        s.routes.put("integral/main/promoteshare", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            for (JsonElement e : s.table("tasks")) {
                JsonObject task = e.getAsJsonObject();
                if (task.get("type").getAsString().equals(req.p("type")) && !finished(user, task)) {
                    finishedTasks(user).add(task.get("id").getAsString());
                    user.addProperty("itegral", user.get("itegral").getAsInt() + task.get("integral").getAsInt());
                }
            }
            return "";
        });

        // The points mall: the user's points with its banner, the goods, a good's detail with the user's address.
        s.routes.put("itegral/itegral/banner", req -> {
            JsonObject top = new JsonObject();
            top.addProperty("itegral", req.p("user_id") == null ? 0 : UserRoutes.user(s, req.p("user_id")).get("itegral").getAsInt());
            top.add("banner", s.table("mall_banners"));
            return top;
        });
        s.routes.put("itegral/itegral/itegrallist", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("goods")) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"goods_id", "title", "itegral", "image"}) {
                    row.add(key, e.getAsJsonObject().get(key));
                }
                out.add(row);
            }
            return out;
        });
        s.routes.put("itegral/itegral/detail", req -> {
            JsonObject goods = goods(s, req.p("goods_id"));
            JsonObject detail = new JsonObject();
            detail.add("goods_info", goods);
            JsonArray images = new JsonArray();
            JsonObject image = new JsonObject();
            image.add("image", goods.get("image"));
            images.add(image);
            detail.add("images", goods.has("images") ? goods.get("images") : images);
            if (req.p("user_id") != null) {
                detail.add("address", address(s, req.p("user_id")));
            }
            return detail;
        });
        s.routes.put("itegral/itegral/saveaddress", req -> {
            UserRoutes.user(s, req.p("user_id"));
            JsonObject address = req.p("address_id") == null ? null : BackendServer.find(s.table("addresses"), "address_id", req.p("address_id"));
            if (address == null) {
                address = new JsonObject();
                address.addProperty("address_id", s.newId());
                address.addProperty("user_id", req.p("user_id"));
                s.table("addresses").add(address);
            }
            address.addProperty("receiver", req.p("user_name"));
            address.addProperty("tel", req.p("user_tel"));
            address.addProperty("address", req.p("address"));
            JsonObject out = new JsonObject();
            out.add("address_id", address.get("address_id"));
            return out;
        });
        // Redeeming: the price in points and one from the stock, for an order to the user's address.
        s.routes.put("itegral/itegral/exchange", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            JsonObject goods = goods(s, req.p("goods_id"));
            JsonObject address = BackendServer.find(s.table("addresses"), "address_id", req.p("address_id"));
            int price = goods.get("itegral").getAsInt(), points = user.get("itegral").getAsInt();
            if (address == null || !address.get("user_id").getAsString().equals(req.p("user_id"))) {
                throw new BackendServer.Fail(211, "请填写收货地址");
            }
            if (goods.get("stock").getAsInt() < 1) {
                throw new BackendServer.Fail(212, "该商品已兑换完");
            }
            if (points < price) {
                throw new BackendServer.Fail(213, "积分不足，还差" + (price - points) + "积分");
            }
            user.addProperty("itegral", points - price);
            goods.addProperty("stock", String.valueOf(goods.get("stock").getAsInt() - 1));
            JsonObject order = new JsonObject();
            order.addProperty("order_id", s.newId());
            order.addProperty("user_id", req.p("user_id"));
            order.add("goods_id", goods.get("goods_id"));
            order.add("title", goods.get("title"));
            order.add("image", goods.get("image"));
            order.add("address_id", address.get("address_id"));
            order.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            order.addProperty("info", "订单已提交，等待发货");
            order.addProperty("courier", "");
            order.addProperty("courier_number", "");
            order.add("hotline", s.db.get("mall_hotline"));
            s.table("orders").add(order);
            JsonObject out = new JsonObject();
            out.addProperty("itegral", points - price);
            return out;
        });
        s.routes.put("itegral/itegral/exchangelist", req -> {
            UserRoutes.user(s, req.p("user_id"));
            JsonArray out = new JsonArray();
            JsonArray orders = s.table("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i).getAsJsonObject();
                if (order.get("user_id").getAsString().equals(req.p("user_id"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"order_id", "title", "image", "create_time"}) {
                        row.add(key, order.get(key));
                    }
                    out.add(row);
                }
            }
            return BackendServer.page(out, req.p("page"));
        });
        s.routes.put("itegral/itegral/orderdetail", req -> {
            JsonObject order = BackendServer.find(s.table("orders"), "order_id", req.p("order_id"));
            if (order == null || !order.get("user_id").getAsString().equals(req.p("user_id"))) {
                throw new BackendServer.Fail(214, "订单不存在");
            }
            JsonObject out = new JsonObject();
            for (String key : new String[]{"info", "courier_number", "courier", "hotline"}) {
                out.add(key, order.get(key));
            }
            return out;
        });

        // Tasks, each finished or not for the user, and a task's rules and steps.
        s.routes.put("itegral/itegral/task", req -> {
            JsonObject user = req.p("user_id") == null ? new JsonObject() : UserRoutes.user(s, req.p("user_id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("tasks")) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                task.addProperty("finish", finished(user, task));
                out.add(task);
            }
            return out;
        });
        s.routes.put("itegral/itegral/taskinfo", req -> {
            JsonObject task = BackendServer.find(s.table("tasks"), "id", req.p("id"));
            JsonObject info = BackendServer.find(s.table("task_infos"), "id", req.p("id"));
            if (task == null || info == null) {
                throw new BackendServer.Fail(215, "任务不存在");
            }
            JsonObject out = info.deepCopy();
            out.add("integral", task.get("integral"));
            return out;
        });
    }

    private static JsonObject goods(BackendServer s, String id) {
        JsonObject goods = id == null ? null : BackendServer.find(s.table("goods"), "goods_id", id);
        if (goods == null) {
            throw new BackendServer.Fail(210, "商品不存在");
        }
        return goods;
    }

    /** The user's latest delivery address, or null. */
    private static JsonObject address(BackendServer s, String userId) {
        JsonObject last = null;
        for (JsonElement e : s.table("addresses")) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                last = e.getAsJsonObject();
            }
        }
        return last;
    }

    /** The ids of the tasks the user has finished. */
    static JsonArray finishedTasks(JsonObject user) {
        if (!user.has("finished_tasks")) {
            user.add("finished_tasks", new JsonArray());
        }
        return user.getAsJsonArray("finished_tasks");
    }

    static boolean finished(JsonObject user, JsonObject task) {
        return finishedTasks(user).contains(task.get("id"));
    }

    /** The tasks the user has not finished yet, as Mine counts them. */
    static int openTasks(BackendServer s, JsonObject user) {
        int open = 0;
        for (JsonElement e : s.table("tasks")) {
            open += finished(user, e.getAsJsonObject()) ? 0 : 1;
        }
        return open;
    }
}
