// Stand-in for the app's HTTP API server (with ApiServer): shows, the quiz game, points and groups.
// Baby and mom shows (posted through UploadPicture: type 1 with show=1 a baby show of its
// babySeason, the first season where it names none, type 8 a mom show; share_babylst of the
// babySeason asked (the first where none is), share_hotlst, by votes share_babyhot and
// share_hotrankings, each show with its rank by votes among the baby shows of its season or among
// all mom shows, the votes it lacks to pass the one above, its flowers and voters; sharestats
// praise, the voted ones as favorites
// share_favorbaby and share_favorhot, one show by id share_babydetail and share_hotdetail, an own
// baby show deleted share_babyrm, their
// comments through commentadd and commentlist as types 8 and 20 and their counts through
// sharecounts, other comments and counts on to FeedApi), the quiz question and its scoring
// (qas_question, qas_answer, each player's answer kept), a group's standing (qas_prepare: its
// members' quiz points against the other groups') and the rankings by quiz points of the players
// (qas_urank), the groups (qas_grank) and a group's members (qas_devote), the answers to the
// question by time (qas_fast) and a group's members' answers (qas_garecords, qas_gadetail), points
// with invite codes (getInviteCode, submitInviteCode, getScoreHistory) and groups (gpc_gpcheck,
// gpc_gpadd, gpc_gpmine, gpc_gprcm, one group gpc_gpdetail, joining one gpc_gpuadd, waiting for
// the owner where it asks so, the members gpc_gpusers, each member's mask in the group
// gpc_getmask, changed a few times at most with gpc_changemask, a member's no-disturb setting
// gpc_gpconf, leaving one or the owner's delete gpc_gpdel, the owner's changes gpc_gpedit and his
// accepting, refusing, removing or blacklisting a member gpc_gpustatus), all in memory.
package stub.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShowsApi {

    /** Points for a right quiz answer, and for each side of an accepted invite code. */
    static final int QUIZ_POINTS = 10;
    static final int INVITE_POINTS = 50;

    /** One show; a baby show when baby, else a mom show. */
    static final class Show {
        long id;
        Accounts.Account owner;
        boolean baby;
        /** A baby show's season, 1 (the first) where its upload names none; mom shows have none. */
        int season = 1;
        String content;
        String picUrl;
        /** The picture's "height_width", as the upload sends it. */
        String ratio = "";
        long createAt;
        int votes;
        final Set<String> voters = new HashSet<String>();
        /** Its comments, kept as a feed's are. */
        final FeedApi.Feed talk = new FeedApi.Feed();
    }

    /** One points record of an account. */
    static final class Score {
        long id;
        int points;
        int type;
        Accounts.Account from;
        long createTime;
    }

    static final class Group {
        long id;
        Accounts.Account owner;
        String name;
        String description;
        String pic;
        int lmtGender;
        String lmtArea;
        boolean anonymous;
        boolean approval;
        boolean visible = true;
        /** Its review state: 0 under review, 1 passed, 2 refused, 5 reported. */
        int state = 1;
        long createAt;
        final List<Accounts.Account> members = new ArrayList<Accounts.Account>();
        /** Members who joined a group that asks its owner's approval (member status 0). */
        final Set<Accounts.Account> waiting = new HashSet<Accounts.Account>();
        /**
         * Those the owner refused (member status 2), removed (3) or blacklisted (10): out of the
         * members, still listed with that status until they quit.
         */
        final Map<Accounts.Account, Integer> dropped = new LinkedHashMap<Accounts.Account, Integer>();
        /** Those blacklisted, who may not join again. */
        final Set<Accounts.Account> barred = new HashSet<Accounts.Account>();
        /** Members who asked not to be disturbed by the group (guser notDisturb 1). */
        final Set<Accounts.Account> quiet = new HashSet<Accounts.Account>();
        /** userId -> {index in MASKS, changes made} */
        final Map<String, int[]> masks = new HashMap<String, int[]>();
    }

    /** A player's answer to the quiz question: the first right one stands, else the latest. */
    static final class Answer {
        Accounts.Account user;
        String key;
        boolean right;
        long createAt;
    }

    /** The most members a group takes. */
    static final int MAX_MEMBERS = 50;

    /** The masks a member of a group wears there, and how often one may change it. */
    static final String[] MASKS = {"Fox", "Owl", "Cat", "Bear", "Wolf"};
    static final int MASK_CHANGES = 3;

    // the quiz: question id, title, options (key to text) and the right key
    static final long QUIZ_ID = 1;
    static final long QUIZ_TIME = 20261213L;
    static final String QUIZ_TITLE = "1 + 1 = ?";
    static final String[][] QUIZ_OPTIONS = {{"A", "1"}, {"B", "2"}, {"C", "3"}};
    static final String QUIZ_ANSWER = "B";

    private static final List<Show> SHOWS = new ArrayList<Show>();
    private static final Map<String, List<Score>> SCORES = new HashMap<String, List<Score>>();
    /** userId/question id -> the answer kept, in the order first answered */
    private static final Map<String, Answer> ANSWERS = new LinkedHashMap<String, Answer>();
    private static final Set<String> INVITED = new HashSet<String>();
    private static final List<Group> GROUPS = new ArrayList<Group>();
    private static long lastId = 0;

    private ShowsApi() {
    }

    /** Publishes a show of this account, as the upload does; returns its id. */
    public static synchronized long addShow(Accounts.Account owner, boolean baby, String content,
            String picUrl) {
        Show s = new Show();
        s.id = ++lastId;
        s.owner = owner;
        s.baby = baby;
        s.content = content;
        s.picUrl = picUrl;
        s.createAt = System.currentTimeMillis();
        s.talk.id = s.id;
        s.talk.userId = owner.userId;
        s.talk.category = baby ? 8 : 20;
        SHOWS.add(0, s);
        return s.id;
    }

    /** Publishes a baby show of that season of this account, as an upload naming it does; returns its id. */
    public static synchronized long addShow(Accounts.Account owner, int season, String content, String picUrl) {
        Show s = find(addShow(owner, true, content, picUrl));
        s.season = season;
        return s.id;
    }

    /** An account's invite code: the last four digits of its user id (10001 gives "0001"). */
    public static String inviteCode(Accounts.Account a) {
        String id = "0000" + a.userId;
        return id.substring(id.length() - 4);
    }

    static synchronized int total(Accounts.Account a) {
        int sum = 0;
        List<Score> list = SCORES.get(a.userId);
        for (int i = 0; list != null && i < list.size(); i++) {
            sum += list.get(i).points;
        }
        return sum;
    }

    public static synchronized void earn(Accounts.Account a, int points, int type, Accounts.Account from) {
        Score s = new Score();
        s.id = ++lastId;
        s.points = points;
        s.type = type;
        s.from = from;
        s.createTime = System.currentTimeMillis();
        List<Score> list = SCORES.get(a.userId);
        if (list == null) {
            list = new ArrayList<Score>();
            SCORES.put(a.userId, list);
        }
        list.add(0, s);
    }

    /** Seeds a group of this account, as gpc_gpadd makes one; returns its id. */
    public static long addGroup(Accounts.Account owner, String name, String description) {
        return addGroup(owner, name, description, false);
    }

    /** Seeds an anonymous group or not, with these members beside its owner. */
    public static long addGroup(Accounts.Account owner, String name, String description, boolean anonymous,
            Accounts.Account... members) {
        Group g = newGroup(owner, name, description, "", -1, "");
        g.anonymous = anonymous;
        synchronized (ShowsApi.class) {
            g.members.addAll(java.util.Arrays.asList(members));
        }
        return g.id;
    }

    /** Plays the operators' review of a group: its state (0 under review, 1 passed, 2 refused, 5 reported). */
    public static synchronized void review(long id, int state) throws ApiServer.ApiError {
        group(id).state = state;
    }

    /** An account's member status in the group (0 waiting, 1 member, 2, 3 or 10 dropped), or null. */
    private static synchronized Integer status(Group g, Accounts.Account a) {
        return g.members.contains(a) ? Integer.valueOf(g.waiting.contains(a) ? 0 : 1) : g.dropped.get(a);
    }

    /** The account's place in the group, as gpc_gpmine and gpc_gpdetail give it. */
    private static synchronized Json guser(Group g, Accounts.Account a) {
        return Json.obj().put("roleType", g.owner == a ? 1 : 3).put("status", status(g, a))
                .put("notDisturb", g.quiet.contains(a) ? 1 : 0);
    }

    /** The quiz points (type 7) of the account of that user id. */
    static synchronized int quizPoints(String userId) {
        int sum = 0;
        List<Score> list = SCORES.get(userId);
        for (int i = 0; list != null && i < list.size(); i++) {
            sum += list.get(i).type == 7 ? list.get(i).points : 0;
        }
        return sum;
    }

    /** A group's quiz points: those of its members. */
    private static synchronized int quizPoints(Group g) {
        int sum = 0;
        for (Accounts.Account a : g.members) {
            sum += quizPoints(a.userId);
        }
        return sum;
    }

    /** Whether a member of the group wears that mask. */
    private static boolean worn(Group g, int mask) {
        for (int[] m : g.masks.values()) {
            if (m[0] == mask) {
                return true;
            }
        }
        return false;
    }

    /** The mask of a member in a group ({index, changes}), the first one not worn there when new. */
    private static synchronized int[] mask(Group g, Accounts.Account a) {
        if (!g.masks.containsKey(a.userId)) {
            int i = 0;
            while (i < MASKS.length - 1 && worn(g, i)) {
                i++;
            }
            g.masks.put(a.userId, new int[] {i, 0});
        }
        return g.masks.get(a.userId);
    }

    /** The gpc_getmask and gpc_changemask answer: the mask and the changes left. */
    private static Json maskJson(Group g, Accounts.Account a) {
        int[] m = mask(g, a);
        return Json.obj().put("status", "200").put("leftCount", MASK_CHANGES - m[1]).put("groupuser",
                Json.obj().put("id", Long.parseLong(a.userId)).put("maskName", MASKS[m[0]]).put("mask", "").put("maskUrl", ""));
    }

    private static synchronized Group newGroup(Accounts.Account owner, String name, String description,
            String pic, int lmtGender, String lmtArea) {
        Group g = new Group();
        g.id = ++lastId;
        g.owner = owner;
        g.name = name;
        g.description = description;
        g.pic = pic;
        g.lmtGender = lmtGender;
        g.lmtArea = lmtArea;
        g.createAt = System.currentTimeMillis();
        g.members.add(owner);
        GROUPS.add(g);
        return g;
    }

    static void install(final ApiServer server) {
        // {"usershare": [...]}: the newest shows first, or by votes (hot, rankings), baby or mom by
        // list, lastId pages on
        server.register("share_babylst", showList(server, true, false, false));
        server.register("share_babyhot", showList(server, true, false, true));
        server.register("share_hotlst", showList(server, false, false, false));
        server.register("share_hotrankings", showList(server, false, false, true));
        // the shows the account voted for, from firstNumber
        server.register("share_favorbaby", showList(server, true, true, false));
        server.register("share_favorhot", showList(server, false, true, false));
        // a show's picture (file image) of the caller, with its content and ratio: type 1 with
        // show=1 a baby show of babySeason (the first season where none is sent, as upload type 7
        // does), type 8 a mom show; other uploads on
        final ApiServer.Endpoint upload = server.endpoint("UploadPicture");
        server.register("UploadPicture", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                boolean baby = "1".equals(req.param("type")) && "1".equals(req.param("show"));
                if (!baby && !"8".equals(req.param("type"))) {
                    return upload.handle(req);
                }
                Accounts.Account a = server.accounts.require(req);
                String url = FileApi.image(server, req);
                String content = req.param("content") == null ? "" : req.param("content");
                Show s = find(baby ? addShow(a, (int) parseLong(req.param("babySeason"), 1), content, url)
                        : addShow(a, false, content, url));
                synchronized (ShowsApi.class) {
                    s.ratio = req.param("ratio") == null ? "" : req.param("ratio");
                }
                return Json.obj().put("status", 200).put("tid", String.valueOf(s.id)).put("objid", String.valueOf(s.id))
                        .put("picurl", url).put("createAt", String.valueOf(s.createAt)).put("accountId", a.userId);
            }
        });
        // {"share": {...}}: one show by its id
        for (final boolean baby : new boolean[] {true, false}) {
            server.register(baby ? "share_babydetail" : "share_hotdetail", new ApiServer.Endpoint() {
                @Override
                public Object handle(Request req) throws ApiServer.ApiError {
                    Show s = find(parseLong(req.param("id"), -1));
                    if (s == null || s.baby != baby) {
                        throw new ApiServer.ApiError("ERROR_00011", "no such show");
                    }
                    return Json.obj().put("status", 200).put("share", show(s));
                }
            });
        }

        // the caller deletes one of its baby shows (id): it leaves the lists, the details and the
        // favorites, and the others' ranks follow
        server.register("share_babyrm", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Show s = find(parseLong(req.param("id"), -1));
                if (s == null || !s.baby || s.owner != a) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such show");
                }
                synchronized (ShowsApi.class) {
                    SHOWS.remove(s);
                }
                return Json.obj().put("status", 200);
            }
        });

        // a vote for a show (objectId), once per account
        server.register("sharestats", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                long id = parseLong(req.param("objectId"), -1);
                synchronized (ShowsApi.class) {
                    for (Show s : SHOWS) {
                        if (s.id == id) {
                            if (!s.voters.add(a.userId)) {
                                throw new ApiServer.ApiError("ERROR_00303", "already praised");
                            }
                            s.votes++;
                            return Json.obj().put("status", 200).put("voteCount", s.votes);
                        }
                    }
                }
                throw new ApiServer.ApiError("ERROR_00011", "no such show");
            }
        });

        // comments of shows (type 8 a baby show, 20 a mom show); other comments on to FeedApi
        final ApiServer.Endpoint feedAdd = server.endpoint("commentadd");
        server.register("commentadd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                if (!"8".equals(req.param("type")) && !"20".equals(req.param("type"))) {
                    return feedAdd.handle(req);
                }
                Accounts.Account a = server.accounts.require(req);
                Show s = find(parseLong(req.param("objId"), -1));
                if (s == null) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such show");
                }
                return FeedApi.addComment(s.talk, a, req);
            }
        });
        final ApiServer.Endpoint feedList = server.endpoint("commentlist");
        server.register("commentlist", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String types = String.valueOf(req.params.get("types"));
                if (!types.matches(".*\\b(8|20)\\b.*")) {
                    return feedList.handle(req);
                }
                List<Object> out = new ArrayList<Object>();
                for (long id : FeedApi.ids(req.params.get("objIds"))) {
                    Show s = find(id);
                    if (s != null) {
                        out.add(FeedApi.comments(s.talk, (int) parseLong(req.param("countNumber"), 20)));
                    }
                }
                return Json.obj().put("status", 200).put("usercomments", out);
            }
        });

        // a show's counts (category 8 or 20) as the detail reads them: {"comments": {"8": {id: n}},
        // "stats": {"8": {id: votes}}, "mypraise": {"8": {id: 0|1}}}; other categories on to FeedApi
        final ApiServer.Endpoint feedCounts = server.endpoint("sharecounts");
        server.register("sharecounts", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String category = req.param("categories");
                if (!"8".equals(category) && !"20".equals(category)) {
                    return feedCounts.handle(req);
                }
                Accounts.Account a = server.accounts.byToken(req.param("token"));
                Json comments = Json.obj();
                Json stats = Json.obj();
                Json mine = Json.obj();
                for (long objId : FeedApi.ids(req.params.get("objIds"))) {
                    Show s = find(objId);
                    if (s != null) {
                        String id = String.valueOf(objId);
                        comments.put(id, FeedApi.commentCount(s.talk));
                        stats.put(id, s.votes);
                        mine.put(id, a != null && s.voters.contains(a.userId) ? 1 : 0);
                    }
                }
                return Json.obj().put("status", 200).put("comments", Json.obj().put(category, comments))
                        .put("stats", Json.obj().put(category, stats)).put("mypraise", Json.obj().put(category, mine));
            }
        });

        server.register("qas_question", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                return Json.obj().put("status", 200).put("this", QUIZ_TIME).put("question", question())
                        .put("groupScore", total(a)).put("current", QUIZ_TIME);
            }
        });

        // scores the answer: a right one earns points once per account and question
        server.register("qas_answer", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                if (parseLong(req.param("id"), -1) != QUIZ_ID) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such question");
                }
                boolean right = QUIZ_ANSWER.equals(req.param("answer"));
                boolean earned;
                synchronized (ShowsApi.class) {
                    Answer kept = ANSWERS.get(a.userId + "/" + QUIZ_ID);
                    earned = right && (kept == null || !kept.right);
                    if (kept == null || !kept.right) {
                        kept = new Answer();
                        kept.user = a;
                        kept.key = req.param("answer");
                        kept.right = right;
                        kept.createAt = System.currentTimeMillis();
                        ANSWERS.put(a.userId + "/" + QUIZ_ID, kept);
                    }
                }
                if (earned) {
                    earn(a, QUIZ_POINTS, 7, null);
                }
                return Json.obj().put("status", 200).put("right", right).put("getScore", earned)
                        .put("answer", QUIZ_ANSWER).put("userScore", total(a)).put("groupScore", total(a));
            }
        });

        // a group's standing: its members' quiz points, its rank among the groups, its members and
        // the groups' count; the one question stays open, so the next one is due now
        server.register("qas_prepare", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                Group g = group(req);
                int score = quizPoints(g);
                int rank = 1;
                int count;
                synchronized (ShowsApi.class) {
                    for (Group other : GROUPS) {
                        rank += quizPoints(other) > score ? 1 : 0;
                    }
                    count = GROUPS.size();
                }
                long now = System.currentTimeMillis();
                return Json.obj().put("status", "200").put("groupScore", score).put("groupRank", rank)
                        .put("userCount", g.members.size()).put("groupCount", count).put("current", now).put("next", now);
            }
        });

        // {"ranks": [{"user", "score", "rank"}]}: the players by quiz points, from firstNumber; with
        // the caller's own points and rank (0 before any)
        server.register("qas_urank", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                final Map<String, Integer> points = new HashMap<String, Integer>();
                synchronized (ShowsApi.class) {
                    for (String userId : SCORES.keySet()) {
                        if (quizPoints(userId) > 0) {
                            points.put(userId, quizPoints(userId));
                        }
                    }
                }
                List<String> players = ranked(points);
                int first = (int) parseLong(req.param("firstNumber"), 0);
                int count = (int) parseLong(req.param("countNumber"), 20);
                List<Object> out = new ArrayList<Object>();
                for (int i = Math.max(first, 0); i < players.size() && out.size() < count; i++) {
                    Accounts.Account p = server.accounts.byId(players.get(i));
                    out.add(Json.obj().put("score", points.get(p.userId)).put("rank", i + 1).put("user", user(p)));
                }
                return Json.obj().put("status", 200).put("userScore", quizPoints(a.userId))
                        .put("userRank", players.indexOf(a.userId) + 1).put("ranks", out);
            }
        });

        // {"ranks": [{"group", "score", "rank"}]}: the groups by their members' quiz points, from
        // firstNumber; with the asking group's points and rank (0 before any)
        server.register("qas_grank", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                Group g = group(req);
                Map<Group, Integer> points = new LinkedHashMap<Group, Integer>();
                synchronized (ShowsApi.class) {
                    for (Group other : GROUPS) {
                        if (quizPoints(other) > 0) {
                            points.put(other, quizPoints(other));
                        }
                    }
                }
                List<Group> groups = ranked(points);
                List<Object> out = new ArrayList<Object>();
                for (int i = (int) Math.max(parseLong(req.param("firstNumber"), 0), 0); i < groups.size()
                        && out.size() < parseLong(req.param("countNumber"), 20); i++) {
                    out.add(Json.obj().put("group", group(groups.get(i))).put("score", points.get(groups.get(i)))
                            .put("rank", i + 1));
                }
                return Json.obj().put("status", 200).put("groupScore", quizPoints(g))
                        .put("groupRank", groups.indexOf(g) + 1).put("group", group(g)).put("ranks", out);
            }
        });

        // {"devotes": [{"user", "score": {"groupId", "score"}}]}: a group's members by quiz points
        server.register("qas_devote", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                Group g = group(req);
                Map<Accounts.Account, Integer> points = new LinkedHashMap<Accounts.Account, Integer>();
                synchronized (ShowsApi.class) {
                    for (Accounts.Account m : g.members) {
                        points.put(m, quizPoints(m.userId));
                    }
                }
                List<Accounts.Account> members = ranked(points);
                List<Object> out = new ArrayList<Object>();
                for (int i = (int) Math.max(parseLong(req.param("firstNumber"), 0), 0); i < members.size()
                        && out.size() < parseLong(req.param("countNumber"), 200); i++) {
                    out.add(Json.obj().put("user", user(members.get(i))).put("score", Json.obj()
                            .put("groupId", g.id).put("score", points.get(members.get(i)))));
                }
                return Json.obj().put("status", 200).put("devotes", out);
            }
        });

        // {"uas": [{"user", "userAnswer"}]}: the players' answers to the question, the earliest first
        server.register("qas_fast", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                List<Object> out = new ArrayList<Object>();
                for (Answer x : answers(null)) {
                    if (parseLong(req.param("id"), -1) == QUIZ_ID && out.size() < parseLong(req.param("countNumber"), 500)) {
                        out.add(Json.obj().put("user", user(x.user)).put("userAnswer", answer(x)));
                    }
                }
                return Json.obj().put("status", 200).put("uas", out);
            }
        });

        // {"gua": [{"question", "qTime", "users", "count"}]}: the questions the group's members
        // answered, each with those who answered it, the earliest first
        server.register("qas_garecords", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                List<Object> users = new ArrayList<Object>();
                for (Answer x : answers(group(req))) {
                    users.add(user(x.user));
                }
                List<Object> out = new ArrayList<Object>();
                if (!users.isEmpty() && parseLong(req.param("firstNumber"), 0) <= 0) {
                    out.add(Json.obj().put("question", question().put("answer", QUIZ_ANSWER)).put("qTime", QUIZ_TIME)
                            .put("users", users).put("count", users.size()));
                }
                return Json.obj().put("status", 200).put("gua", out);
            }
        });

        // {"gua": {"question", "users", "answers"}}: the group's members' answers to one question
        server.register("qas_gadetail", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                Group g = group(req);
                if (parseLong(req.param("qId"), -1) != QUIZ_ID || parseLong(req.param("qTime"), -1) != QUIZ_TIME) {
                    throw new ApiServer.ApiError("ERROR_00011", "no such question");
                }
                List<Object> users = new ArrayList<Object>();
                List<Object> answers = new ArrayList<Object>();
                for (Answer x : answers(g)) {
                    users.add(user(x.user));
                    answers.add(answer(x));
                }
                return Json.obj().put("status", 200).put("gua", Json.obj().put("question",
                        question().put("answer", QUIZ_ANSWER)).put("users", users).put("answers", answers));
            }
        });

        server.register("getInviteCode", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                return Json.obj().put("status", "200").put("code", inviteCode(server.accounts.require(req)));
            }
        });

        // another account's code, once per account: both earn points
        server.register("submitInviteCode", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                String code = req.param("code");
                // codes are the last four digits of the five-digit user ids, which start with 1
                Accounts.Account inviter = code == null || !code.matches("\\d{4}") ? null
                        : server.accounts.byId("1" + code);
                if (inviter == a) {
                    inviter = null;
                }
                if (inviter == null) {
                    throw new ApiServer.ApiError("ERROR_00801", "wrong invite code");
                }
                synchronized (ShowsApi.class) {
                    if (!INVITED.add(a.userId)) {
                        throw new ApiServer.ApiError("ERROR_00802", "invite code already used");
                    }
                }
                earn(inviter, INVITE_POINTS, 1, a);
                earn(a, INVITE_POINTS, 1, inviter);
                return Json.obj().put("status", "200");
            }
        });

        server.register("getScoreHistory", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                List<Object> out = new ArrayList<Object>();
                // a page of count rows from the offset start, newest first
                long start = parseLong(req.param("start"), 0);
                long count = parseLong(req.param("count"), Integer.MAX_VALUE);
                synchronized (ShowsApi.class) {
                    List<Score> list = SCORES.get(a.userId);
                    for (int i = (int) start; list != null && i < list.size() && i < start + count; i++) {
                        Score s = list.get(i);
                        out.add(Json.obj().put("id", String.valueOf(s.id)).put("userId", a.userId)
                                .put("score", String.valueOf(s.points)).put("type", s.type)
                                .put("inviteUser", s.from == null ? "" : s.from.userId)
                                .put("inviteUserName", s.from == null ? "" : s.from.name)
                                .put("inviteUserPic", s.from == null ? "" : s.from.picUrl)
                                .put("createTime", s.createTime));
                    }
                }
                return Json.obj().put("status", "200").put("userId", a.userId)
                        .put("totalScore", String.valueOf(total(a))).put("scores", out);
            }
        });

        // the account's points and whether group creation is frozen for it
        server.register("gpc_gpcheck", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                return Json.obj().put("status", 200).put("score", total(server.accounts.require(req)))
                        .put("freezen", 0);
            }
        });

        server.register("gpc_gpadd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                String name = req.param("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00002", "empty group name");
                }
                Group g = newGroup(a, name.trim(), req.param("desc") == null ? "" : req.param("desc"),
                        req.param("pic") == null ? "" : req.param("pic"), (int) parseLong(req.param("lmtGender"), -1),
                        req.param("lmtArea") == null ? "" : req.param("lmtArea"));
                g.anonymous = "true".equals(req.param("anonymous"));
                g.approval = !"false".equals(req.param("masterApprovalJoin"));
                g.visible = !"false".equals(req.param("appearInLocalList"));
                return Json.obj().put("status", 200).put("group", group(g));
            }
        });

        // {"groups": [{"group": ..., "guser": ...}]}: the groups the account is in; none for a visitor
        server.register("gpc_gpmine", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                Accounts.Account a = server.accounts.byToken(req.param("token"));
                List<Object> out = new ArrayList<Object>();
                synchronized (ShowsApi.class) {
                    for (Group g : GROUPS) {
                        if (status(g, a) != null) {
                            out.add(Json.obj().put("group", group(g)).put("guser", guser(g, a)));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("groups", out);
            }
        });

        // {"groupusers": [...]}: a group's members from firstNumber, with their masks there
        server.register("gpc_gpusers", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                Group g = group(req);
                int first = (int) parseLong(req.param("firstNumber"), 0);
                int count = (int) parseLong(req.param("countNumber"), 100);
                List<Object> out = new ArrayList<Object>();
                synchronized (ShowsApi.class) {
                    List<Accounts.Account> all = new ArrayList<Accounts.Account>(g.members);
                    all.addAll(g.dropped.keySet());
                    for (int i = Math.max(first, 0); i < all.size() && out.size() < count; i++) {
                        Accounts.Account m = all.get(i);
                        out.add(Json.obj().put("userId", m.userId).put("realName", m.name).put("mobileNo", m.phone)
                                .put("picUrl", m.picUrl).put("gender", m.gender).put("roleType", m == g.owner ? 1 : 3)
                                .put("status", status(g, m)).put("createAt", g.createAt).put("maskName", MASKS[mask(g, m)[0]])
                                .put("maskUrl", ""));
                    }
                }
                return Json.obj().put("status", 200).put("groupusers", out);
            }
        });

        // {"detail": {"group", "owner", "guser"}}: one group by its id, with the caller's place in it
        server.register("gpc_gpdetail", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(parseLong(req.param("id"), -1));
                Json detail = Json.obj().put("group", group(g)).put("owner", user(g.owner).put("mobileNo", g.owner.phone));
                synchronized (ShowsApi.class) {
                    if (status(g, a) != null) {
                        detail.put("guser", guser(g, a));
                    }
                }
                return Json.obj().put("status", 200).put("detail", detail);
            }
        });

        // the caller joins the group, waiting for the owner's approval where the group asks it
        server.register("gpc_gpuadd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(req);
                synchronized (ShowsApi.class) {
                    if (!g.members.contains(a)) {
                        if (g.barred.contains(a)) {
                            throw new ApiServer.ApiError("ERROR_00221", "blacklisted in the group");
                        }
                        if (g.members.size() >= MAX_MEMBERS) {
                            throw new ApiServer.ApiError("ERROR_00501", "the group is full");
                        }
                        g.members.add(a);
                        g.dropped.remove(a);
                        if (g.approval) {
                            g.waiting.add(a);
                        }
                    }
                }
                return joined(g);
            }
        });

        // a member's mask in the group (userId, else the caller's)
        server.register("gpc_getmask", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(req);
                Accounts.Account m = req.param("userId") == null ? a : server.accounts.byId(req.param("userId"));
                if (m == null || !g.members.contains(m)) {
                    throw new ApiServer.ApiError("ERROR_00012", "not in the group");
                }
                return maskJson(g, m);
            }
        });

        // the caller's next mask in the group not worn there, MASK_CHANGES times at most
        server.register("gpc_changemask", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(req);
                synchronized (ShowsApi.class) {
                    int[] m = g.members.contains(a) ? mask(g, a) : null;
                    if (m == null || m[1] >= MASK_CHANGES) {
                        throw new ApiServer.ApiError("ERROR_00013", "no mask change left");
                    }
                    int next = (m[0] + 1) % MASKS.length;
                    for (int i = 2; i <= MASKS.length && worn(g, next); i++) {
                        next = (m[0] + i) % MASKS.length;
                    }
                    m[0] = next;
                    m[1]++;
                }
                return maskJson(g, a);
            }
        });

        // {"groups": [...]}: listed groups the account (if any) is not in, newest first, lastId pages
        // on; a group of MAX_MEMBERS is full
        server.register("gpc_gprcm", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                Accounts.Account a = server.accounts.byToken(req.param("token"));
                int count = (int) parseLong(req.param("countNumber"), 10);
                long before = parseLong(req.param("lastId"), Long.MAX_VALUE);
                List<Object> out = new ArrayList<Object>();
                synchronized (ShowsApi.class) {
                    for (int i = GROUPS.size() - 1; i >= 0 && out.size() < count; i--) {
                        Group g = GROUPS.get(i);
                        if (g.id < before && g.visible && status(g, a) == null) {
                            out.add(group(g).put("isFull", g.members.size() >= MAX_MEMBERS ? 1 : 0));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("groups", out);
            }
        });

        // a member's no-disturb setting for the group (notDisturb 1 on, else off)
        server.register("gpc_gpconf", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(req);
                synchronized (ShowsApi.class) {
                    if (!g.members.contains(a)) {
                        throw new ApiServer.ApiError("ERROR_00012", "not in the group");
                    }
                    if ("1".equals(req.param("notDisturb"))) {
                        g.quiet.add(a);
                    } else {
                        g.quiet.remove(a);
                    }
                }
                return Json.obj().put("status", 200);
            }
        });

        // {"group": ...}: the owner deletes the group (id), another account leaves it
        server.register("gpc_gpdel", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(parseLong(req.param("id"), -1));
                synchronized (ShowsApi.class) {
                    if (status(g, a) == null) {
                        throw new ApiServer.ApiError("ERROR_00012", "not in the group");
                    }
                    if (g.owner == a) {
                        GROUPS.remove(g);
                    } else {
                        g.members.remove(a);
                        g.waiting.remove(a);
                        g.dropped.remove(a);
                        g.quiet.remove(a);
                        g.masks.remove(a.userId);
                    }
                    return Json.obj().put("status", 200).put("group", group(g));
                }
            }
        });

        // {"group": ...}: the owner changes the group's (id) name, desc, pic, lmtGender, lmtArea
        server.register("gpc_gpedit", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(parseLong(req.param("id"), -1));
                String name = req.param("name");
                if (name == null || name.trim().isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00002", "empty group name");
                }
                synchronized (ShowsApi.class) {
                    if (g.owner != a) {
                        throw new ApiServer.ApiError("ERROR_00012", "not yours");
                    }
                    g.name = name.trim();
                    g.description = req.param("desc") == null ? g.description : req.param("desc");
                    g.pic = req.param("pic") == null ? g.pic : req.param("pic");
                    g.lmtGender = (int) parseLong(req.param("lmtGender"), g.lmtGender);
                    g.lmtArea = req.param("lmtArea") == null ? g.lmtArea : req.param("lmtArea");
                    return Json.obj().put("status", 200).put("group", group(g));
                }
            }
        });

        // the owner sets a member's (userId) status: 1 accepted, 2 refused, 3 removed, 10 blacklisted
        server.register("gpc_gpustatus", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                Group g = group(req);
                Accounts.Account m = server.accounts.byId(req.param("userId"));
                int status = (int) parseLong(req.param("status"), -1);
                synchronized (ShowsApi.class) {
                    if (g.owner != a) {
                        throw new ApiServer.ApiError("ERROR_00012", "not yours");
                    }
                    if (m == null || m == a || !g.members.contains(m)) {
                        throw new ApiServer.ApiError("ERROR_00012", "not in the group");
                    }
                    if (status == 1) {
                        g.waiting.remove(m);
                    } else if (status == 2 || status == 3 || status == 10) {
                        g.members.remove(m);
                        g.waiting.remove(m);
                        g.quiet.remove(m);
                        g.dropped.put(m, status);
                        if (status == 10) {
                            g.barred.add(m);
                        }
                    } else {
                        throw new ApiServer.ApiError("ERROR_00012", "bad status");
                    }
                }
                return joined(g);
            }
        });
    }

    /** The gpc_gpuadd and gpc_gpustatus answer: the group with its member count. */
    private static Json joined(Group g) {
        return Json.obj().put("status", 200).put("group", group(g).put("groupId", g.id)
                .put("memberCount", g.members.size()));
    }

    private static synchronized Show find(long id) {
        for (Show s : SHOWS) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** The group of the request's groupId; an error answer when there is none. */
    private static Group group(Request req) throws ApiServer.ApiError {
        return group(parseLong(req.param("groupId"), -1));
    }

    private static synchronized Group group(long id) throws ApiServer.ApiError {
        for (Group g : GROUPS) {
            if (g.id == id) {
                return g;
            }
        }
        throw new ApiServer.ApiError("ERROR_00011", "no such group");
    }

    private static Json group(Group g) {
        return Json.obj().put("id", g.id).put("name", g.name).put("description", g.description)
                .put("pic", g.pic).put("userId", Long.parseLong(g.owner.userId))
                .put("lmtGender", g.lmtGender).put("lmtArea", g.lmtArea).put("status", g.state)
                .put("anonymous", g.anonymous).put("masterApprovalJoin", g.approval)
                .put("appearInLocalList", g.visible)
                .put("createAt", g.createAt).put("memCount", g.members.size()).put("userCount", String.valueOf(MAX_MEMBERS));
    }

    private static Json user(Accounts.Account a) {
        return Json.obj().put("userId", Long.parseLong(a.userId)).put("realName", a.name).put("picUrl", a.picUrl)
                .put("gender", a.gender);
    }

    /** The quiz question; its options are a JSON array in a string. */
    private static Json question() {
        StringBuilder qs = new StringBuilder("[");
        for (String[] o : QUIZ_OPTIONS) {
            qs.append(qs.length() > 1 ? "," : "").append(Json.obj().put(o[0], o[1]));
        }
        return Json.obj().put("id", QUIZ_ID).put("title", QUIZ_TITLE).put("content", "").put("type", 2)
                .put("qs", qs.append("]").toString());
    }

    /** An answer as the answer lists read it ("right" in some, "isRight" in others). */
    private static Json answer(Answer x) {
        return Json.obj().put("createAt", x.createAt).put("answer", x.key).put("right", x.right ? 1 : 0)
                .put("isRight", x.right ? 1 : 0).put("userScore", quizPoints(x.user.userId));
    }

    /** The answers to the quiz question of the group's members (of every player when null), the earliest first. */
    private static synchronized List<Answer> answers(Group g) {
        List<Answer> out = new ArrayList<Answer>();
        for (Answer x : ANSWERS.values()) {
            if (g == null || g.members.contains(x.user)) {
                out.add(x);
            }
        }
        Collections.sort(out, new Comparator<Answer>() {
            @Override
            public int compare(Answer x, Answer y) {
                return Long.compare(x.createAt, y.createAt);
            }
        });
        return out;
    }

    /** The keys by their points, the most first; equal ones keep their order. */
    private static <T> List<T> ranked(final Map<T, Integer> points) {
        List<T> out = new ArrayList<T>(points.keySet());
        Collections.sort(out, new Comparator<T>() {
            @Override
            public int compare(T x, T y) {
                return points.get(y) - points.get(x);
            }
        });
        return out;
    }

    /**
     * A show as the lists and the detail give it, with its rank by votes among the shows of its
     * kind (baby shows of its season, or all mom shows), the votes it lacks to pass the nearest
     * show with more (0 for the first), its flowers and its voters.
     */
    private static synchronized Json show(Show s) {
        int rank = 1;
        int above = Integer.MAX_VALUE;
        for (Show o : SHOWS) {
            if (o.baby == s.baby && (!s.baby || o.season == s.season) && o.votes > s.votes) {
                rank++;
                above = Math.min(above, o.votes);
            }
        }
        return Json.obj().put("objectId", s.id).put("id", s.id)
                .put("userId", Long.parseLong(s.owner.userId))
                .put("mobileNo", s.owner.phone).put("realName", s.owner.name)
                .put("picUrl", s.owner.picUrl).put("gender", s.owner.gender).put("createAt", s.createAt)
                .put("voteCount", s.votes).put("commentCount", FeedApi.commentCount(s.talk)).put("status", 1)
                .put("ratio", s.ratio).put("rank", rank).put("upCount", rank == 1 ? 0 : above - s.votes + 1)
                .put("flowerCount", FeedApi.flowerCount(s.id)).put("userCount", s.voters.size())
                .put("info", Json.obj().put("content", s.content)
                        .put("picUrl", java.util.Collections.singletonList(s.picUrl)));
    }

    /**
     * Baby shows of the babySeason asked (the first season when none is) or mom shows, newest first
     * or, byVotes, the most voted first; favorites: only those the account voted for, from
     * firstNumber.
     */
    private static ApiServer.Endpoint showList(final ApiServer server, final boolean baby, final boolean favor,
            final boolean byVotes) {
        return new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String voter = favor ? server.accounts.require(req).userId : null;
                int skip = favor ? (int) parseLong(req.param("firstNumber"), 0) : 0;
                int count = (int) parseLong(req.param("countNumber"), 40);
                long before = parseLong(req.param("lastId"), Long.MAX_VALUE);
                int season = (int) parseLong(req.param("babySeason"), 1);
                String uid = req.param("uid");
                List<Object> out = new ArrayList<Object>();
                synchronized (ShowsApi.class) {
                    Map<Show, Integer> votes = new LinkedHashMap<Show, Integer>();
                    for (Show s : SHOWS) {
                        votes.put(s, byVotes ? s.votes : 0);
                    }
                    for (Show s : ranked(votes)) {
                        if (out.size() < count && s.baby == baby && (!baby || s.season == season) && s.id < before
                                && (uid == null || uid.equals(s.owner.userId))
                                && (voter == null || s.voters.contains(voter)) && skip-- <= 0) {
                            out.add(show(s));
                        }
                    }
                }
                return Json.obj().put("status", 200).put("total", out.size()).put("usershare", out);
            }
        };
    }

    private static long parseLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
