// Stand-in for the app's HTTP API server (with ApiServer), calls part: the surprise shop's groups. Groups seeded
// with addGroup keep their zip under /files/; listSurpriseGroup pages through them (firstNumber,
// countNumber) as {"groups": [...]}, with the zip's url, size and MD5.
package stub.api;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class CallsApi {

    private static final List<Json> GROUPS = new ArrayList<Json>();

    private CallsApi() {
    }

    /** Seeds a group of the shop with its zip; returns the zip's url. */
    public static String addGroup(String groupCode, String groupName, byte[] zip) throws Exception {
        ApiServer server = ApiServer.start();
        String url = server.url() + ApiServer.FILE_PREFIX + server.files.put(zip, ".zip");
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        synchronized (GROUPS) {
            long now = System.currentTimeMillis();
            GROUPS.add(Json.obj().put("id", GROUPS.size() + 1).put("groupCode", groupCode)
                    .put("groupName", groupName).put("url", url).put("size", zip.length).put("fileMd5", md5)
                    .put("status", 1).put("sortOrder", GROUPS.size()).put("createAt", now).put("updateAt", now));
        }
        return url;
    }

    static void install(final ApiServer server) {
        server.register("listSurpriseGroup", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                int first = parseInt(req.param("firstNumber"), 0);
                int count = parseInt(req.param("countNumber"), 20);
                List<Object> out = new ArrayList<Object>();
                synchronized (GROUPS) {
                    for (int i = Math.max(first, 0); i < GROUPS.size() && out.size() < count; i++) {
                        out.add(GROUPS.get(i));
                    }
                }
                return Json.obj().put("groups", out);
            }
        });
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
