// Stand-in for the app's HTTP API server (with ApiServer): one-to-one chat history. Messages
// (text from the SIP side, or queued with deliver) are kept in memory per pair of users;
// chat_list pages through them in the ChatInfoHandler shape, chat_setallread marks them read,
// chat_delete drops one and chat_deleteall a whole conversation; chat_uploadaudio keeps a voice
// message to a user or a group, its file served back under /files/, and chat_setaudioplay marks it played. Group
// messages (queued with deliverToGroup) are paged by gpc_chatlist. Cards shared into a chat join
// it as its other messages do: gpc_chat to a group (a repost, 30, 31 and 33, kept as the content
// JSON the app reads back; a quiz result, 32, or an invite, 34, with their JSON), chat_chat to a
// user (32, 34; answered with the message); gpc_setplay marks a group voice message played for the
// caller. The message centre's notices
// (friend requests and the like, queued with notice) are listed by conmessage_list and marked
// read or cleared by conmessage_read, conmessage_readall and conmessage_clear. Leave messages
// (tips, seeded with tip) sit on a user's board: tipTextAdd writes one, tiplist pages a board,
// tipCount counts it, and their replies (comment type 6) go through commentadd and commentlist, other comments on to
// FeedApi's endpoints.
package stub.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class ChatApi {

    /** One stored message. */
    static final class Chat {
        long id;
        String from;
        String to;
        String content;
        /** A picture message's picture and its size, as the upload sends them. */
        String pic = "";
        String ratio = "";
        int type = 1;
        int isRead;
        int isPlay;
        /** The members who played a group voice message. */
        final Set<String> players = new HashSet<String>();
        int length;
        long createAt;
    }

    /** One message centre notice. */
    static final class Notice {
        int id;
        String to;
        String friendId;
        int type;
        String content;
        int read;
        long createAt = System.currentTimeMillis();
    }

    private static final List<Notice> NOTICES = new ArrayList<Notice>();

    /** Oldest first. */
    private static final LinkedList<Chat> CHATS = new LinkedList<Chat>();
    private static long lastId = 0;

    private ChatApi() {
    }

    /** A message from one user to another, as the other side's client would send it; its id. */
    public static long deliver(String fromUserId, String toUserId, String content) {
        return deliver(fromUserId, toUserId, 1, content);
    }

    /** The same with a message type: 13 is a notice whose content is its JSON. */
    public static long deliver(String fromUserId, String toUserId, int type, String content) {
        return deliver(fromUserId, toUserId, type, content, 0);
    }

    /** The same with a length in seconds: a call record (voice 9/10/11, video 50/51/52). */
    public static long deliver(String fromUserId, String toUserId, int type, String content, int length) {
        return deliver(fromUserId, toUserId, type, content, length, "", "").id;
    }

    /** A picture message (type 2) of that picture and size, to a user or a group ("gp_" id); its id. */
    static long deliverPicture(String fromUserId, String to, String pic, String ratio) {
        return deliver(fromUserId, to, 2, pic, 0, pic, ratio == null ? "" : ratio).id;
    }

    private static Chat deliver(String fromUserId, String toUserId, int type, String content, int length,
            String pic, String ratio) {
        Chat c = new Chat();
        c.length = length;
        c.type = type;
        c.from = fromUserId;
        c.to = toUserId;
        c.content = content;
        c.pic = pic;
        c.ratio = ratio;
        c.createAt = System.currentTimeMillis();
        synchronized (CHATS) {
            c.id = ++lastId;
            CHATS.addLast(c);
        }
        return c;
    }

    /** A text message from a member to a group; its id. */
    public static long deliverToGroup(String fromUserId, String groupId, String content) {
        return deliver(fromUserId, "gp_" + groupId, content);
    }

    /** A notice of this type from friendId for toUserId (600 is a friend request); its id. */
    public static int notice(String toUserId, String friendId, int type, String content) {
        Notice n = new Notice();
        n.to = toUserId;
        n.friendId = friendId;
        n.type = type;
        n.content = content;
        synchronized (NOTICES) {
            n.id = NOTICES.size() + 1;
            NOTICES.add(n);
        }
        return n.id;
    }

    /** Whether that notice has been marked read. */
    public static boolean noticeRead(int id) {
        synchronized (NOTICES) {
            return NOTICES.get(id - 1).read == 1;
        }
    }

    /** Messages between the two users still on the server. */
    public static int count(String userA, String userB) {
        int n = 0;
        synchronized (CHATS) {
            for (Chat c : CHATS) {
                if (between(c, userA, userB)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Unread messages sent to this user by that one. */
    public static int unread(String toUserId, String fromUserId) {
        int n = 0;
        synchronized (CHATS) {
            for (Chat c : CHATS) {
                if (c.isRead == 0 && c.to.equals(toUserId) && c.from.equals(fromUserId)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The newest message between the two users, or null. */
    public static Object[] last(String userA, String userB) {
        synchronized (CHATS) {
            for (int i = CHATS.size() - 1; i >= 0; i--) {
                Chat c = CHATS.get(i);
                if (between(c, userA, userB)) {
                    return new Object[] {c.type, c.content, c.isPlay, c.length};
                }
            }
        }
        return null;
    }

    private static boolean between(Chat c, String a, String b) {
        return (c.from.equals(a) && c.to.equals(b)) || (c.from.equals(b) && c.to.equals(a));
    }

    /** One leave message on a board, with its replies. */
    static final class Tip {
        long id;
        String board;
        Accounts.Account author;
        String content;
        long createAt;
        final List<Json> replies = new ArrayList<Json>();
        final List<String> replyTexts = new ArrayList<String>();
    }

    /** Newest first. */
    private static final LinkedList<Tip> TIPS = new LinkedList<Tip>();

    /** A text leave message from author on board's board; its id. */
    public static long tip(Accounts.Account author, String board, String content) {
        Tip t = new Tip();
        t.author = author;
        t.board = board;
        t.content = content;
        t.createAt = System.currentTimeMillis();
        synchronized (TIPS) {
            t.id = TIPS.size() + 1;
            TIPS.addFirst(t);
        }
        return t.id;
    }

    /** The newest leave message on that board: its author and text; or null. */
    public static String[] lastTip(String board) {
        synchronized (TIPS) {
            for (Tip t : TIPS) {
                if (t.board.equals(board)) {
                    return new String[] {t.author.userId, t.content};
                }
            }
        }
        return null;
    }

    /** The texts of that leave message's replies. */
    public static List<String> replies(long tipId) {
        synchronized (TIPS) {
            return new ArrayList<String>(findTip(tipId).replyTexts);
        }
    }

    /** A reply of that account to the leave message; the commentadd answer. */
    public static Json reply(long tipId, Accounts.Account a, String content) {
        return reply(findTip(tipId), a, content, null);
    }

    private static Json reply(Tip t, Accounts.Account a, String content, String toUser) {
        long now = System.currentTimeMillis();
        synchronized (TIPS) {
            int n = t.replies.size() + 1;
            String tid = "r" + t.id + "_" + n;
            Json r = Json.obj().put("id", t.id * 1000 + n).put("tid", tid)
                    .put("userId", a.userId).put("realName", a.name).put("content", content)
                    .put("createAt", now).put("rows", n);
            if (toUser != null) {
                r.put("toUser", toUser);
            }
            t.replies.add(r);
            t.replyTexts.add(content);
            return Json.obj().put("status", 200).put("tid", tid).put("createAt", String.valueOf(now))
                    .put("rows", String.valueOf(n));
        }
    }

    private static Tip findTip(long id) {
        synchronized (TIPS) {
            for (Tip t : TIPS) {
                if (t.id == id) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The board a request names by uid or mobile (friendId or friendMobile), else the caller's. */
    private static String board(ApiServer server, Request req, Accounts.Account me, String uid, String mobile)
            throws ApiServer.ApiError {
        if (req.param(uid) != null && !req.param(uid).isEmpty()) {
            return req.param(uid);
        }
        if (req.param(mobile) != null) {
            Accounts.Account a = server.accounts.byPhone(req.param(mobile));
            if (a == null) {
                throw new ApiServer.ApiError("ERROR_00011", "no such user");
            }
            return a.userId;
        }
        return me.userId;
    }

    private static void installTips(final ApiServer server) {
        // how many leave messages the board of userId (or mobileNo, else the caller's) holds
        server.register("tipCount", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String board = board(server, req, server.accounts.require(req), "userId", "mobileNo");
                int count = 0;
                synchronized (TIPS) {
                    for (Tip t : TIPS) {
                        count += t.board.equals(board) ? 1 : 0;
                    }
                }
                return Json.obj().put("status", 200).put("count", count);
            }
        });
        // {"usertip": [...]}: countNumber messages of the board, newest first, older than lastId
        server.register("tiplist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String board = board(server, req, me, "uid", "mobile");
                int count = parseInt(req.param("countNumber"), 20);
                long before = parseLong(req.param("lastId") == null ? null
                        : req.param("lastId").replace("[", "").replace("]", "").split(",")[0].trim(), Long.MAX_VALUE);
                List<Object> out = new ArrayList<Object>();
                synchronized (TIPS) {
                    for (Tip t : TIPS) {
                        if (out.size() < count && t.board.equals(board) && t.id < before) {
                            out.add(Json.obj().put("id", t.id).put("objectId", t.id).put("userId", t.author.userId)
                                    .put("createAt", t.createAt).put("type", 1).put("realName", t.author.name)
                                    .put("mobileNo", t.author.phone).put("tid", "tip" + t.id).put("category", 6)
                                    .put("info", Json.obj().put("content", t.content)));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("usertip", out);
            }
        });
        // a text leave message on the board of friendId (or friendMobile)
        server.register("tipTextAdd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String board = board(server, req, me, "friendId", "friendMobile");
                String content = req.param("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00002", "empty content");
                }
                long id = tip(me, board, content);
                return Json.obj().put("status", 200).put("createAt", findTip(id).createAt)
                        .put("tid", "tip" + id).put("friendId", board);
            }
        });
        final ApiServer.Endpoint feedAdd = server.endpoint("commentadd");
        server.register("commentadd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                if (!"6".equals(req.param("type"))) {
                    return feedAdd.handle(req);
                }
                Accounts.Account a = server.accounts.require(req);
                Tip t = findTip(parseLong(req.param("objId"), -1));
                String content = req.param("content");
                if (t == null) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such leave message");
                }
                if (content == null || content.trim().isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00002", "empty content");
                }
                return reply(t, a, content, req.param("toUser"));
            }
        });
        // replies of leave messages (types 6): {"usercomments": [{"objectId", "type", "commentList"}]}
        final ApiServer.Endpoint feedList = server.endpoint("commentlist");
        server.register("commentlist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String types = String.valueOf(req.params.get("types"));
                if (!types.contains("6")) {
                    return feedList.handle(req);
                }
                List<Object> out = new ArrayList<Object>();
                for (long id : FeedApi.ids(req.params.get("objIds"))) {
                    Tip t = findTip(id);
                    if (t != null) {
                        synchronized (TIPS) {
                            out.add(Json.obj().put("objectId", t.id).put("type", 6)
                                    .put("commentList", new ArrayList<Object>(t.replies)));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("usercomments", out);
            }
        });
    }

    static void install(final ApiServer server) {
        installNotices(server);
        installTips(server);
        // {"chats": [...]}: with asc 1 the count messages after lastTid (all if none), else the
        // count before it, oldest first.
        server.register("chat_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String friend = require(req, "friendId");
                int count = parseInt(req.param("count"), 20);
                long lastTid = parseLong(req.param("lastTid"), -1);
                boolean asc = "1".equals(req.param("asc"));
                List<Chat> page = new ArrayList<Chat>();
                synchronized (CHATS) {
                    for (Chat c : CHATS) {
                        if (!between(c, me.userId, friend)) {
                            continue;
                        }
                        if (lastTid < 0 || (asc ? c.id > lastTid : c.id < lastTid)) {
                            page.add(c);
                        }
                    }
                }
                if (page.size() > count) {
                    page = asc && lastTid >= 0 ? page.subList(0, count) : page.subList(page.size() - count, page.size());
                }
                List<Object> out = new ArrayList<Object>();
                for (Chat c : page) {
                    out.add(json(server, c));
                }
                return Json.obj().put("status", 200).put("chats", out);
            }
        });

        // a quiz result (32) or an invite (34) to toUserId, in the two users' chat; {"chat": it}
        server.register("chat_chat", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String to = require(req, "toUserId");
                if (server.accounts.byId(to) == null) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such user");
                }
                Chat c = deliver(me.userId, to, parseInt(require(req, "type"), 1), orEmpty(req.param("content")), 0,
                        orEmpty(req.param("picUrl")), orEmpty(req.param("ratio")));
                return Json.obj().put("status", 200).put("chat", json(server, c));
            }
        });

        // a voice message (type 4) to friendMobile, which holds the friend's user id, or to groupId
        server.register("chat_uploadaudio", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String group = req.param("groupId");
                String to = group == null ? require(req, "friendMobile") : "gp_" + group;
                byte[] audio = req.files.isEmpty() ? null : req.files.values().iterator().next();
                if (audio == null || audio.length == 0 || (group == null && server.accounts.byId(to) == null)) {
                    throw new ApiServer.ApiError("ERROR_00002", "no audio or no such user");
                }
                Chat c = deliver(me.userId, to, 4, server.url() + ApiServer.FILE_PREFIX + server.files.put(audio, ".amr"),
                        parseInt(req.param("length"), 0), "", "");
                return Json.obj().put("status", 200).put("audioUrl", c.content).put("tid", String.valueOf(c.id))
                        .put("createAt", String.valueOf(c.createAt));
            }
        });

        server.register("chat_setaudioplay", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                long tid = parseLong(require(req, "tid"), -1);
                synchronized (CHATS) {
                    for (Chat c : CHATS) {
                        if (c.id == tid && c.to.equals(me.userId)) {
                            c.isPlay = 1;
                            return Json.obj().put("status", 200);
                        }
                    }
                }
                throw new ApiServer.ApiError("ERROR_00404", "no such message");
            }
        });

        // {"chats": [...]} of a group: the countNumber messages before lastTid (all if none) or,
        // with forward 1, after it, oldest first
        server.register("gpc_chatlist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String group = "gp_" + require(req, "groupId");
                int count = parseInt(req.param("countNumber"), 20);
                long lastTid = parseLong(req.param("lastTid"), -1);
                boolean forward = "1".equals(req.param("forward"));
                List<Object> out = new ArrayList<Object>();
                synchronized (CHATS) {
                    for (Chat c : CHATS) {
                        if (c.to.equals(group) && (lastTid < 0 || (forward ? c.id > lastTid : c.id < lastTid))
                                && out.size() < count) {
                            out.add(Json.obj().put("id", String.valueOf(c.id)).put("tid", String.valueOf(c.id))
                                    .put("fromUser", c.from).put("toGroup", group.substring(3)).put("type", c.type)
                                    .put("content", c.content).put("isRead", c.isRead)
                                    .put("isPlay", c.players.contains(me.userId) ? 1 : c.isPlay)
                                    .put("length", c.length).put("pic", c.pic).put("ratio", c.ratio).put("createAt", c.createAt));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("chats", out);
            }
        });

        // a card to groupId, among its messages: a repost (30, 31, 33) as the JSON of its content,
        // id and spec, which the app reads back; a quiz result (32) or an invite (34) as sent
        server.register("gpc_chat", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String group = "gp_" + require(req, "groupId");
                int type = parseInt(require(req, "type"), 1);
                String content = orEmpty(req.param("content"));
                if (type == 30 || type == 31 || type == 33) {
                    content = Json.obj().put("content", content).put("id", parseLong(req.param("id"), -1))
                            .put("spec", orEmpty(req.param("spec"))).toString();
                }
                Chat c = deliver(me.userId, group, type, content, 0, orEmpty(req.param("picUrl")),
                        orEmpty(req.param("ratio")));
                return Json.obj().put("status", 200).put("tid", String.valueOf(c.id))
                        .put("createAt", String.valueOf(c.createAt));
            }
        });

        // the group voice message tid of group id, played by the caller
        server.register("gpc_setplay", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String group = "gp_" + require(req, "id");
                long tid = parseLong(require(req, "tid"), -1);
                synchronized (CHATS) {
                    for (Chat c : CHATS) {
                        if (c.id == tid && c.to.equals(group)) {
                            c.players.add(me.userId);
                            return Json.obj().put("status", 200);
                        }
                    }
                }
                throw new ApiServer.ApiError("ERROR_00404", "no such message");
            }
        });

        server.register("chat_setallread", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String friend = require(req, "friendId");
                synchronized (CHATS) {
                    for (Chat c : CHATS) {
                        if (c.to.equals(me.userId) && c.from.equals(friend)) {
                            c.isRead = 1;
                        }
                    }
                }
                return Json.obj().put("status", 200);
            }
        });

        // one message of a conversation the caller takes part in
        server.register("chat_delete", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                long tid = parseLong(require(req, "tid"), -1);
                synchronized (CHATS) {
                    for (Iterator<Chat> it = CHATS.iterator(); it.hasNext();) {
                        Chat c = it.next();
                        if (c.id == tid && (c.from.equals(me.userId) || c.to.equals(me.userId))) {
                            it.remove();
                            return Json.obj().put("status", 200);
                        }
                    }
                }
                throw new ApiServer.ApiError("ERROR_00404", "no such message");
            }
        });

        server.register("chat_deleteall", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String friend = require(req, "friendId");
                synchronized (CHATS) {
                    for (Iterator<Chat> it = CHATS.iterator(); it.hasNext();) {
                        if (between(it.next(), me.userId, friend)) {
                            it.remove();
                        }
                    }
                }
                return Json.obj().put("status", 200);
            }
        });
    }

    private static void installNotices(final ApiServer server) {
        server.register("conmessage_list", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                List<Object> out = new ArrayList<Object>();
                synchronized (NOTICES) {
                    for (Notice n : NOTICES) {
                        if (n.to.equals(me.userId) && n.type != 0) {
                            Accounts.Account f = server.accounts.byId(n.friendId);
                            out.add(Json.obj().put("id", n.id).put("friendId", n.friendId)
                                    .put("userId", me.userId).put("type", n.type).put("msgRead", n.read)
                                    .put("content", n.content).put("userUpdateAt", n.createAt)
                                    .put("friendName", f == null ? "" : f.name)
                                    .put("friendPic", f == null ? "" : f.picUrl)
                                    .put("friendMobile", f == null ? "" : f.phone));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("total", out.size()).put("msgs", out);
            }
        });
        // read: the notice of that id; readall: all of the caller's; clear: drops them
        ApiServer.Endpoint op = new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String id = req.param("id");
                boolean clear = req.path.endsWith("conmessage_clear");
                if (req.path.endsWith("conmessage_read") && id == null) {
                    throw new ApiServer.ApiError("ERROR_00002", "missing id");
                }
                synchronized (NOTICES) {
                    for (Notice n : NOTICES) {
                        if (n.to.equals(me.userId) && (id == null || id.equals(String.valueOf(n.id)))) {
                            n.read = 1;
                            if (clear) {
                                n.type = 0;
                            }
                        }
                    }
                }
                return Json.obj().put("status", 200);
            }
        };
        server.register("conmessage_read", op);
        server.register("conmessage_readall", op);
        server.register("conmessage_clear", op);
    }

    /** A message as chat_list and chat_chat give it, in the keys of ChatInfoHandler. */
    private static Json json(ApiServer server, Chat c) {
        Accounts.Account from = server.accounts.byId(c.from);
        return Json.obj().put("id", String.valueOf(c.id)).put("tid", String.valueOf(c.id))
                .put("fromUser", c.from).put("toUser", c.to).put("type", c.type)
                .put("content", c.content).put("isRead", c.isRead).put("isPlay", c.isPlay).put("length", c.length)
                .put("pic", c.pic).put("ratio", c.ratio).put("createAt", c.createAt)
                .put("fromUserName", from == null ? "" : from.name)
                .put("fromMobile", from == null ? "" : from.phone);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String require(Request req, String name) throws ApiServer.ApiError {
        String v = req.param(name);
        if (v == null || v.isEmpty()) {
            throw new ApiServer.ApiError("ERROR_00002", "missing " + name);
        }
        return v;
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
            return s == null ? dflt : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
