// Stand-in for the app's HTTP API server (with ApiServer): contacts and relations. Each account
// keeps its friends and the friend requests it sent in memory. AddContactPerson asks the accounts
// named by friendIds or friendMobiles (an unknown number is refused) to be friends, which waits for
// their yes, and makes friends at once with autoAddFriend=1 or where the other asked first (or
// already counts the caller a friend); ContactConfirm is the yes to a request waiting for the
// caller; GetContacts lists the token's friends (or those of userId), names with their pinyin and
// its initials as the server gives them, and in the token's own list also the requests waiting,
// its own and those to it; each contact's rtype is the relation status the app reads (1 friends,
// 3 the owner's request waiting, with fromSelf 1, 0 the other's request waiting for the owner's
// yes); MyFriend answers one user's details by friendId or friendMobile, that status, and who of
// the two blacklisted the other, friendconverse whether the caller is in that user's list; mayknow
// lists who asked the caller, then friends of friends;
// ModifyFriendRemark sets the alias of a friend (it and AddContactPerson answer the new list
// versions); SearchUser finds a user by number (type 2) or id;
// CheckMobiles tells which of the given numbers have an account; DeleteContactPerson ends a
// friendship (both ways with delBoth=1); AddBlackList, RemoveBlackList and ListBlackList keep each
// account's blacklist (adding one already there is refused with ERROR_00801).
package stub.api;

