// Stand-in for the app's HTTP API server (with ApiServer): contacts and relations. Each account
// keeps its friends in memory. AddContactPerson adds the accounts named by friendIds or
// friendMobiles (an unknown number is refused); GetContacts lists the token's friends (or those of
// userId); MyFriend answers one user's details by friendId or friendMobile.
package stub.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContactsApi {

    public static final String ERROR_NO_USER = "ERROR_00081";

    /** userId -> (friend userId -> alias); in the order they were added. */
    private static final Map<String, Map<String, String>> FRIENDS = new HashMap<String, Map<String, String>>();

    private ContactsApi() {
    }

    /** Makes two accounts friends of each other, as an accepted request does. */
    public static void befriend(Accounts.Account a, Accounts.Account b) {
        synchronized (FRIENDS) {
            friendsOf(a.userId).put(b.userId, null);
            friendsOf(b.userId).put(a.userId, null);
        }
    }

    private static Map<String, String> friendsOf(String userId) {
        Map<String, String> m = FRIENDS.get(userId);
        if (m == null) {
            m = new LinkedHashMap<String, String>();
            FRIENDS.put(userId, m);
        }
        return m;
    }

    private static Json contact(Accounts.Account owner, Accounts.Account f, String alias) {
        return Json.obj().put("id", Math.abs(f.userId.hashCode()) % 100000).put("userId", owner.userId)
                .put("friendId", f.userId).put("friendMobile", f.phone).put("name", f.name)
                .put("aliasName", alias).put("picture", f.picUrl).put("gender", f.gender)
                .put("sign", f.sign).put("rtype", 1);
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
                        friendsOf(me.userId).put(f.userId, aliases);
                        friendsOf(f.userId).put(me.userId, null);
                    }
                    list.add(contact(me, f, aliases));
                }
                return Json.obj().put("total", list.size()).put("contacts", list);
            }
        });
        server.register("MyFriend", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account me = server.accounts.require(req);
                String id = req.param("friendId");
                Accounts.Account f = id != null ? server.accounts.byId(id)
                        : server.accounts.byPhone(req.param("friendMobile"));
                if (f == null) {
                    throw new ApiServer.ApiError(ERROR_NO_USER, "no such user");
                }
                String alias;
                boolean friend;
                synchronized (FRIENDS) {
                    friend = friendsOf(me.userId).containsKey(f.userId);
                    alias = friendsOf(me.userId).get(f.userId);
                }
                return Json.obj().put("userId", f.userId).put("mobileNo", f.phone).put("realName", f.name)
                        .put("picUrl", f.picUrl).put("gender", f.gender).put("sign", f.sign)
                        .put("aliasName", alias).put("updateAt", f.updateAt).put("rtype", friend ? 1 : -1);
            }
        });
    }
}
