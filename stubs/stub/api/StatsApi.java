// Stand-in for the usage statistics server (with ApiServer): takes the events the reaper library
// uploads and keeps them, hands out device ids and the library's server config.
package stub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class StatsApi {
    /** Every event received, in arrival order (each a JSON object as the library sends it). */
    public static final List<JSONObject> EVENTS = new ArrayList<JSONObject>();
    /** Entries of the library's server config ({"key": "value"} each), as ReaperConfig answers. */
    public static final JSONArray CONFIG = new JSONArray();

    private StatsApi() {
    }

    /** The events received so far whose category is the given one. */
    public static List<JSONObject> events(String category) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (EVENTS) {
            for (JSONObject e : EVENTS) {
                if (category.equals(e.optString("category"))) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    static void install(ApiServer server) {
        // Event upload: form field "events", a JSON array; answers how many were kept.
        server.register("ReaperReport", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String events = req.param("events");
                if (events == null) {
                    throw new ApiServer.ApiError("ERROR_00002", "no events");
                }
                try {
                    JSONArray array = new JSONArray(events);
                    synchronized (EVENTS) {
                        for (int i = 0; i < array.length(); i++) {
                            EVENTS.add(array.getJSONObject(i));
                        }
                    }
                    return Json.obj().put("count", array.length());
                } catch (JSONException e) {
                    throw new ApiServer.ApiError("ERROR_00002", "bad events: " + e.getMessage());
                }
            }
        });
        server.register("ReaperConfig", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                synchronized (CONFIG) {
                    return CONFIG.toString();
                }
            }
        });
        server.register("ReaperAppConfig", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                return Json.obj().put("appkey", String.valueOf(req.param("appkey")));
            }
        });
        // No pushed statistics messages are kept here: an empty list.
        server.register("ReaperMessage", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                return "[]";
            }
        });
        server.register("ReaperDeviceId", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                String did = req.param("did");
                return Json.obj().put("did", did == null || did.isEmpty() ? UUID.randomUUID().toString() : did);
            }
        });
    }
}