import com.lenovo.vctl.weaverth.phone.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContactsApi {

    public static final String ERROR_NO_USER = "ERROR_00081";

    /** userId -> (friend userId -> alias); in the order they were added. */
    private static final Map<String, Map<String, String>> FRIENDS = new HashMap<String, Map<String, String>>();

    /** userId -> (asked userId -> alias); the requests it sent that wait for a yes (with FRIENDS' lock). */
    private static final Map<String, Map<String, String>> REQUESTS = new HashMap<String, Map<String, String>>();

    /** Whether the account has that friend. */
    public static boolean isFriend(Accounts.Account a, Accounts.Account friend) {
        synchronized (FRIENDS) {
            return friendsOf(a.userId).containsKey(friend.userId);
        }
    }

    /** The alias that the account gave its friend, or null. */
    public static String aliasOf(Accounts.Account a, Accounts.Account friend) {
        synchronized (FRIENDS) {
            return friendsOf(a.userId).get(friend.userId);
        }
    }

    /** userId -> the user ids it blacklisted. */
    private static final Map<String, Set<String>> BLACKS = new HashMap<String, Set<String>>();

    /** Whether the account has blacklisted that one. */
    public static boolean isBlacked(Accounts.Account a, Accounts.Account other) {
        synchronized (BLACKS) {
            return BLACKS.containsKey(a.userId) && BLACKS.get(a.userId).contains(other.userId);
        }
    }

    /** Ends a friendship both ways, as the other side's delete does. */
    public static void unfriend(Accounts.Account a, Accounts.Account b) {
        synchronized (FRIENDS) {
            friendsOf(a.userId).remove(b.userId);
            friendsOf(b.userId).remove(a.userId);
        }
    }

    private ContactsApi() {
    }

    /** Makes two accounts friends of each other, as an accepted request does. */
    public static void befriend(Accounts.Account a, Accounts.Account b) {
        synchronized (FRIENDS) {
            join(a.userId, b.userId, null);
        }
    }

    /** Makes a and b friends: a's alias for b as given, b's the one it had or its request gave. */
    private static void join(String a, String b, String alias) {
        friendsOf(a).put(b, alias);
        if (!friendsOf(b).containsKey(a)) {
            friendsOf(b).put(a, requestsOf(b).get(a));
        }
        requestsOf(a).remove(b);
        requestsOf(b).remove(a);
    }

    private static Map<String, String> friendsOf(String userId) {
        return listOf(FRIENDS, userId);
    }

    private static Map<String, String> requestsOf(String userId) {
        return listOf(REQUESTS, userId);
    }

    private static Map<String, String> listOf(Map<String, Map<String, String>> all, String userId) {
        Map<String, String> m = all.get(userId);
        if (m == null) {
            m = new LinkedHashMap<String, String>();
            all.put(userId, m);
        }
        return m;
    }

    /** The users whose request waits for that account's yes. */
    private static List<String> askers(String userId) {
        List<String> ids = new ArrayList<String>();
        for (Map.Entry<String, Map<String, String>> r : REQUESTS.entrySet()) {
            if (r.getValue().containsKey(userId)) {
                ids.add(r.getKey());
            }
        }
        return ids;
    }

    /** f's relation status in owner's list: 1 friends, 3 owner's request waits, 0 f's request waits, else -1. */
    private static int status(Accounts.Account owner, Accounts.Account f) {
        synchronized (FRIENDS) {
            return friendsOf(owner.userId).containsKey(f.userId) ? 1 : requestsOf(owner.userId).containsKey(f.userId) ? 3
                    : requestsOf(f.userId).containsKey(owner.userId) ? 0 : -1;
        }
    }

    private static Json contact(Accounts.Account owner, Accounts.Account f, String alias) {
        int rtype = status(owner, f);
        Json c = Json.obj().put("id", Math.abs(f.userId.hashCode()) % 100000).put("userId", owner.userId)
                .put("friendId", f.userId).put("friendMobile", f.phone).put("name", f.name)
                .put("pinyin", CommonUtil.getFullPinYin(f.name)).put("pinyinAbbr", CommonUtil.getFirstAlphaPinYin(f.name))
                .put("gender", f.gender).put("rtype", rtype).put("fromSelf", rtype == 3 ? 1 : 0);
        // a field the account lacks is left out, as the server does
        if (alias != null) {
            c.put("aliasName", alias).put("aliasPinyinAbbr", CommonUtil.getFirstAlphaPinYin(alias));
        }
        if (f.picUrl != null) {
            c.put("picture", f.picUrl);
        }
        if (f.sign != null) {
            c.put("sign", f.sign);
        }
        return c;
    }

    /** The account a request names by friendId, or else by friendMobile; null if none. */
    private static Accounts.Account other(ApiServer server, Request req) {
        String id = req.param("friendId");
        return id != null ? server.accounts.byId(id) : server.accounts.byPhone(req.param("friendMobile"));
    }

    /** The answer that lists contacts changed just now. */
    private static Json contacts(List<Object> list) {
        String version = String.valueOf(System.currentTimeMillis());
        return Json.obj().put("total", list.size()).put("contacts", list)
                .put("listUpdateAt", version).put("userUpdateAt", version);
    }

    static void install(final ApiServer server) {
        server.register("GetContacts", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                Accounts.Account owner = me;
                String userId = req.param("userId");
                if (userId != null && !userId.isEmpty()) {
                    owner = server.accounts.byId(userId);
                    if (owner == null) {
                        throw new ApiServer.ApiError(ERROR_NO_USER, "no such user");
                    }
                }
                List<Object> list = new ArrayList<Object>();
                synchronized (FRIENDS) {
                    for (Map.Entry<String, String> e : friendsOf(owner.userId).entrySet()) {
                        Accounts.Account f = server.accounts.byId(e.getKey());
                        if (f != null) {
                            list.add(contact(owner, f, e.getValue()));
                        }
                    }
                    // the caller's own list also holds the requests waiting, its own and those to it
                    if (owner.userId.equals(me.userId)) {
                        for (Map.Entry<String, String> e : requestsOf(me.userId).entrySet()) {
                            Accounts.Account f = server.accounts.byId(e.getKey());
                            if (f != null) {
                                list.add(contact(me, f, e.getValue()));
                            }
                        }
                        for (String id : askers(me.userId)) {
                            Accounts.Account f = server.accounts.byId(id);
                            if (f != null) {
                                list.add(contact(me, f, null));
                            }
                        }
                    }
                }
                return Json.obj().put("total", list.size()).put("contacts", list);
            }
        });
        server.register("AddContactPerson", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String ids = req.param("friendIds");
                String mobiles = req.param("friendMobiles");
                String aliases = req.param("aliasNames");
                List<Object> list = new ArrayList<Object>();
                String[] keys = (ids != null ? ids : mobiles != null ? mobiles : "").split(",");
                for (String key : keys) {
                    key = key.trim();
                    Accounts.Account f = ids != null ? server.accounts.byId(key) : server.accounts.byPhone(key);
                    if (f == null || f.userId.equals(me.userId)) {
                        throw new ApiServer.ApiError(ERROR_NO_USER, "no such user: " + key);
                    }
                    synchronized (FRIENDS) {
                        if ("1".equals(req.param("autoAddFriend")) || requestsOf(f.userId).containsKey(me.userId)
                                || friendsOf(f.userId).containsKey(me.userId)) {
                            join(me.userId, f.userId, aliases);
                        } else {
                            requestsOf(me.userId).put(f.userId, aliases);
                        }
                    }
                    list.add(contact(me, f, aliases));
                }
                return contacts(list);
            }
        });
        // the caller's yes to the request of friendId (or friendMobile): both are friends
        server.register("ContactConfirm", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                Accounts.Account f = other(server, req);
                synchronized (FRIENDS) {
                    if (f == null || !requestsOf(f.userId).containsKey(me.userId)) {
                        throw new ApiServer.ApiError(ERROR_NO_USER, "no request");
                    }
                    join(me.userId, f.userId, null);
                }
                List<Object> list = new ArrayList<Object>();
                list.add(contact(me, f, null));
                return contacts(list);
            }
        });
        server.register("ModifyFriendRemark", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String remark = req.param("remark");
                synchronized (FRIENDS) {
                    if (!friendsOf(me.userId).containsKey(req.param("friendId"))) {
                        throw new ApiServer.ApiError(ERROR_NO_USER, "not a friend");
                    }
                    friendsOf(me.userId).put(req.param("friendId"), remark);
                }
                String version = String.valueOf(System.currentTimeMillis());
                return Json.obj().put("alias", remark).put("aliasPinyin", CommonUtil.getFullPinYin(remark))
                        .put("aliasPinyinAbbr", CommonUtil.getFirstAlphaPinYin(remark))
                        .put("listUpdateAt", version).put("userUpdateAt", version);
            }
        });
        server.register("SearchUser", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String q = req.param("queryParam");
                Accounts.Account f = "2".equals(req.param("type")) ? server.accounts.byPhone(q) : server.accounts.byId(q);
                if (f == null) {
                    throw new ApiServer.ApiError(ERROR_NO_USER, "no such user");
                }
                boolean friend;
                synchronized (FRIENDS) {
                    friend = friendsOf(me.userId).containsKey(f.userId);
                }
                Json u = Json.obj().put("userId", f.userId).put("mobileNo", f.phone).put("realName", f.name)
                        .put("relation", friend ? 1 : 0);
                return f.sign == null ? u : u.put("sign", f.sign);
            }
        });
        server.register("mayknow", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                // who asked to be friends, then friends of friends who are not friends yet, with how
                // many friends they share
                Map<String, Integer> common = new LinkedHashMap<String, Integer>();
                synchronized (FRIENDS) {
                    for (String id : askers(me.userId)) {
                        common.put(id, 0);
                    }
                    Map<String, String> mine = friendsOf(me.userId);
                    for (String f : mine.keySet()) {
                        for (String g : friendsOf(f).keySet()) {
                            if (!g.equals(me.userId) && !mine.containsKey(g)) {
                                common.put(g, common.containsKey(g) ? common.get(g) + 1 : 1);
                            }
                        }
                    }
                }
                List<Object> list = new ArrayList<Object>();
                for (Map.Entry<String, Integer> e : common.entrySet()) {
                    Accounts.Account a = server.accounts.byId(e.getKey());
                    list.add(Json.obj().put("userId", a.userId).put("mobileNo", a.phone).put("realName", a.name)
                            .put("picUrl", a.picUrl).put("gender", a.gender).put("commCount", e.getValue()));
                }
                return Json.obj().put("total", String.valueOf(list.size())).put("mayknows", list);
            }
        });
        server.register("CheckMobiles", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                // the numbers among those given that have an account
                List<Object> users = new ArrayList<Object>();
                String mobiles = req.param("mobiles");
                for (String m : (mobiles == null ? "" : mobiles).split(",")) {
                    if (!m.trim().isEmpty() && server.accounts.byPhone(m.trim()) != null) {
                        users.add(m.trim());
                    }
                }
                return Json.obj().put("userList", users);
            }
        });
        server.register("DeleteContactPerson", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                Accounts.Account f = other(server, req);
                synchronized (FRIENDS) {
                    if (f == null || !friendsOf(me.userId).containsKey(f.userId)) {
                        throw new ApiServer.ApiError(ERROR_NO_USER, "not a friend");
                    }
                    friendsOf(me.userId).remove(f.userId);
                    if ("1".equals(req.param("delBoth"))) {
                        friendsOf(f.userId).remove(me.userId);
                    }
                }
                return Json.obj().put("status", "0");
            }
        });
        server.register("MyFriend", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                Accounts.Account f = other(server, req);
                if (f == null) {
                    throw new ApiServer.ApiError(ERROR_NO_USER, "no such user");
                }
                String alias;
                int rtype;
                synchronized (FRIENDS) {
                    rtype = status(me, f);
                    alias = rtype == 3 ? requestsOf(me.userId).get(f.userId) : friendsOf(me.userId).get(f.userId);
                }
                Json d = Json.obj().put("userId", f.userId).put("mobileNo", f.phone).put("mobileno", f.phone)
                        .put("realName", f.name).put("gender", f.gender).put("updateAt", f.updateAt)
                        .put("rtype", rtype).put("fromSelf", rtype == 3 ? 1 : 0)
                        .put("relation", rtype == 1 ? "friend" : "stranger")
                        .put("inMyBlackList", String.valueOf(isBlacked(me, f)))
                        .put("inHisBlackList", String.valueOf(isBlacked(f, me)));
                for (String[] kv : new String[][] {{"picUrl", f.picUrl}, {"sign", f.sign}, {"aliasName", alias}}) {
                    if (kv[1] != null) {
                        d.put(kv[0], kv[1]);
                    }
                }
                return d;
            }
        });
        // the relation the other way: whether the caller is in friendId's list
        server.register("friendconverse", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                Accounts.Account f = server.accounts.byId(String.valueOf(req.param("friendId")));
                if (f == null) {
                    throw new ApiServer.ApiError(ERROR_NO_USER, "no such user");
                }
                return Json.obj().put("userId", f.userId).put("relation", isFriend(f, me) ? "friend" : "stranger");
            }
        });
        server.register("AddBlackList", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                Accounts.Account b = server.accounts.byId(req.param("blackId"));
                if (b == null) {
                    throw new ApiServer.ApiError(ERROR_NO_USER, "no such user");
                }
                synchronized (BLACKS) {
                    if (!BLACKS.containsKey(me.userId)) {
                        BLACKS.put(me.userId, new LinkedHashSet<String>());
                    }
                    if (!BLACKS.get(me.userId).add(b.userId)) {
                        throw new ApiServer.ApiError("ERROR_00801", "already in the blacklist");
                    }
                }
                return Json.obj().put("status", "0");
            }
        });
        server.register("RemoveBlackList", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                synchronized (BLACKS) {
                    if (BLACKS.containsKey(me.userId)) {
                        BLACKS.get(me.userId).remove(req.param("blackId"));
                    }
                }
                return Json.obj().put("status", "0");
            }
        });
        server.register("ListBlackList", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                List<Object> list = new ArrayList<Object>();
                synchronized (BLACKS) {
                    for (String id : BLACKS.containsKey(me.userId) ? BLACKS.get(me.userId) : new LinkedHashSet<String>()) {
                        Accounts.Account b = server.accounts.byId(id);
                        if (b != null) {
                            list.add(Json.obj().put("userId", me.userId).put("blackId", b.userId)
                                    .put("name", b.name).put("pic", b.picUrl).put("gender", b.gender));
                        }
                    }
                }
                return Json.obj().put("blackList", list);
            }
        });
    }
}
