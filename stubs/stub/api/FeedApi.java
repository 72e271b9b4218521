// Stand-in for the app's HTTP API server (with ApiServer): the feed tab's feeds. Publishing a
// text, picture or video feed (global_text, shareTextAdd) stores it in memory; sharelist pages
// through the stored feeds, newest first.
package stub.api;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FeedApi {

    /** One stored feed. */
    static final class Feed {
        long id;
        String userId;
        String realName;
        long createAt;
        int type;
        int category;
        String content;
        String picUrl;
        String videoUrl;
        String tid;
    }

    /** Newest first. */
    private static final LinkedList<Feed> FEEDS = new LinkedList<Feed>();
    private static long lastId = 0;

    private FeedApi() {
    }

    static void install(final ApiServer server) {
        ApiServer.Endpoint publish = new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Feed f = new Feed();
                f.type = parseInt(req.param("type"), 1);
                f.content = req.param("content");
                f.picUrl = req.param("picUrl");
                f.videoUrl = req.param("videoUrl");
                // a text feed carries its text; a picture or video feed its file
                if (f.type == 1 && (f.content == null || f.content.trim().isEmpty())) {
                    throw new ApiServer.ApiError("ERROR_00002", "empty content");
                }
                f.userId = a.userId;
                f.realName = a.name;
                f.category = 2;
                f.createAt = System.currentTimeMillis();
                synchronized (FEEDS) {
                    f.id = ++lastId;
                    f.tid = "t" + f.id;
                    FEEDS.addFirst(f);
                }
                return Json.obj().put("status", 200).put("objid", f.id)
                        .put("obj", Json.obj().put("id", f.id).put("createAt", f.createAt).put("tid", f.tid));
            }
        };
        server.register("global_text", publish);
        server.register("shareTextAdd", publish);

        // {"usershare": [...]}: countNumber feeds older than the smallest lastId given, or the
        // newest when none is given; uid keeps one user's feeds.
        server.register("sharelist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                int count = parseInt(req.param("countNumber"), 40);
                String uid = req.param("uid");
                long before = Long.MAX_VALUE;
                List<String> lastIds = req.params.get("lastId");
                if (lastIds != null) {
                    for (String s : lastIds) {
                        for (String part : s.replace("[", "").replace("]", "").split(",")) {
                            long v = parseLong(part.trim(), Long.MAX_VALUE);
                            before = Math.min(before, v);
                        }
                    }
                }
                List<Object> out = new ArrayList<Object>();
                synchronized (FEEDS) {
                    for (Feed f : FEEDS) {
                        if (out.size() >= count) {
                            break;
                        }
                        if (f.id >= before || (uid != null && !uid.equals(f.userId))) {
                            continue;
                        }
                        out.add(toJson(f));
                    }
                }
                return Json.obj().put("status", 200).put("usershare", out);
            }
        });
    }

    private static Json toJson(Feed f) {
        Json info = Json.obj().put("content", f.content == null ? "" : f.content);
        if (f.picUrl != null) {
            info.put("picUrl", f.picUrl);
        }
        if (f.videoUrl != null) {
            info.put("videoUrl", f.videoUrl);
        }
        return Json.obj().put("id", String.valueOf(f.id)).put("objectId", f.id).put("userId", f.userId)
                .put("createAt", f.createAt).put("type", String.valueOf(f.type))
                .put("realName", f.realName == null ? "" : f.realName).put("tid", f.tid)
                .put("category", f.category).put("info", info);
    }

    private static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static long parseLong(String s, long dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
