// Stand-in for the app's HTTP API server (with ApiServer): sign-in with a third-party token,
// temporary (per-device) login, the login lottery, registration and password reset by SMS check
// code, and binding a phone number to a signed-in account (the codes go to an in-memory outbox).
package stub.api;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stub.api.Accounts.Account;

public final class LoginApi {
    /** Check code missing, wrong or used. */
    public static final String ERROR_CHECKCODE = "ERROR_00021";
    /** No account of this passport. */
    public static final String ERROR_NO_ACCOUNT = "USS-0103";
    /** A third-party token no sign-in service issued, or of another source. */
    public static final String ERROR_THIRD_TOKEN = "ERROR_00201";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The last SMS check code sent to each phone number ("countryCode phone"). */
    private static final Map<String, String> OUTBOX = new HashMap<String, String>();
    /** Reset-password grants: random code -> phone, after the check code was right. */
    private static final Map<String, String> RESETS = new HashMap<String, String>();
    /** Registrations under way: session (lpsUtgt) -> "countryCode phone", and verified ones. */
    private static final Map<String, String> REGISTRATIONS = new HashMap<String, String>();
    private static final Map<String, String> VERIFIED = new HashMap<String, String>();
    /** Accounts made by third-party sign-in: "origin uid" -> account. */
    private static final Map<String, Account> LINKED = new HashMap<String, Account>();
    /** Numbers bound to accounts by phone binding: "countryCode phone" -> user id. */
    private static final Map<String, String> BOUND = new LinkedHashMap<String, String>();
    /** Temporary accounts: device serial -> account. */
    private static final Map<String, Account> DEVICES = new HashMap<String, Account>();
    /** Accounts that have drawn the login lottery. */
    private static final Set<String> DRAWN = new HashSet<String>();
    private static long nextLinkedId = 70001;
    /** Prizes in the login lottery's pool. */
    private static final int PRIZES = 100;

    private LoginApi() {
    }

    /** The last check code "sent by SMS" to this number, or null. */
    public static synchronized String lastCheckCode(String countryCode, String phone) {
        return OUTBOX.get(countryCode + " " + phone);
    }

    /** The number last bound to the account by phone binding, or null. */
    static synchronized String boundNumber(Account a) {
        String number = null;
        for (Map.Entry<String, String> e : BOUND.entrySet()) {
            if (e.getValue().equals(a.userId)) {
                number = e.getKey().split(" ", 2)[1];
            }
        }
        return number;
    }

    /** Four digits, the length the app's binding screen takes. */
    static synchronized String sendCheckCode(String countryCode, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        OUTBOX.put(countryCode + " " + phone, code);
        return code;
    }

    /** True once, when the code is the one last sent to the number. */
    static synchronized boolean useCheckCode(String countryCode, String phone, String code) {
        String key = countryCode + " " + phone;
        String sent = OUTBOX.get(key);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        OUTBOX.remove(key);
        return true;
    }

