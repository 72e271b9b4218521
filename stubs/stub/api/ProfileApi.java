// Stand-in for the app's HTTP API server (with ApiServer): profile and settings calls: personal
// details (ModifyUserDetail; AccountApi's GetUserDetail gives the details it stores), the anonymous
// alias (ModifyUserAlias, one account's each), feedback (Idea),
// reporting a user (Report), the privacy and night settings (get/updatePrivateSetting,
// get/updateNotNoticeInNightSetting), labels (GetAllTag, GetUserTag, UpdateUserTag), TV
// binding (BindContactPerson, GetBindContacts), today's recommendation (PK) and the picture wall
// (PicWallList; UploadPicture with type 2 adds to it).
package stub.api;

import stub.api.Accounts.Account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProfileApi {
    /** The detail fields besides name, gender, sign and area that ModifyUserDetail stores. */
    private static final String[] DETAILS = {"email", "birthYear", "birthMonth", "birthDay", "job",
            "school", "company", "constellation", "maritalStatus", "webChatNo"};

    private static final Map<String, Map<String, String>> DETAIL = new HashMap<String, Map<String, String>>();
    private static final Map<String, Map<String, Boolean>> SETTINGS = new HashMap<String, Map<String, Boolean>>();
    private static final List<String> IDEAS = new ArrayList<String>();
    private static final List<String> REPORTS = new ArrayList<String>();
    /** The label catalogue: group id, group name, then its labels as id and name pairs. */
    private static final Object[][] TAG_GROUPS = {
            {1L, "Hobby", 11L, "Music", 12L, "Travel", 13L, "Films"},
            {2L, "Character", 21L, "Calm", 22L, "Cheerful"}};
    private static final Map<String, List<Long>> USER_TAGS = new HashMap<String, List<Long>>();
    /** The TVs bound to each account, by the TV account's user id. */
    private static final Map<String, List<String>> TVS = new HashMap<String, List<String>>();
    /** Today's recommended users, by user id. */
    private static final List<String> RECOMMENDED = new ArrayList<String>();
    /** Each account's picture wall, oldest first. */
    private static final Map<String, List<Json>> WALLS = new HashMap<String, List<Json>>();

    private ProfileApi() {
    }

    /** The feedback texts received, oldest first, as "userId:text". */
    public static synchronized List<String> ideas() {
        return new ArrayList<String>(IDEAS);
    }

    /** The user reports received, oldest first, as "reporterId>suspectId:reason". */
    public static synchronized List<String> reports() {
        return new ArrayList<String>(REPORTS);
    }

    /** Sets today's recommended users (user ids). */
    public static synchronized void recommendToday(String... userIds) {
        RECOMMENDED.clear();
        java.util.Collections.addAll(RECOMMENDED, userIds);
    }

    /** A stored setting of the account ("addFriendVerify", "notNoticeInNight"); false when unset. */
    public static synchronized boolean setting(String userId, String type) {
        Map<String, Boolean> s = SETTINGS.get(userId);
        return s != null && Boolean.TRUE.equals(s.get(type));
    }

    /** Puts a picture on the account's wall; returns the picture as the wall lists it. */
    static synchronized Json addWallPic(String userId, String url) {
        if (!WALLS.containsKey(userId)) {
            WALLS.put(userId, new ArrayList<Json>());
        }
        List<Json> wall = WALLS.get(userId);
        Json pic = Json.obj().put("id", userId + "-" + (wall.size() + 1)).put("url", url)
                .put("index", String.valueOf(wall.size()))
                .put("createTime", String.valueOf(System.currentTimeMillis()));
        wall.add(pic);
        return pic;
    }

    /** The account's anonymous alias (ModifyUserAlias), or null. */
    static synchronized String alias(String userId) {
        return details(userId).get("alias");
    }

    static synchronized Map<String, String> details(String userId) {
        Map<String, String> d = DETAIL.get(userId);
        if (d == null) {
            d = new HashMap<String, String>();
            DETAIL.put(userId, d);
        }
        return d;
    }

    private static Json ok() {
        return Json.obj().put("status", "success");
    }

    static void install(final ApiServer server) {
        final Accounts accounts = server.accounts;

        // Changes the caller's details; a name that is sent empty is refused.
        server.register("ModifyUserDetail", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                String name = req.param("realName");
                if (name != null && name.trim().isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00012", "empty name");
                }
                synchronized (ProfileApi.class) {
                    if (name != null) {
                        a.name = name;
                    }
                    if (req.param("gender") != null) {
                        a.gender = Integer.parseInt(req.param("gender"));
                    }
                    if (req.param("sign") != null) {
                        a.sign = req.param("sign");
                    }
                    if (req.param("areaCode") != null) {
                        a.areaCode = req.param("areaCode");
                    }
                    for (String key : DETAILS) {
                        if (req.param(key) != null) {
                            details(a.userId).put(key, req.param(key));
                        }
                    }
                    a.updateAt = System.currentTimeMillis();
                }
                return ok();
            }
        });

        // The caller's anonymous alias, kept with the details (GetUserDetail gives it); an empty
        // one is refused, and so is one that another account has (ERROR_1000084, as the app reads it).
        server.register("ModifyUserAlias", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                String alias = req.param("alias");
                if (alias == null || alias.trim().isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00012", "empty alias");
                }
                synchronized (ProfileApi.class) {
                    for (Map.Entry<String, Map<String, String>> e : DETAIL.entrySet()) {
                        if (!e.getKey().equals(a.userId) && alias.equals(e.getValue().get("alias"))) {
                            throw new ApiServer.ApiError("ERROR_1000084", "alias taken");
                        }
                    }
                    details(a.userId).put("alias", alias);
                }
                // The app reads the status as the number 200.
                return Json.obj().put("status", 200);
            }
        });

        // Feedback text; an empty one is refused.
        server.register("Idea", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                String idea = req.param("idea");
                if (idea == null || idea.trim().isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00012", "empty idea");
                }
                synchronized (ProfileApi.class) {
                    IDEAS.add(a.userId + ":" + idea);
                }
                return ok();
            }
        });

        // A report of another user (suspects: the user id) with a reason code 0..3.
        server.register("Report", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                String suspect = req.param("suspects");
                if (suspect == null || accounts.byId(suspect) == null) {
                    throw new ApiServer.ApiError(ContactsApi.ERROR_NO_USER, "no such user");
                }
                synchronized (ProfileApi.class) {
                    REPORTS.add(a.userId + ">" + suspect + ":" + req.param("reportReason"));
                }
                // The anonymous-feed report reads the status as the number 200.
                return Json.obj().put("status", 200);
            }
        });

        // The label catalogue as groups of labels.
        server.register("GetAllTag", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                accounts.require(req);
                List<Json> groups = new ArrayList<Json>();
                for (Object[] g : TAG_GROUPS) {
                    List<Json> tags = new ArrayList<Json>();
                    for (int i = 2; i < g.length; i += 2) {
                        tags.add(Json.obj().put("id", g[i]).put("desc", g[i + 1]));
                    }
                    groups.add(Json.obj().put("id", g[0]).put("name", g[1]).put("desc", g[1]).put("tags", tags));
                }
                return Json.obj().put("tagtypes", groups);
            }
        });

        // A user's labels (userId, else the caller's).
        server.register("GetUserTag", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                String userId = req.param("userId");
                return userTags(userId == null || userId.isEmpty() ? a.userId : userId);
            }
        });

        // Replaces the caller's labels by the given ids ("tags": comma separated); unknown ids are refused.
        server.register("UpdateUserTag", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                List<Long> ids = new ArrayList<Long>();
                String tags = req.param("tags");
                if (tags != null) {
                    for (String t : tags.split(",")) {
                        long id;
                        try {
                            id = Long.parseLong(t.trim());
                        } catch (NumberFormatException e) {
                            throw new ApiServer.ApiError("ERROR_00012", "bad label " + t);
                        }
                        if (tagGroup(id) == null) {
                            throw new ApiServer.ApiError("ERROR_00012", "no label " + id);
                        }
                        ids.add(id);
                    }
                }
                synchronized (ProfileApi.class) {
                    USER_TAGS.put(a.userId, ids);
                }
                return userTags(a.userId);
            }
        });

        // Binds a TV: friendId is the TV account's number, password its password.
        server.register("BindContactPerson", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                Account tv = accounts.byPhone(String.valueOf(req.param("friendId")));
                if (tv == null || tv == a || !tv.password.equals(req.param("password"))) {
                    throw new ApiServer.ApiError("ERROR_00081", "TV account or password wrong");
                }
                synchronized (ProfileApi.class) {
                    List<String> tvs = TVS.get(a.userId);
                    if (tvs == null) {
                        tvs = new ArrayList<String>();
                        TVS.put(a.userId, tvs);
                    }
                    if (tvs.contains(tv.userId)) {
                        throw new ApiServer.ApiError("ERROR_00083", "TV already bound");
                    }
                    tvs.add(tv.userId);
                }
                List<Json> contacts = new ArrayList<Json>();
                contacts.add(tvContact(a, tv));
                // This call's handlers read the status as a number.
                return Json.obj().put("status", 0).put("contacts", contacts);
            }
        });

        // The caller's bound TVs.
        server.register("GetBindContacts", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                List<Json> contacts = new ArrayList<Json>();
                synchronized (ProfileApi.class) {
                    List<String> tvs = TVS.get(a.userId);
                    if (tvs != null) {
                        for (String id : tvs) {
                            contacts.add(tvContact(a, accounts.byId(id)));
                        }
                    }
                }
                return Json.obj().put("contacts", contacts);
            }
        });

        // Today's recommendation: a page naming the recommended users, whose pictures it refers
        // to as "localfile:<userId>.jpg", and the users with their picture urls.
        server.register("PK", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account me = accounts.require(req);
                StringBuilder page = new StringBuilder("<html><body>");
                List<Json> users = new ArrayList<Json>();
                synchronized (ProfileApi.class) {
                    for (String id : RECOMMENDED) {
                        Account a = accounts.byId(id);
                        page.append("<p><img src=\"localfile:").append(id).append(".jpg\"/>").append(a.name).append("</p>");
                        users.add(Json.obj().put("id", users.size() + 1).put("userId", Long.parseLong(id))
                                .put("picUrl", a.picUrl).put("flowerNum", 0));
                    }
                }
                return ok().put("userId", Long.parseLong(me.userId)).put("page", page.append("</body></html>").toString())
                        .put("pics", new ArrayList<Json>()).put("users", users);
            }
        });

        // The picture wall of userId, else the caller's.
        server.register("PicWallList", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account me = accounts.require(req);
                String userId = req.param("userId") != null ? req.param("userId") : me.userId;
                List<Json> pics = new ArrayList<Json>();
                synchronized (ProfileApi.class) {
                    if (WALLS.containsKey(userId)) {
                        pics.addAll(WALLS.get(userId));
                    }
                }
                return Json.obj().put("userId", userId).put("pic", pics);
            }
        });

        registerSetting(server, "updatePrivateSetting", "getPrivateSetting", "addFriendVerify");
        registerSetting(server, "updateNotNoticeInNightSetting", "getNotNoticeInNightSetting", "notNoticeInNight");
    }

    private static Json tvContact(Account owner, Account tv) {
        return Json.obj().put("id", Long.parseLong(tv.userId)).put("friendId", Long.parseLong(tv.userId))
                .put("userMobile", owner.phone).put("friendMobile", tv.phone).put("name", tv.name);
    }

    /** The group of a label id with its name, or null: {groupId, name}. */
    private static Object[] tagGroup(long id) {
        for (Object[] g : TAG_GROUPS) {
            for (int i = 2; i < g.length; i += 2) {
                if (((Long) g[i]) == id) {
                    return new Object[] {g[0], g[i + 1]};
                }
            }
        }
        return null;
    }

    private static synchronized Json userTags(String userId) {
        List<Json> tags = new ArrayList<Json>();
        List<Long> ids = USER_TAGS.get(userId);
        if (ids != null) {
            for (Long id : ids) {
                Object[] g = tagGroup(id);
                tags.add(Json.obj().put("id", id).put("desc", g[1]).put("tagTypeId", g[0]));
            }
        }
        return Json.obj().put("userId", userId).put("tagtypes", tags);
    }

    /** A pair of calls that store a switch (type, value 0/1) and answer it as {key: true|false}. */
    private static void registerSetting(ApiServer server, String update, String get, final String key) {
        final Accounts accounts = server.accounts;
        server.register(update, new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                String type = req.param("type");
                String value = req.param("value");
                if (!key.equals(type) || !("0".equals(value) || "1".equals(value))) {
                    throw new ApiServer.ApiError("ERROR_00012", "bad setting");
                }
                synchronized (ProfileApi.class) {
                    Map<String, Boolean> s = SETTINGS.get(a.userId);
                    if (s == null) {
                        s = new HashMap<String, Boolean>();
                        SETTINGS.put(a.userId, s);
                    }
                    s.put(type, "1".equals(value));
                }
                return ok().put("userId", a.userId);
            }
        });
        server.register(get, new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                return Json.obj().put("userId", a.userId).put(key, setting(a.userId, key));
            }
        });
    }
}
