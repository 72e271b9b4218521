// Stand-in for the app's HTTP API server (with ApiServer): the upgrade check (WeaverUpdate_json)
// and the reminders a signed-in account adds (AlertAdd), answered with the stored alert.
// offer(...) puts a version on offer; a client whose version is older is told of it in the Tag
// JSON that UpdateVersionJsonHandler reads, anyone else gets {"Tag": {"update": "false"}}.
package stub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MiscApi {
    private static JSONObject offered;
    private static String offeredVersion;
    private static long lastAlertId = 0;

    private MiscApi() {
    }

    /** Offers a version with its notes and the file to download (size in bytes, md5). The size
     *  goes out as digits and "b" ("2048b"), the form UpdateUtil and DownloaderManager read. */
    public static synchronized void offer(String version, int mode, String description, String url,
            long size, String md5) {
        try {
            JSONObject file = new JSONObject().put("size", size + "b").put("downLoadURL", url)
                    .put("hashCode", md5).put("buildTime", "");
            offered = new JSONObject().put("update", "true").put("mode", mode).put("version", version)
                    .put("description", description).put("files", new JSONArray().put(file));
            offeredVersion = version;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void install(ApiServer server) {
        server.register("WeaverUpdate_json", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                String current = req.param("version");
                JSONObject tag;
                synchronized (MiscApi.class) {
                    tag = offered != null && current != null && offeredVersion.compareTo(current) > 0
                            ? offered : null;
                }
                try {
                    return new JSONObject().put("Tag", tag != null ? tag : new JSONObject().put("update", "false"))
                            .toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // A reminder of the token's account: event, person, start, repeat and advance notice.
        final ApiServer srv = server;
        server.register("AlertAdd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                srv.accounts.require(req);
                try {
                    JSONObject alert = new JSONObject().put("createAt", System.currentTimeMillis())
                            .put("alertTitle", req.param("title")).put("alertRemark", req.param("remark"))
                            .put("alertFriend", req.param("friend"))
                            .put("alertPeriod", Integer.parseInt(req.param("period")))
                            .put("alertEarly", Integer.parseInt(req.param("alertEarly")))
                            .put("alertStart", Long.parseLong(req.param("starttime")));
                    synchronized (MiscApi.class) {
                        alert.put("id", ++lastAlertId);
                    }
                    return new JSONObject().put("alert", alert).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
