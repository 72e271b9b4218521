// Stand-in for the app's HTTP API server (with ApiServer): the push channels the app reports after
// the push library gives it a ticket (UpdatePushChannel) and withdraws on logout
// (DeletePushChannel), kept per account, so the server knows where to push a user's messages.
package stub.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class PushApi {
    private static final Map<String, String> CHANNELS = new HashMap<String, String>();

    private PushApi() {
    }

    /** The channel (push ticket) reported for a user, or null. */
    public static String channelOf(String userId) {
        synchronized (CHANNELS) {
            return CHANNELS.get(userId);
        }
    }

    private static String ok() {
        try {
            return new JSONObject().put("status", 200).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void install(final ApiServer server) {
        server.register("UpdatePushChannel", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                String uri = req.param("channelUri");
                if (uri == null || uri.length() == 0) {
                    throw new ApiServer.ApiError("ERROR_00001", "no channel");
                }
                synchronized (CHANNELS) {
                    CHANNELS.put(a.userId, uri);
                }
                return ok();
            }
        });
        server.register("DeletePushChannel", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Accounts.Account a = server.accounts.require(req);
                synchronized (CHANNELS) {
                    CHANNELS.remove(a.userId);
                }
                return ok();
            }
        });
    }
}
