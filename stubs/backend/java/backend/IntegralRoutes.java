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
