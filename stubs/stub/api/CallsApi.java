// Stand-in for the app's HTTP API server (with ApiServer), calls part: the surprise shop. Groups seeded
// with addGroup keep their zip under /files/; each top folder of the zip is one surprise of the
// group, served as a zip of its own (the folder, unpacked beside the group's files).
// listSurpriseGroup pages through the groups (firstNumber, countNumber) as {"groups": [...]}, with
// the zip's url, size and MD5; getSurpriseGroup answers one group by groupCode (or by the code of
// one of its surprises); listSurprise lists the surprises of each groupCode sent; getSurprise
// answers one surprise with its group; getSurpriseAdPic the shop's banner picture (advertise).
package stub.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class CallsApi {

    /** One group of the shop: its JSON and its surprises' JSON by code. */
    private static final class Group {
        String code;
        Json json;
        final Map<String, Json> surprises = new LinkedHashMap<String, Json>();
    }

    private static final List<Group> GROUPS = new ArrayList<Group>();
    private static long lastSurpriseId = 0;
    private static String adPic;

    private CallsApi() {
    }

    /** Seeds a group of the shop with its zip; returns the zip's url. */
    public static String addGroup(String groupCode, String groupName, byte[] zip) throws Exception {
        ApiServer server = ApiServer.start();
        String url = server.url() + ApiServer.FILE_PREFIX + server.files.put(zip, ".zip");
        long now = System.currentTimeMillis();
        Group g = new Group();
        g.code = groupCode;
        // each top folder's entries, zipped again under the same names
        Map<String, ByteArrayOutputStream> folders = new LinkedHashMap<String, ByteArrayOutputStream>();
        Map<String, ZipOutputStream> zips = new LinkedHashMap<String, ZipOutputStream>();
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            int slash = e.getName().indexOf('/');
            if (slash > 0) {
                String code = e.getName().substring(0, slash);
                if (!zips.containsKey(code)) {
                    folders.put(code, new ByteArrayOutputStream());
                    zips.put(code, new ZipOutputStream(folders.get(code)));
                }
                zips.get(code).putNextEntry(new ZipEntry(e.getName()));
                zips.get(code).write(Request.readAll(in));
            }
        }
        synchronized (GROUPS) {
            for (Map.Entry<String, ZipOutputStream> f : zips.entrySet()) {
                f.getValue().close();
                byte[] child = folders.get(f.getKey()).toByteArray();
                g.surprises.put(f.getKey(), Json.obj().put("id", ++lastSurpriseId).put("code", f.getKey())
                        .put("name", f.getKey()).put("url", server.url() + ApiServer.FILE_PREFIX + server.files.put(child, ".zip"))
                        .put("size", child.length).put("fileMd5", md5(child)).put("status", 1)
                        .put("sortOrder", g.surprises.size()).put("createAt", now).put("updateAt", now));
            }
            g.json = Json.obj().put("id", GROUPS.size() + 1).put("groupCode", groupCode)
                    .put("groupName", groupName).put("url", url).put("size", zip.length).put("fileMd5", md5(zip))
                    .put("status", 1).put("sortOrder", GROUPS.size()).put("createAt", now).put("updateAt", now);
            GROUPS.add(g);
        }
        return url;
    }

    /** Puts a picture on the shop's banner; returns its url. */
    public static String advertise(byte[] picture) {
        ApiServer server = ApiServer.start();
        synchronized (GROUPS) {
            adPic = server.url() + ApiServer.FILE_PREFIX + server.files.put(picture, ".png");
            return adPic;
        }
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /** The group of that group code, or the one holding a surprise of that code. */
    private static Group group(String groupCode, String surpriseCode) throws ApiServer.ApiError {
        synchronized (GROUPS) {
            for (Group g : GROUPS) {
                if (g.code.equals(groupCode) || g.surprises.containsKey(surpriseCode)) {
                    return g;
                }
            }
        }
        throw new ApiServer.ApiError("ERROR_00002", "no such surprise group");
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
                        out.add(GROUPS.get(i).json);
                    }
                }
                return Json.obj().put("groups", out);
            }
        });
        server.register("getSurpriseGroup", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                List<Object> out = new ArrayList<Object>();
                out.add(Json.obj().put("group", group(req.param("groupCode"), req.param("code")).json));
                return Json.obj().put("groups", out);
            }
        });
        // the surprises of each groupCode sent, from firstNumber, at most countNumber (index by index)
        server.register("listSurprise", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                List<String> codes = req.params.get("groupCode");
                List<Object> out = new ArrayList<Object>();
                for (int i = 0; codes != null && i < codes.size(); i++) {
                    Group g = group(codes.get(i), null);
                    int first = parseInt(nth(req, "firstNumber", i), 0);
                    int count = parseInt(nth(req, "countNumber", i), Integer.MAX_VALUE);
                    List<Object> surprises = new ArrayList<Object>();
                    synchronized (GROUPS) {
                        for (Json s : g.surprises.values()) {
                            if (first-- <= 0 && surprises.size() < count) {
                                surprises.add(s);
                            }
                        }
                    }
                    out.add(Json.obj().put("groupCode", g.code).put("surprises", surprises));
                }
                return Json.obj().put("list", out);
            }
        });
        server.register("getSurprise", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                String code = req.param("code");
                Group g = group(null, code);
                return Json.obj().put("results", Json.obj().put("group", g.json)
                        .put("surprise", g.surprises.get(code)));
            }
        });
        server.register("getSurpriseAdPic", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                server.accounts.require(req);
                synchronized (GROUPS) {
                    return adPic == null ? Json.obj() : Json.obj().put("pic", adPic);
                }
            }
        });
    }

    private static String nth(Request req, String name, int i) {
        List<String> v = req.params.get(name);
        return v == null || v.size() <= i ? null : v.get(i);
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
