// Stand-in for the app's HTTP API server (with ApiServer): the upgrade check (WeaverUpdate_json),
// the reminders of a signed-in account (AlertAdd, AlertUpdate, AlertDelete answer with the stored
// alert, AlertList lists the account's alerts) and the banner pictures of the feed, show and start
// pages (share_getheadpic, by type; addHeadPic seeds them, clearHeadPics takes them all off).
// offer(...) puts a version on offer; a client whose version is older (compared number by number)
// is told of it in the Tag JSON that UpdateVersionJsonHandler reads, anyone else gets
// {"Tag": {"update": "false"}}.
package stub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MiscApi {
    private static JSONObject offered;
    private static String offeredVersion;
    private static long lastAlertId = 0;
    /** Stored alerts, each with its account's "userId". */
    private static final List<JSONObject> ALERTS = new ArrayList<JSONObject>();
    /** Banner pictures, newest first. */
    private static final List<JSONObject> HEAD_PICS = new ArrayList<JSONObject>();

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

    /** Puts a banner picture on the pages of a type (1 anonymous feeds, 3 shows) that opens a page. */
    public static synchronized void addHeadPic(int type, String picUrl, String title, String pageUrl) {
        try {
            String page = new JSONObject().put("title", title).put("type", 1).put("url", pageUrl).toString();
            HEAD_PICS.add(0, new JSONObject().put("id", HEAD_PICS.size() + 1).put("type", type).put("pic", picUrl)
                    .put("createAt", System.currentTimeMillis()).put("page", page));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Takes every banner picture off the pages. */
    public static synchronized void clearHeadPics() {
        HEAD_PICS.clear();
    }

    /** True when version a is newer than b, comparing their numbers in turn ("1.10" after "1.9"). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** An alert of the request's fields, with its account's user id. */
    private static JSONObject alert(Request req, String userId, long id, long createAt) throws JSONException {
        return new JSONObject().put("id", id).put("createAt", createAt).put("userId", userId)
                .put("alertTitle", req.param("title")).put("alertRemark", req.param("remark"))
                .put("alertFriend", req.param("friend"))
                .put("alertPeriod", Integer.parseInt(req.param("period")))
                .put("alertEarly", Integer.parseInt(req.param("alertEarly")))
                .put("alertStart", Long.parseLong(req.param("starttime")));
    }

    /** The caller's stored alert of the request's id, removed when remove is set. */
    private static JSONObject stored(Request req, String userId, boolean remove) throws ApiServer.ApiError {
        for (Iterator<JSONObject> it = ALERTS.iterator(); it.hasNext(); ) {
            JSONObject a = it.next();
            if (String.valueOf(a.optLong("id")).equals(req.param("id")) && userId.equals(a.optString("userId"))) {
                if (remove) {
                    it.remove();
                }
                return a;
            }
        }
        throw new ApiServer.ApiError("ERROR_00002", "no such alert");
    }

    static void install(ApiServer server) {
        server.register("WeaverUpdate_json", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                String current = req.param("version");
                JSONObject tag;
                synchronized (MiscApi.class) {
                    tag = offered != null && current != null && newer(offeredVersion, current)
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
        // The reminders of the token's account: added, changed, deleted and listed.
        final ApiServer srv = server;
        ApiServer.Endpoint save = new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String userId = srv.accounts.require(req).userId;
                try {
                    synchronized (MiscApi.class) {
                        JSONObject old = req.path.endsWith("AlertUpdate") ? stored(req, userId, false) : null;
                        JSONObject alert = old == null ? alert(req, userId, ++lastAlertId, System.currentTimeMillis())
                                : alert(req, userId, old.getLong("id"), old.getLong("createAt"));
                        if (old == null) {
                            ALERTS.add(alert);
                        } else {
                            ALERTS.set(ALERTS.indexOf(old), alert);
                        }
                        return new JSONObject().put("alert", alert).toString();
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        server.register("AlertAdd", save);
        server.register("AlertUpdate", save);
        server.register("AlertDelete", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String userId = srv.accounts.require(req).userId;
                synchronized (MiscApi.class) {
                    return "{\"alert\":" + stored(req, userId, true) + "}";
                }
            }
        });
        server.register("AlertList", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String userId = srv.accounts.require(req).userId;
                JSONArray alerts = new JSONArray();
                synchronized (MiscApi.class) {
                    for (JSONObject a : ALERTS) {
                        if (userId.equals(a.optString("userId"))) {
                            alerts.put(a);
                        }
                    }
                }
                return "{\"alerts\":" + alerts + "}";
            }
        });
        // The banner pictures of the type asked for (all without a type), newest first.
        server.register("share_getheadpic", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                JSONArray pics = new JSONArray();
                synchronized (MiscApi.class) {
                    for (JSONObject p : HEAD_PICS) {
                        if (req.param("type") == null || req.param("type").equals(String.valueOf(p.optInt("type")))) {
                            pics.put(p);
                        }
                    }
                }
                return "{\"headpic\":" + pics + "}";
            }
        });
    }
}
