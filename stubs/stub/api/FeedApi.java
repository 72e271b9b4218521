// Stand-in for the app's HTTP API server (with ApiServer): the feed tab's feeds. Publishing a
// text, picture or video feed (global_text, shareTextAdd; a forwarded feed is sent again through
// shareTextAdd under the caller's account, with its pictures; a shared show keeps the show it
// refers to; a feed's pictures come as an UploadPicture of type 1, or 600 to 602 for an anonymous
// feed, and a video feed as an UploadVideo of type 2, or 600 anonymous) stores it in memory, with
// its ratio, a video's fsize (the clip's size, which the lists give back for its download),
// whether it is under the author's anonymous mark (and that mark) and whether only women may take
// part; sharelist pages through the stored feeds, newest first; shareRemove deletes one of the
// caller's feeds;
// shareLatest names the friend of the newest feed the caller's first page has not shown yet.
// sharedetail and global_detail give one feed for its detail screen. Comments (commentadd,
// commentlist, commentdel; each keeps the type it is sent under, its mark (balias, with the
// commenter's alias then), the answered one's mark (toalias) and floor (toRows), and whether it
// shows the commenter's account (isContact)) and praise (userPraise,
// cancelPraise) are kept per feed; another user's comment or praise is pushed to the feed's owner (stub.push.PushServer,
// on the channel of PushApi). The anonymous lists (global_list, global_hotlist, global_mylist)
// and their counts (sharecounts) read the same feeds; flowers (sendFlower, listSelfReceiveFlower,
// listSelfSendFlower) are kept per object and cost the sender ten points each. The lists but
// global_mylist, shareLatest, commentlist and the praise counts answer a visitor (no token) too.
// blockMessage takes a user's posts out of the caller's anonymous lists; after blockComment that
// user's comments no longer reach the caller's posts (their lists, counts and notices).
package stub.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.push.PushServer;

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
        /** "width_height" of its (first) picture, as sent. */
        String ratio;
        /** A video feed's clip size in bytes, as sent. */
        String fsize;
        /** 1 when published under the author's anonymous mark, aliasName that mark then. */
        int balias;
        String aliasName;
        /** "0" when only women may take part. */
        String allowGender;
        /** The show a shared show refers to (refCategory 1 a baby show, 2 a mom show), 0 when none. */
        long refId;
        int refCategory;
        final List<Comment> comments = new ArrayList<Comment>();
        final List<String> praisedBy = new ArrayList<String>();
        int lastRow;
    }

    /** One comment of a feed. */
    static final class Comment {
        long id;
        String userId;
        String realName;
        String content;
        long createAt;
        int rows;
        String toUser;
        int type;
        int balias = -1;
        String alias;
        int toalias = -1;
        String toAlias;
        int toRows;
        int isContact;
    }

    /** Newest first. */
    private static final LinkedList<Feed> FEEDS = new LinkedList<Feed>();
    private static long lastId = 0;
    private static long lastCommentId = 0;
    /** userId -> the newest feed id its first sharelist page has shown. */
    private static final Map<String, Long> SEEN = new HashMap<String, Long>();
    /** "blockMessage" or "blockComment", "/", the blocker's userId -> the userIds it blocked so. */
    private static final Map<String, Set<String>> BLOCKS = new HashMap<String, Set<String>>();

    private FeedApi() {
    }

    static void install(final ApiServer server) {
        ApiServer.Endpoint publish = new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                int type = parseInt(req.param("type"), 1);
                String content = req.param("content");
                // a text feed carries its text; a picture or video feed its file
                if (type == 1 && (content == null || content.trim().isEmpty())) {
                    throw new ApiServer.ApiError("ERROR_00002", "empty content");
                }
                // its pictures as picUrl, picUrl2, ...
                List<String> pics = new ArrayList<String>();
                String pic;
                while ((pic = req.param("picUrl" + (pics.isEmpty() ? "" : pics.size() + 1))) != null) {
                    pics.add(pic);
                }
                Feed f = store(a, type, content, pics.isEmpty() ? null : String.join(",", pics),
                        req.param("videoUrl"), req);
                f.refId = parseLong(req.param("refId"), 0);
                f.refCategory = parseInt(req.param("refCategory"), 0);
                return Json.obj().put("status", 200).put("objid", f.id)
                        .put("obj", Json.obj().put("id", f.id).put("createAt", f.createAt).put("tid", f.tid));
            }
        };
        server.register("global_text", publish);
        // the pictures of a feed (UploadPicture type 1, or 600 to 602 an anonymous one), files
        // image, image2, ...: one picture feed with the content; other uploads on to FileApi
        final ApiServer.Endpoint upload = server.endpoint("UploadPicture");
        server.register("UploadPicture", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                int type = parseInt(req.param("type"), 0);
                if (type != 1 && (type < 600 || type > 602)) {
                    return upload.handle(req);
                }
                Accounts.Account a = server.accounts.require(req);
                List<Object> urls = new ArrayList<Object>();
                byte[] image;
                while ((image = req.files.get("image" + (urls.isEmpty() ? "" : urls.size() + 1))) != null) {
                    urls.add(server.url() + ApiServer.FILE_PREFIX + server.files.put(image, ".jpg"));
                }
                if (urls.isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00002", "no image");
                }
                StringBuilder picUrl = new StringBuilder();
                for (Object url : urls) {
                    picUrl.append(picUrl.length() == 0 ? "" : ",").append(url);
                }
                Feed f = store(a, 2, req.param("content"), picUrl.toString(), null, req);
                return Json.obj().put("status", 200).put("picUrlArray", urls).put("tid", f.tid)
                        .put("createAt", String.valueOf(f.createAt)).put("objid", String.valueOf(f.id));
            }
        });
        // a video feed (UploadVideo type 2, or 600 an anonymous one, with no friendId): files video
        // and image, its first frame, with the text as message; {"uid": its tid, "videoUrl",
        // "createAt", "accountId", "pic": the first frame, "objid"}. Chat, greeting and bottle
        // videos are not served.
        server.register("UploadVideo", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                int type = parseInt(req.param("type"), 0);
                if ((type != 2 && type != 600) || req.param("friendId") != null) {
                    throw new ApiServer.ApiError("ERROR_00404", "no such upload");
                }
                Accounts.Account a = server.accounts.require(req);
                byte[] video = req.files.get("video");
                if (video == null) {
                    throw new ApiServer.ApiError("ERROR_00002", "no video");
                }
                String videoUrl = server.url() + ApiServer.FILE_PREFIX + server.files.put(video, ".mp4");
                byte[] frame = req.files.get("image");
                String pic = frame == null ? null : server.url() + ApiServer.FILE_PREFIX
                        + server.files.put(frame, "." + (req.param("suff") == null ? "jpg" : req.param("suff")));
                Feed f = store(a, 3, req.param("message"), pic, videoUrl, req);
                return Json.obj().put("status", 200).put("uid", f.tid).put("videoUrl", videoUrl)
                        .put("createAt", String.valueOf(f.createAt)).put("accountId", a.userId)
                        .put("pic", pic == null ? "" : pic).put("objid", String.valueOf(f.id));
            }
        });
        installAnon(server);
        installFlowers(server);
        server.register("shareTextAdd", publish);

        // {"usershare": [...]}: countNumber feeds older than the smallest lastId given, or the
        // newest when none is given; uid keeps one user's feeds. A visitor (no token) reads them too.
        server.register("sharelist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.byToken(req.param("token"));
                int count = parseInt(req.param("countNumber"), 40);
                String uid = req.param("uid");
                long before = Long.MAX_VALUE;
                List<String> lastIds = req.params.get("lastId");
                synchronized (FEEDS) {
                    if (a != null && lastIds == null && uid == null) {
                        SEEN.put(a.userId, FEEDS.isEmpty() ? 0 : FEEDS.getFirst().id);
                    }
                }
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
                        out.add(toJson(f, server.accounts.byId(f.userId)));
                    }
                }
                return Json.obj().put("status", 200).put("usershare", out);
            }
        });
        // {"realName", "picUrl", "gender"} of the friend whose feed is the newest one not yet shown
        // to the caller; {} when there is none (as for a visitor, who has no friends)
        server.register("shareLatest", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.byToken(req.param("token"));
                synchronized (FEEDS) {
                    Long seen = a == null ? null : SEEN.get(a.userId);
                    for (Feed f : FEEDS) {
                        Accounts.Account owner = server.accounts.byId(f.userId);
                        if (a != null && f.id > (seen == null ? 0 : seen) && owner != null && owner != a
                                && ContactsApi.isFriend(a, owner)) {
                            return Json.obj().put("status", 200).put("realName", owner.name)
                                    .put("picUrl", owner.picUrl).put("gender", owner.gender);
                        }
                    }
                }
                return Json.obj().put("status", 200);
            }
        });
        // the caller deletes one of its own feeds
        server.register("shareRemove", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Feed f = find(parseLong(req.param("id"), -1));
                if (f == null || !f.userId.equals(a.userId)) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such feed");
                }
                synchronized (FEEDS) {
                    FEEDS.remove(f);
                }
                return Json.obj().put("status", 200);
            }
        });

        // one feed by id, for its detail screen: {"share": {...}} as sharelist gives it, or, for an
        // anonymous one (global_detail), {"obj": {...}} as global_list gives it
        for (final String name : new String[] {"sharedetail", "global_detail"}) {
            server.register(name, new ApiServer.Endpoint() {
                @Override
                public Object handle(Request req) throws ApiServer.ApiError {
                    Feed f = find(parseLong(req.param("id"), -1));
                    if (f == null) {
                        throw new ApiServer.ApiError("ERROR_00011", "no such feed");
                    }
                    return "sharedetail".equals(name)
                            ? Json.obj().put("status", 200).put("share", toJson(f, server.accounts.byId(f.userId)))
                            : Json.obj().put("status", 200).put("obj", anonJson(f));
                }
            });
        }

        // a comment on a feed (objId); the answer carries its tid, time and floor (rows)
        server.register("commentadd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Feed f = find(parseLong(req.param("objId"), -1));
                if (f == null) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such feed");
                }
                return addComment(f, a, req);
            }
        });

        // {"usercomments": [{"objectId", "type", "commentList": [...]}]} for each of objIds
        server.register("commentlist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                int count = parseInt(req.param("countNumber"), 20);
                List<Object> out = new ArrayList<Object>();
                for (long objId : ids(req.params.get("objIds"))) {
                    Feed f = find(objId);
                    if (f != null) {
                        out.add(comments(f, count));
                    }
                }
                return Json.obj().put("status", 200).put("usercomments", out);
            }
        });

        // a comment goes by its writer or by the feed's owner
        server.register("commentdel", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                long id = parseLong(req.param("id"), -1);
                synchronized (FEEDS) {
                    for (Feed f : FEEDS) {
                        for (Comment c : f.comments) {
                            if (c.id == id) {
                                if (!a.userId.equals(c.userId) && !a.userId.equals(f.userId)) {
                                    throw new ApiServer.ApiError("ERROR_00012", "not yours");
                                }
                                f.comments.remove(c);
                                return Json.obj().put("status", 200);
                            }
                        }
                    }
                }
                throw new ApiServer.ApiError("ERROR_00011", "no such comment");
            }
        });

        // praise of a feed (obj_id), once per account: {"praised": 1, "total": n}
        server.register("userPraise", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Feed f = find(parseLong(req.param("obj_id"), -1));
                if (f == null) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such feed");
                }
                int total;
                synchronized (FEEDS) {
                    if (f.praisedBy.contains(a.userId)) {
                        return Json.obj().put("status", 200).put("praised", 1).put("total", f.praisedBy.size());
                    }
                    f.praisedBy.add(a.userId);
                    total = f.praisedBy.size();
                }
                push(f, a, null, parseInt(req.param("type"), f.category));
                return Json.obj().put("status", 200).put("praised", 1).put("total", total);
            }
        });

        // praise counts of feeds (obj_id, one or a list): {"result": [{"objId", "total", "pusers",
        // "praised"}]}, praised 1 when the caller (if any) has praised it
        server.register("coutUserPraise", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account caller = server.accounts.byToken(req.param("token"));
                List<Object> out = new ArrayList<Object>();
                for (long objId : ids(req.params.get("obj_id"))) {
                    Feed f = find(objId);
                    if (f == null) {
                        continue;
                    }
                    List<Object> users = new ArrayList<Object>();
                    boolean praised;
                    synchronized (FEEDS) {
                        praised = caller != null && f.praisedBy.contains(caller.userId);
                        for (String userId : f.praisedBy) {
                            Accounts.Account a = server.accounts.byId(userId);
                            users.add(Json.obj().put("userId", userId)
                                    .put("realName", a == null || a.name == null ? "" : a.name));
                        }
                    }
                    out.add(Json.obj().put("type", 2).put("objId", String.valueOf(f.id))
                            .put("total", String.valueOf(users.size())).put("pusers", users)
                            .put("praised", praised ? 1 : 0));
                }
                return Json.obj().put("status", 200).put("result", out);
            }
        });

        server.register("cancelPraise", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Feed f = find(parseLong(req.param("obj_id"), -1));
                if (f == null) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such feed");
                }
                synchronized (FEEDS) {
                    f.praisedBy.remove(a.userId);
                }
                return Json.obj().put("status", 200);
            }
        });
    }

    /**
     * The anonymous lists (global_list, global_hotlist, global_mylist): {"chats": [...]} of the
     * stored feeds newest first, count of them, but those of the authors the caller blocked;
     * global_mylist keeps the caller's own, and the others answer a visitor (no token) too.
     */
    static void installAnon(final ApiServer server) {
        for (final String name : new String[] {"global_list", "global_hotlist", "global_mylist"}) {
            server.register(name, new ApiServer.Endpoint() {
                @Override
                public Object handle(Request req) throws ApiServer.ApiError {
                    Accounts.Account a = "global_mylist".equals(name) ? server.accounts.require(req)
                            : server.accounts.byToken(req.param("token"));
                    int count = parseInt(req.param("count"), 40);
                    List<Object> out = new ArrayList<Object>();
                    synchronized (FEEDS) {
                        for (Feed f : FEEDS) {
                            if (out.size() >= count) {
                                break;
                            }
                            if ("global_mylist".equals(name) && !a.userId.equals(f.userId)) {
                                continue;
                            }
                            if (a != null && blocked("blockMessage", a.userId, f.userId)) {
                                continue;
                            }
                            out.add(anonJson(f));
                        }
                    }
                    return Json.obj().put("status", 200).put("chats", out);
                }
            });
        }
        // the caller blocks userId: its posts (blockMessage) or its comments on the caller's posts
        // (blockComment)
        for (final String name : new String[] {"blockMessage", "blockComment"}) {
            server.register(name, new ApiServer.Endpoint() {
                @Override
                public Object handle(Request req) throws ApiServer.ApiError {
                    Accounts.Account a = server.accounts.require(req);
                    synchronized (BLOCKS) {
                        Set<String> users = BLOCKS.get(name + "/" + a.userId);
                        if (users == null) {
                            users = new HashSet<String>();
                            BLOCKS.put(name + "/" + a.userId, users);
                        }
                        users.add(req.param("userId"));
                    }
                    return Json.obj().put("status", 200);
                }
            });
        }
        // counts of anonymous feeds (objIds with their categories; 7 is an anonymous feed):
        // {"comments": {"7": {id: n}}, "stats": {"7": {id: praise}}, "mypraise": {"7": {id: 0|1}}}
        server.register("sharecounts", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.byToken(req.param("token"));
                Json comments = Json.obj();
                Json stats = Json.obj();
                Json mine = Json.obj();
                List<Long> objIds = ids(req.params.get("objIds"));
                List<Long> categories = ids(req.params.get("categories"));
                for (int i = 0; i < objIds.size() && i < categories.size(); i++) {
                    Feed f = find(objIds.get(i));
                    if (f != null && categories.get(i) == 7) {
                        String id = String.valueOf(f.id);
                        synchronized (FEEDS) {
                            comments.put(id, commentCount(f));
                            stats.put(id, f.praisedBy.size());
                            mine.put(id, a != null && f.praisedBy.contains(a.userId) ? 1 : 0);
                        }
                    }
                }
                return Json.obj().put("status", 200).put("comments", Json.obj().put("7", comments))
                        .put("stats", Json.obj().put("7", stats)).put("mypraise", Json.obj().put("7", mine));
            }
        });
        // the caller deletes one of its own anonymous feeds
        server.register("global_delete", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Feed f = find(parseLong(req.param("id"), -1));
                if (f == null || !f.userId.equals(a.userId)) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such feed");
                }
                synchronized (FEEDS) {
                    FEEDS.remove(f);
                }
                return Json.obj().put("status", 200);
            }
        });
    }

    /** Flowers sent to an object (objectId), oldest first: objectId, sender, count, time, and the
     *  request's category, season and receiver (friendId). */
    private static final List<Object[]> FLOWERS = new ArrayList<Object[]>();

    /** The flowers sent to objectId. */
    static int flowerCount(long objectId) {
        int sum = 0;
        synchronized (FLOWERS) {
            for (Object[] f : FLOWERS) {
                sum += (Long) f[0] == objectId ? (Integer) f[2] : 0;
            }
        }
        return sum;
    }

    /**
     * Flowers: sendFlower keeps count flowers from the caller to objectId, for ten of the caller's
     * points each; listSelfReceiveFlower answers {"flowers": [{"id", "count", "sendTime",
     * "friend": {...}}]} for objectId, with the sender as friend; listSelfSendFlower the same for
     * the flowers the caller sent of that category and season, with the receiver as friend.
     */
    static void installFlowers(final ApiServer server) {
        server.register("sendFlower", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                int count = parseInt(req.param("count"), 0);
                if (count <= 0) {
                    throw new ApiServer.ApiError("ERROR_00002", "no flowers");
                }
                synchronized (FLOWERS) {
                    FLOWERS.add(new Object[] {parseLong(req.param("objectId"), 0), a, count,
                            System.currentTimeMillis(), req.param("category"), req.param("season"),
                            req.param("friendId")});
                }
                // ten points a flower, recorded as a flower exchange (type 9)
                ShowsApi.earn(a, -10 * count, 9, null);
                return Json.obj().put("status", 200);
            }
        });
        server.register("listSelfReceiveFlower", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                long objectId = parseLong(req.param("objectId"), 0);
                List<Object> out = new ArrayList<Object>();
                synchronized (FLOWERS) {
                    for (int i = 0; i < FLOWERS.size(); i++) {
                        Object[] f = FLOWERS.get(i);
                        if ((Long) f[0] != objectId) {
                            continue;
                        }
                        out.add(flower(i, f, (Accounts.Account) f[1]));
                    }
                }
                return Json.obj().put("status", 200).put("flowers", out);
            }
        });
        server.register("listSelfSendFlower", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                List<Object> out = new ArrayList<Object>();
                synchronized (FLOWERS) {
                    for (int i = 0; i < FLOWERS.size(); i++) {
                        Object[] f = FLOWERS.get(i);
                        if (((Accounts.Account) f[1]).userId.equals(a.userId) && String.valueOf(f[4]).equals(req.param("category"))
                                && String.valueOf(f[5]).equals(req.param("season"))) {
                            Accounts.Account to = server.accounts.byId((String) f[6]);
                            if (to != null) {
                                out.add(flower(i, f, to));
                            }
                        }
                    }
                }
                return Json.obj().put("status", 200).put("flowers", out);
            }
        });
    }

    /** The i-th stored flower f as the flower lists give it, friend being the other side. */
    private static Json flower(int i, Object[] f, Accounts.Account friend) {
        return Json.obj().put("id", i + 1).put("count", f[2]).put("sendTime", f[3])
                .put("friend", Json.obj().put("userId", friend.userId).put("picUrl", friend.picUrl)
                        .put("realName", friend.name == null ? "" : friend.name));
    }

    /**
     * Stores a feed of a, newest first, with the request's ratio, a video's fsize, balias (under
     * a's anonymous mark as it is now) and allowGender.
     */
    private static Feed store(Accounts.Account a, int type, String content, String picUrl, String videoUrl,
            Request req) {
        Feed f = new Feed();
        f.type = type;
        f.content = content;
        f.picUrl = picUrl;
        f.videoUrl = videoUrl;
        f.ratio = req.param("ratio");
        f.fsize = videoUrl == null ? null : req.param("fsize");
        if ("1".equals(req.param("balias"))) {
            f.balias = 1;
            f.aliasName = ProfileApi.alias(a.userId);
        }
        f.allowGender = "0".equals(req.param("allowGender")) ? "0" : null;
        f.userId = a.userId;
        f.realName = a.name;
        f.category = 2;
        f.createAt = System.currentTimeMillis();
        synchronized (FEEDS) {
            f.id = ++lastId;
            f.tid = "t" + f.id;
            FEEDS.addFirst(f);
        }
        return f;
    }

    /**
     * A comment of a on f (a feed, or the comments of a show), from the request's content, toUser
     * and type; the commentadd answer carries its tid, time and floor (rows).
     */
    static Json addComment(Feed f, Accounts.Account a, Request req) throws ApiServer.ApiError {
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiServer.ApiError("ERROR_00002", "empty content");
        }
        Comment c = new Comment();
        c.userId = a.userId;
        c.realName = a.name;
        c.content = content;
        c.toUser = req.param("toUser");
        c.type = parseInt(req.param("type"), 2);
        c.balias = parseInt(req.param("balias"), -1);
        c.alias = c.balias == 1 ? ProfileApi.alias(a.userId) : null;
        c.toalias = parseInt(req.param("toalias"), -1);
        c.toAlias = c.toalias == 1 && c.toUser != null ? ProfileApi.alias(c.toUser) : null;
        c.toRows = parseInt(req.param("toRows"), 0);
        c.isContact = parseInt(req.param("isContact"), 0);
        c.createAt = System.currentTimeMillis();
        synchronized (FEEDS) {
            c.id = ++lastCommentId;
            c.rows = ++f.lastRow;
            f.comments.add(c);
        }
        if (!blocked("blockComment", f.userId, a.userId)) {
            push(f, a, c, parseInt(req.param("type"), f.category));
        }
        return Json.obj().put("status", 200).put("tid", String.valueOf(c.id))
                .put("createAt", String.valueOf(c.createAt)).put("rows", String.valueOf(c.rows));
    }

    /**
     * The commentlist entry of f: {"objectId", "type", "commentList"} with its first count comments,
     * each with its writer's picture, its mark and the answered account's name and mark (the app
     * reads the names as strings, empty for none).
     */
    static Json comments(Feed f, int count) {
        List<Object> list = new ArrayList<Object>();
        Accounts accounts = ApiServer.start().accounts;
        synchronized (FEEDS) {
            for (Comment c : f.comments) {
                if (list.size() >= count) {
                    break;
                }
                if (blocked("blockComment", f.userId, c.userId)) {
                    continue;
                }
                Accounts.Account writer = accounts.byId(c.userId);
                Accounts.Account to = c.toUser == null ? null : accounts.byId(c.toUser);
                String alias = c.alias == null ? "" : c.alias;
                String toAlias = c.toAlias == null ? "" : c.toAlias;
                Json j = Json.obj().put("id", c.id).put("tid", String.valueOf(c.id))
                        .put("userId", c.userId).put("realName", c.realName == null ? "" : c.realName)
                        .put("content", c.content).put("createAt", c.createAt).put("rows", c.rows)
                        .put("type", c.type).put("picUrl", writer == null ? "" : writer.picUrl)
                        .put("bAlias", String.valueOf(c.balias)).put("aliasName", alias).put("bAliasName", alias)
                        .put("toRealName", to == null || to.name == null ? "" : to.name)
                        .put("authorAlias", String.valueOf(c.toalias)).put("toAliasName", toAlias)
                        .put("toUserAliasName", toAlias).put("toRows", String.valueOf(c.toRows))
                        .put("isContact", c.isContact);
                if (c.toUser != null) {
                    j.put("toUser", c.toUser);
                }
                list.add(j);
            }
        }
        return Json.obj().put("objectId", f.id).put("type", f.category).put("commentList", list);
    }

    /** Whether blocker has blocked user through that api (blockMessage or blockComment). */
    static boolean blocked(String api, String blocker, String user) {
        synchronized (BLOCKS) {
            Set<String> users = BLOCKS.get(api + "/" + blocker);
            return users != null && users.contains(user);
        }
    }

    /** The comments of f that reach it: those of the users its owner has not blocked. */
    static int commentCount(Feed f) {
        int n = 0;
        synchronized (FEEDS) {
            for (Comment c : f.comments) {
                n += blocked("blockComment", f.userId, c.userId) ? 0 : 1;
            }
        }
        return n;
    }

    /**
     * When a comments on (c) or praises (no c) another user's f, queues the app's comment push
     * (notice 1100, the comment and its feed in extraInfo) on the push channel the owner reported.
     */
    private static void push(Feed f, Accounts.Account a, Comment c, int type) {
        String channel = PushApi.channelOf(f.userId);
        if (channel == null || a.userId.equals(f.userId)) {
            return;
        }
        long now = System.currentTimeMillis();
        Json feed = Json.obj().put("id", f.id).put("objectId", f.id).put("userId", f.userId).put("type", f.type)
                .put("content", f.type == 1 ? f.content : f.type == 2 ? f.picUrl : f.videoUrl).put("delType", 0);
        if (f.picUrl != null) {
            feed.put("picUrl", f.picUrl.split(",")[0]);
        }
        Json comment = Json.obj().put("id", c == null ? 0 : c.id).put("tid", c == null ? "" : String.valueOf(c.id))
                .put("userId", a.userId).put("realName", a.name).put("picUrl", a.picUrl)
                .put("content", c == null ? "" : c.content).put("rows", c == null ? "" : String.valueOf(c.rows))
                .put("createAt", c == null ? now : c.createAt).put("objectId", f.id).put("type", type)
                .put("objInfo", feed);
        if (c != null && c.toUser != null) {
            comment.put("toUser", c.toUser);
        }
        PushServer.queueForTicket(channel, Json.obj().put("noticeType", "1100").put("senderId", a.userId)
                .put("receiverId", f.userId).put("createAt", String.valueOf(now)).put("extraInfo", comment).toString());
    }

    /** The feed of that id (or object id), or null. */
    static Feed find(long id) {
        synchronized (FEEDS) {
            for (Feed f : FEEDS) {
                if (f.id == id) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Makes the feed of that id an official account's post (category 3), as the lists then give it. */
    public static void official(long id) {
        find(id).category = 3;
    }

    /** Ids sent as repeated values or as one "[1, 2]" list. */
    static List<Long> ids(List<String> values) {
        List<Long> out = new ArrayList<Long>();
        if (values != null) {
            for (String s : values) {
                for (String part : s.replace("[", "").replace("]", "").split(",")) {
                    long v = parseLong(part.trim(), -1);
                    if (v >= 0) {
                        out.add(v);
                    }
                }
            }
        }
        return out;
    }

    /** f as sharelist and sharedetail give it, with its author's picture (owner, when known). */
    private static Json toJson(Feed f, Accounts.Account owner) {
        Json info = Json.obj().put("content", f.content == null ? "" : f.content);
        if (f.picUrl != null) {
            // the app reads a feed's pictures as a list
            info.put("picUrl", new ArrayList<Object>(java.util.Arrays.asList(f.picUrl.split(","))));
        }
        if (f.videoUrl != null) {
            info.put("videoUrl", f.videoUrl);
        }
        Json j = Json.obj().put("id", String.valueOf(f.id)).put("objectId", f.id).put("userId", f.userId)
                .put("createAt", f.createAt).put("type", String.valueOf(f.type))
                .put("realName", f.realName == null ? "" : f.realName).put("tid", f.tid)
                .put("category", f.category).put("picUrl", owner == null ? "" : owner.picUrl)
                .put("refId", String.valueOf(f.refId)).put("refCategory", String.valueOf(f.refCategory))
                .put("info", info);
        if (f.ratio != null) {
            j.put("ratio", f.ratio);
        }
        if (f.fsize != null) {
            j.put("fsize", f.fsize);
        }
        return j;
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

    /**
     * f as the anonymous lists and detail give it, its type first: a text feed's text is its
     * content; another's content is its video, its text extraCon, its first picture pic and all
     * of them picAll.
     */
    private static Json anonJson(Feed f) {
        Json j = Json.obj().put("id", f.id).put("fromUser", f.userId).put("type", f.type).put("tid", f.tid)
                .put("createAt", f.createAt);
        if (f.type == 1) {
            j.put("content", f.content == null ? "" : f.content);
        } else {
            if (f.videoUrl != null) {
                j.put("content", f.videoUrl);
            }
            j.put("extraCon", f.content == null ? "" : f.content);
        }
        if (f.picUrl != null) {
            j.put("pic", f.picUrl.split(",")[0]).put("picAll", f.picUrl);
        }
        if (f.ratio != null) {
            j.put("ratio", f.ratio);
        }
        if (f.fsize != null) {
            j.put("fsize", f.fsize);
        }
        j.put("bAlias", String.valueOf(f.balias));
        if (f.balias == 1 && f.aliasName != null) {
            j.put("aliasName", f.aliasName);
        }
        if (f.allowGender != null) {
            j.put("allowGender", f.allowGender);
        }
        return j;
    }
}
