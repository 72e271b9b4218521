// Stand-in for the app's HTTP API server (with ApiServer): one-to-one chat history. Messages
// (text from the SIP side, or queued with deliver) are kept in memory per pair of users;
// chat_list pages through them in the ChatInfoHandler shape, chat_setallread marks them read,
// chat_delete drops one and chat_deleteall a whole conversation; chat_uploadaudio keeps a voice
// message's file (served back under /files/) and chat_setaudioplay marks it played. Group
// messages (queued with deliverToGroup) are paged by gpc_chatlist. The message centre's notices
// (friend requests and the like, queued with notice) are listed by conmessage_list and marked
// read or cleared by conmessage_read, conmessage_readall and conmessage_clear.
package stub.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ChatApi {

    /** One stored message. */
    static final class Chat {
        long id;
        String from;
        String to;
        String content;
        int type = 1;
        int isRead;
        int isPlay;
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
        Chat c = new Chat();
        c.type = type;
        c.from = fromUserId;
        c.to = toUserId;
        c.content = content;
        c.createAt = System.currentTimeMillis();
        synchronized (CHATS) {
            c.id = ++lastId;
            CHATS.addLast(c);
        }
        return c.id;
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

    static void install(final ApiServer server) {
        installNotices(server);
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
                    Accounts.Account from = server.accounts.byId(c.from);
                    out.add(Json.obj().put("id", String.valueOf(c.id)).put("tid", String.valueOf(c.id))
                            .put("fromUser", c.from).put("toUser", c.to).put("type", c.type)
                            .put("content", c.content).put("isRead", c.isRead).put("isPlay", c.isPlay).put("length", c.length)
                            .put("createAt", c.createAt)
                            .put("fromUserName", from == null ? "" : from.name)
                            .put("fromMobile", from == null ? "" : from.phone));
                }
                return Json.obj().put("status", 200).put("chats", out);
            }
        });

        // a voice message (type 4) to friendMobile, which holds the friend's user id
        server.register("chat_uploadaudio", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String friend = require(req, "friendMobile");
                byte[] audio = req.files.isEmpty() ? null : req.files.values().iterator().next();
                if (audio == null || audio.length == 0 || server.accounts.byId(friend) == null) {
                    throw new ApiServer.ApiError("ERROR_00002", "no audio or no such user");
                }
                Chat c = new Chat();
                c.from = me.userId;
                c.to = friend;
                c.content = server.url() + ApiServer.FILE_PREFIX + server.files.put(audio, ".amr");
                c.type = 4;
                c.length = parseInt(req.param("length"), 0);
                c.createAt = System.currentTimeMillis();
                synchronized (CHATS) {
                    c.id = ++lastId;
                    CHATS.addLast(c);
                }
                long id = c.id;
                return Json.obj().put("status", 200).put("audioUrl", c.content).put("tid", String.valueOf(id))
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
                server.accounts.require(req);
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
                                    .put("content", c.content).put("isRead", c.isRead).put("isPlay", c.isPlay)
                                    .put("createAt", c.createAt));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("chats", out);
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
                                    .put("content", n.content)
                                    .put("friendName", f == null ? "" : f.name)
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
