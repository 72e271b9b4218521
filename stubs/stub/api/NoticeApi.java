// Stand-in for the app's HTTP API server (with ApiServer): the common notices that the alarm
// pull (ppmsg_offpull) fetches, handed out one at a time in the order they were queued.
package stub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

public final class NoticeApi {
    private static final LinkedList<JSONObject> QUEUE = new LinkedList<JSONObject>();
    private static long lastId = 0;

    private NoticeApi() {
    }

    /**
     * Queues a notice: its type (notitype), ticker, title and text, and the screen it opens
     * (intent: {"ittype": ..., ...}); returns its msgId.
     */
    public static long queue(int notiType, String tick, String title, String content, JSONObject intent) {
        synchronized (QUEUE) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("msgId", ++lastId);
                msg.put("notitype", notiType);
                msg.put("tick", tick);
                msg.put("title", title);
                msg.put("content", content);
                msg.put("time", System.currentTimeMillis());
                msg.put("isring", false);
                msg.put("intent", intent == null ? new JSONObject() : intent);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            QUEUE.add(msg);
            return lastId;
        }
    }

    static void install(ApiServer server) {
        // Up to countNumber queued notices, oldest first, each handed out once: {"msgs": [...]}.
        server.register("ppmsg_offpull", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) {
                int count = 1;
                try {
                    count = Math.max(1, Integer.parseInt(String.valueOf(req.param("countNumber"))));
                } catch (NumberFormatException e) {
                    count = 1;
                }
                JSONArray msgs = new JSONArray();
                synchronized (QUEUE) {
                    while (count-- > 0 && !QUEUE.isEmpty()) {
                        msgs.put(QUEUE.removeFirst());
                    }
                }
                try {
                    return new JSONObject().put("msgs", msgs).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
