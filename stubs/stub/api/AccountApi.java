// Stand-in for the app's HTTP API server (with ApiServer): login, token and account detail calls;
// ShowUserInfomation answers the token's account as a login does (after registration).
package stub.api;

import stub.api.Accounts.Account;

import java.util.Map;

public final class AccountApi {
    private AccountApi() {
    }

    static void install(final ApiServer server) {
        final Accounts accounts = server.accounts;

        // Login by passport (the phone number) and password: the account and a new token.
        server.register("UserLogin", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = accounts.byPhone(String.valueOf(req.param("passport")));
                if (a == null || !a.password.equals(req.param("password"))) {
                    throw new ApiServer.ApiError(Accounts.ERROR_LOGIN, "passport or password wrong");
                }
                return account(a).put("token", accounts.login(a))
                        .put("currentTime", String.valueOf(System.currentTimeMillis()))
                        .put("isFirstLogin", 0);
            }
        });

        // Token check: a valid token comes back as it is.
        server.register("GetNewToken", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                accounts.require(req);
                return Json.obj().put("token", req.param("token"));
            }
        });

        // The token's account, as the login answer gives it.
        server.register("ShowUserInfomation", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                return account(accounts.require(req)).put("token", req.param("token"));
            }
        });

        // Account detail: type 0 the caller's own, 1 by user id, 2 by phone number.
        server.register("GetUserDetail", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account me = accounts.require(req);
                String type = req.param("type");
                Account a = me;
                if ("1".equals(type)) {
                    a = accounts.byId(String.valueOf(req.param("queryParam")));
                } else if ("2".equals(type)) {
                    a = accounts.byPhone(String.valueOf(req.param("queryParam")));
                }
                if (a == null) {
                    throw new ApiServer.ApiError(ContactsApi.ERROR_NO_USER, "no such user");
                }
                Json answer = Json.obj().put("userId", a.userId).put("mobileNo", number(a)).put("isBinded", binded(a))
                        .put("countryCode", a.countryCode).put("realName", a.name)
                        .put("picUrl", a.picUrl).put("gender", a.gender).put("areaCode", a.areaCode)
                        .put("sign", a.sign).put("updateAt", String.valueOf(a.updateAt));
                // and the details that ProfileApi's ModifyUserDetail and ModifyUserAlias store
                synchronized (ProfileApi.class) {
                    for (Map.Entry<String, String> e : ProfileApi.details(a.userId).entrySet()) {
                        answer.put(e.getKey(), e.getValue());
                    }
                }
                return answer;
            }
        });
    }

    /** The account fields of a login answer. */
    static Json account(Account a) {
        return Json.obj().put("userId", a.userId).put("passport", a.phone)
                .put("countryCode", a.countryCode).put("userName", a.name).put("mobileNo", number(a))
                .put("isBinded", binded(a)).put("picUrl", a.picUrl).put("gender", a.gender).put("isTV", 0);
    }

    /** The account's number: the one last bound to it, else the one it signs in with. */
    private static String number(Account a) {
        String bound = LoginApi.boundNumber(a);
        return bound != null ? bound : a.phone;
    }

    /** 1 when the account has a phone number (one it registered with, or bound), else 0. */
    private static int binded(Account a) {
        return LoginApi.boundNumber(a) != null || !a.countryCode.isEmpty() ? 1 : 0;
    }
}
