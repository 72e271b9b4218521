// Stand-in for the app's HTTP API server (with ApiServer): the accounts and their tokens.
package stub.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Accounts {
    /** Token missing, unknown or expired (the app asks the user to sign in again). */
    public static final String ERROR_TOKEN = "ERROR_00020";
    /** Passport unknown or password wrong. */
    public static final String ERROR_LOGIN = "USS-0101";

    public static class Account {
        public final String userId;
        public final String countryCode;
        public final String phone;
        public String password;
        public String name;
        public int gender = 1;
        public String picUrl = "";
        public String sign = "";
        public String areaCode = "";
        public long updateAt = System.currentTimeMillis();

        Account(String userId, String countryCode, String phone, String password, String name) {
            this.userId = userId;
            this.countryCode = countryCode;
            this.phone = phone;
            this.password = password;
            this.name = name;
        }
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    private long nextId = 10001;

    /** Adds the account; a phone seeded again keeps its user id and takes the new password and name. */
    public synchronized Account add(String countryCode, String phone, String password, String name) {
        Account old = byPhone(phone);
        if (old != null) {
            old.password = password;
            old.name = name;
            return old;
        }
        Account a = new Account(String.valueOf(nextId++), countryCode, phone, password, name);
        accounts.add(a);
        return a;
    }

    public synchronized Account byPhone(String phone) {
        for (Account a : accounts) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byId(String userId) {
        for (Account a : accounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** A new token for the account. */
    public synchronized String login(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    public synchronized Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The account of the request's "token" parameter; an error answer when there is none. */
    public Account require(Request req) throws ApiServer.ApiError {
        Account a = byToken(req.param("token"));
        if (a == null) {
            throw new ApiServer.ApiError(ERROR_TOKEN, "invalid token");
        }
        return a;
    }
}
