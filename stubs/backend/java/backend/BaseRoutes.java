/* Stand-in backend: the routes of the app's BaseService (home, base data, update check). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Puts handlers into the server's route map that answer from its in-memory tables: home data, a
 * fresh list sorted newest first and, given lat and lng, re-sorted by squared coordinate distance
 * (a stable sort, so ties stay newest first) before paging, an update check comparing dotted
 * versions part by part, and a login-time stamp.
 */
class BaseRoutes {

    static void register(final BackendServer s) {
        s.routes.put("homepage/home/basedata", req -> s.db.get("basedata"));
        s.routes.put("homepage/home/top", req -> {
            JsonObject top = new JsonObject();
            top.add("banner", s.table("banners"));
            top.add("keys", s.table("keys"));
            top.add("midel", s.db.get("midel"));
            return top;
        });
        s.routes.put("homepage/home/fresh", req -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.table("fives")) {
                items.add(withUser(s, e.getAsJsonObject()));
            }
            // Newest first; the nearby tab sends the device's position and gets the nearest first.
            Collections.sort(items, (a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            if (req.p("lat") != null && req.p("lng") != null) {
                final double lat = Double.parseDouble(req.p("lat")), lng = Double.parseDouble(req.p("lng"));
                Collections.sort(items, (a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            }
            JsonArray all = new JsonArray();
            for (JsonObject o : items) {
                all.add(o);
            }
            return BackendServer.page(all, req.p("page"));
        });
        s.routes.put("newpersonal/personal/new", req -> {
            JsonObject latest = s.db.getAsJsonObject("app_version").deepCopy();
            String have = req.p("versionnumber");
            latest.addProperty("status", have == null || newer(latest.get("versionnumber").getAsString(), have));
            return latest;
        });
        s.routes.put("user/tourist/updatelogintime", req -> {
            JsonObject user = UserRoutes.user(s, req.p("user_id"));
            user.addProperty("login_time", System.currentTimeMillis() / 1000);
            return new JsonArray();
        });
    }

    /** Whether dotted version a ("1.2") is above b ("1.1.5"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    /** An item with its publisher's name, avatar and gender and its comment count, as the lists show them. */
    static JsonObject withUser(BackendServer s, JsonObject item) {
        JsonObject out = item.deepCopy();
        JsonObject user = BackendServer.find(s.table("users"), "id", item.get("user_id").getAsString());
        for (String key : new String[]{"nickname", "header_img", "sex"}) {
            out.add(key, user.get(key));
        }
        if (item.has("comments")) {
            out.addProperty("comment", item.getAsJsonArray("comments").size());
        }
        return out;
    }

    private static double distance(JsonObject item, double lat, double lng) {
        double dLat = item.get("lat").getAsDouble() - lat, dLng = item.get("lng").getAsDouble() - lng;
        return dLat * dLat + dLng * dLng;
    }
}
