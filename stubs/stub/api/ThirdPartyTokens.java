// Stand-in for the third-party sign-in services (Weibo, QQ, WeChat): the tokens their SDK
// stand-ins hand out, which the API stand-in checks when the app signs in with one.
package stub.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class ThirdPartyTokens {
    /** Sources, as the app's tokenOrigin parameter names them. */
    public static final String WEIBO = "3";
    public static final String QQ = "4";
    public static final String WECHAT = "12";

    /** An issued token: who it belongs to and where it came from. */
    public static final class Grant {
        public final String origin;
        public final String uid;

        Grant(String origin, String uid) {
            this.origin = origin;
            this.uid = uid;
        }
    }

    private static final Map<String, Grant> TOKENS = new HashMap<String, Grant>();
    private static final Map<String, String> UIDS = new HashMap<String, String>();

    private ThirdPartyTokens() {
    }

    /** The user id that this source gives the device's one signed-in user (the same every time). */
    public static synchronized String uid(String origin) {
        String uid = UIDS.get(origin);
        if (uid == null) {
            uid = origin + "u" + (UIDS.size() + 1) + Long.toHexString(System.nanoTime() & 0xffffff);
            UIDS.put(origin, uid);
        }
        return uid;
    }

    /** A new token of this source for its user. */
    public static synchronized String issue(String origin) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, new Grant(origin, uid(origin)));
        return token;
    }

    /** The grant of a token, or null when no sign-in service issued it. */
    public static synchronized Grant check(String token) {
        // Tokens issued here stay valid for the whole run, while tokens from the real sign-in
        // services expire.
        return token == null ? null : TOKENS.get(token);
    }
}
