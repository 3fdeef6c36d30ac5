/* Stand-in backend: notifications and notices (message/inform/…, personal/main/…). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageRoutes {

    static void register(final BackendServer s) {
        // Comments ("1") and likes ("2") the user received, newest first, with the sender's name and avatar.
        s.routes.put("message/inform/commentlist", req -> {
            UserRoutes.user(s, req.p("user_id"));
            JsonArray all = new JsonArray();
            for (JsonObject o : newestFirst(s.table("informs"))) {
                if (o.get("user_id").getAsString().equals(req.p("user_id")) && o.get("type").getAsString().equals(req.p("type"))) {
                    JsonObject out = o.deepCopy();
                    JsonObject sender = UserRoutes.user(s, o.get("send_id").getAsString());
                    out.add("send_name", sender.get("nickname"));
                    out.add("send_header", sender.get("header_img"));
                    all.add(out);
                }
            }
            return BackendServer.page(all, req.p("page"));
        });
        s.routes.put("message/inform/updateread", req -> {
            JsonObject inform = req.p("id") == null ? null : BackendServer.find(s.table("informs"), "id", req.p("id"));
            if (inform == null) {
                throw new BackendServer.Fail(205, "消息不存在");
            }
            inform.addProperty("is_read", "1");
            return "";
        });
        // The unread counts of the messages tab: comments, likes, and the latest notice.
        s.routes.put("message/inform/homepage", req -> {
            UserRoutes.user(s, req.p("user_id"));
            JsonObject push = new JsonObject();
            int comments = 0, praise = 0;
            for (JsonObject o : newestFirst(s.table("informs"))) {
                if (!o.get("user_id").getAsString().equals(req.p("user_id")) || !"0".equals(o.get("is_read").getAsString())) {
                    continue;
                }
                if ("1".equals(o.get("type").getAsString())) {
                    if (comments++ == 0) {
                        push.add("comment_sender", UserRoutes.user(s, o.get("send_id").getAsString()).get("nickname"));
                        push.add("comment_time", o.get("create_time"));
                    }
                } else if (praise++ == 0) {
                    push.add("praise_time", o.get("create_time"));
                }
            }
            push.addProperty("comments", comments);
            push.addProperty("praise", praise);
            List<JsonObject> notices = newestFirst(s.table("notices"));
            if (!notices.isEmpty()) {
                push.add("mail", notices.get(0).get("title"));
                push.add("mail_time", notices.get(0).get("create_time"));
            }
            return push;
        });
        s.routes.put("personal/main/mail", req -> {
            JsonArray all = new JsonArray();
            for (JsonObject o : newestFirst(s.table("notices"))) {
                all.add(o);
            }
            return BackendServer.page(all, req.p("page"));
        });
        // A notice read in full is no longer new.
        s.routes.put("personal/main/maildetails", req -> {
            JsonObject notice = req.p("id") == null ? null : BackendServer.find(s.table("notices"), "id", req.p("id"));
            if (notice == null) {
                throw new BackendServer.Fail(205, "通知不存在");
            }
            notice.addProperty("status", "0");
            return notice;
        });
    }

    private static List<JsonObject> newestFirst(JsonArray table) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : table) {
            items.add(e.getAsJsonObject());
        }
        Collections.sort(items, (a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
        return items;
    }
}