    static void install(final ApiServer server) {
        final Accounts accounts = server.accounts;

        // Third-party sign-in: the token must be one the source's sign-in service issued
        // (tokenOrigin 3 Weibo, 4 QQ, 12 WeChat with its openid); it signs in that user's account.
        server.register("GetWeaverTokenByThirdToken", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String origin = req.param("tokenOrigin");
                ThirdPartyTokens.Grant grant = ThirdPartyTokens.check(req.param("token"));
                if (grant == null || !grant.origin.equals(origin)
                        || (ThirdPartyTokens.WECHAT.equals(origin) && !grant.uid.equals(req.param("openid")))) {
                    throw new ApiServer.ApiError(ERROR_THIRD_TOKEN, "third-party token not valid");
                }
                Account a;
                boolean first;
                synchronized (LoginApi.class) {
                    String key = origin + " " + grant.uid;
                    a = LINKED.get(key);
                    first = a == null;
                    if (first) {
                        a = new Account(String.valueOf(nextLinkedId++), "", "", "", "user" + grant.uid);
                        LINKED.put(key, a);
                    }
                }
                return AccountApi.account(a).put("token", accounts.login(a))
                        .put("currentTime", String.valueOf(System.currentTimeMillis()))
                        .put("isFirstLogin", first ? 1 : 0);
            }
        });

        // Temporary login by device: the device's first call makes its account with a new
        // password; later calls must bring that password.
        server.register("default_user_login", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String device = req.param("deviceSN");
                String password = req.param("password");
                Account a;
                synchronized (LoginApi.class) {
                    a = DEVICES.get(device == null ? "" : device);
                    if (a == null) {
                        password = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                        a = accounts.add("", "tmp" + Long.toHexString(RANDOM.nextLong() & 0xffffffffffL),
                                password, "");
                        DEVICES.put(device == null ? "" : device, a);
                    } else if (!a.password.equals(password)) {
                        throw new ApiServer.ApiError(Accounts.ERROR_LOGIN, "passport or password wrong");
                    }
                }
                return Json.obj().put("userId", a.userId).put("passport", a.phone)
                        .put("password", a.password).put("gender", a.gender)
                        .put("token", accounts.login(a))
                        .put("currentTime", String.valueOf(System.currentTimeMillis()));
            }
        });

        // The login lottery of the signed-in account: drawn or not yet.
        server.register("share_getlottery", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                boolean drawn;
                int hits;
                synchronized (LoginApi.class) {
                    drawn = DRAWN.contains(a.userId);
                    hits = Math.min(DRAWN.size(), PRIZES);
                }
                Json content = Json.obj().put("lotteryTitle", "login lottery")
                        .put("lotteryGifts", "").put("lotteryHitCount", String.valueOf(hits));
                return Json.obj().put("action", Json.obj().put("id", 1).put("status", drawn ? 1 : 0)
                        .put("content", content));
            }
        });

        // The login lottery draw: once per account with a phone number, its own or one bound to it,
        // for the lottery that share_getlottery names, while the prize pool lasts.
        server.register("share_makelottery", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                if (!"1".equals(req.param("id"))) {
                    throw new ApiServer.ApiError("ERROR_00404", "no such lottery");
                }
                if (a.phone.isEmpty() && boundNumber(a) == null) {
                    throw new ApiServer.ApiError("ERROR_33334", "no phone number bound");
                }
                int draw;
                synchronized (LoginApi.class) {
                    if (!DRAWN.add(a.userId)) {
                        throw new ApiServer.ApiError("ERROR_00301", "already drawn");
                    }
                    draw = DRAWN.size();
                }
                if (draw > PRIZES) {
                    return Json.obj().put("reward", Json.obj().put("id", 0).put("title", "")
                            .put("content", "no prize left"));
                }
                return Json.obj().put("reward", Json.obj().put("id", draw)
                        .put("title", "prize " + draw + " of " + PRIZES).put("content", "login prize")
                        .put("pic", ""));
            }
        });

        // Password reset, step 1: a check code to the account's phone.
        server.register("GeeUldf8VlijaOfj", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = resetAccount(accounts, req);
                sendCheckCode(a.countryCode, a.phone);
                return Json.obj().put("success_info", "check code sent");
            }
        });

        // Step 2: the right check code gives a one-time random code for step 3.
        server.register("checkSmsCode4ResetPwd", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = resetAccount(accounts, req);
                if (!useCheckCode(a.countryCode, a.phone, req.param("checkCode"))) {
                    throw new ApiServer.ApiError(ERROR_CHECKCODE, "check code wrong");
                }
                String random = UUID.randomUUID().toString().replace("-", "");
                synchronized (LoginApi.class) {
                    RESETS.put(random, a.phone);
                }
                return Json.obj().put("randomCode", random);
            }
        });

        // Step 3: the random code of step 2 sets the new password and signs in.
        server.register("ResetPwdApi", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = resetAccount(accounts, req);
                String password = req.param("password");
                synchronized (LoginApi.class) {
                    String phone = RESETS.get(req.param("randomCode"));
                    if (phone == null || !phone.equals(a.phone)) {
                        throw new ApiServer.ApiError(ERROR_CHECKCODE, "reset not verified");
                    }
                    if (password == null || password.isEmpty()) {
                        throw new ApiServer.ApiError("ERROR_00001", "password empty");
                    }
                    RESETS.remove(req.param("randomCode"));
                }
                a.password = password;
                return Json.obj().put("token", accounts.login(a));
            }
        });

        installRegistration(server);
        installBinding(server);
    }

    /** True when an account signs in with the number or has bound it. */
    private static boolean numberTaken(Accounts accounts, String countryCode, String phone) {
        synchronized (LoginApi.class) {
            if (BOUND.containsKey(countryCode + " " + phone)) {
                return true;
            }
        }
        return phone != null && accounts.byPhone(phone) != null;
    }

    static void installBinding(final ApiServer server) {
        final Accounts accounts = server.accounts;

        // Whether the number is in use: ERROR_00001 when no account holds it (free to bind).
        server.register("CheckPassport", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                if (!numberTaken(accounts, req.param("countryCode"), req.param("mobileNo"))) {
                    throw new ApiServer.ApiError("ERROR_00001", "number not registered");
                }
                return Json.obj().put("status", "used");
            }
        });

        // Binding, step 1: a check code to the number for the signed-in account.
        server.register("GetCheckCode", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                accounts.require(req);
                String phone = req.param("mobileNo");
                if (phone == null || phone.isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00001", "mobileNo empty");
                }
                sendCheckCode(req.param("countryCode"), phone);
                return Json.obj().put("status", "sent");
            }
        });

        // Step 2: the right check code binds the number to the token's account.
        server.register("BindingUserMobileNo", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.require(req);
                String countryCode = req.param("countryCode");
                String phone = req.param("mobileNo");
                if (numberTaken(accounts, countryCode, phone)) {
                    throw new ApiServer.ApiError("ERROR_00002", "number already in use");
                }
                if (!useCheckCode(countryCode, phone, req.param("checkCode"))) {
                    throw new ApiServer.ApiError(ERROR_CHECKCODE, "check code wrong");
                }
                synchronized (LoginApi.class) {
                    BOUND.put(countryCode + " " + phone, a.userId);
                }
                return Json.obj().put("status", "bound");
            }
        });
    }

    /** Registration session of the request's lpsutgt: "countryCode phone". */
    private static String registration(Request req) throws ApiServer.ApiError {
        String number;
        synchronized (LoginApi.class) {
            number = REGISTRATIONS.get(req.param("lpsutgt"));
        }
        if (number == null) {
            throw new ApiServer.ApiError("ERROR_00020", "no such registration");
        }
        return number;
    }

    static void installRegistration(final ApiServer server) {
        final Accounts accounts = server.accounts;

        // Registration, step 1: a number not yet registered opens a registration session.
        server.register("REGISTER_PHONE", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String phone = req.param("passport");
                if (phone == null || phone.isEmpty()) {
                    throw new ApiServer.ApiError("ERROR_00001", "passport empty");
                }
                if (accounts.byPhone(phone) != null) {
                    throw new ApiServer.ApiError("ERROR_00002", "number already registered");
                }
                String session = UUID.randomUUID().toString().replace("-", "");
                synchronized (LoginApi.class) {
                    REGISTRATIONS.put(session, req.param("countryCode") + " " + phone);
                }
                return Json.obj().put("lpsUtgt", session);
            }
        });

        // Step 2: a check code to the session's number.
        server.register("GetActivationInfo", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String[] number = registration(req).split(" ", 2);
                sendCheckCode(number[0], number[1]);
                return Json.obj().put("success_info", "success");
            }
        });

        // Step 3: the right check code gives a random code for step 4.
        server.register("VERIFY_PHONE", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String[] number = registration(req).split(" ", 2);
                if (!useCheckCode(number[0], number[1], req.param("checkCode"))) {
                    throw new ApiServer.ApiError(ERROR_CHECKCODE, "check code wrong");
                }
                String random = UUID.randomUUID().toString().replace("-", "");
                synchronized (LoginApi.class) {
                    VERIFIED.put(req.param("lpsutgt"), random);
                }
                return Json.obj().put("randomCode", random);
            }
        });

        // Step 4: the verified session's random code, a password and a name make the account.
        server.register("SAVE_USERINFO", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                String[] number = registration(req).split(" ", 2);
                String password = req.param("password");
                synchronized (LoginApi.class) {
                    String random = VERIFIED.get(req.param("lpsutgt"));
                    if (random == null || !random.equals(req.param("randomCode"))) {
                        throw new ApiServer.ApiError(ERROR_CHECKCODE, "number not verified");
                    }
                    if (password == null || password.isEmpty()) {
                        throw new ApiServer.ApiError("ERROR_00001", "password empty");
                    }
                    if (accounts.byPhone(number[1]) != null) {
                        throw new ApiServer.ApiError("ERROR_00002", "number already registered");
                    }
                    REGISTRATIONS.remove(req.param("lpsutgt"));
                    VERIFIED.remove(req.param("lpsutgt"));
                }
                Account a = accounts.add(number[0], number[1], password, req.param("realName"));
                String gender = req.param("gender");
                if (gender != null && gender.matches("\\d+")) {
                    a.gender = Integer.parseInt(gender);
                }
                return Json.obj().put("token", accounts.login(a));
            }
        });
    }

    private static Account resetAccount(Accounts accounts, Request req) throws ApiServer.ApiError {
        Account a = accounts.byPhone(String.valueOf(req.param("passport")));
        if (a == null) {
            throw new ApiServer.ApiError(ERROR_NO_ACCOUNT, "no such account");
        }
        return a;
    }
}
