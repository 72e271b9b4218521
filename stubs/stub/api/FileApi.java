// Stand-in for the app's HTTP API server (with ApiServer): file uploads (multipart posts).
package stub.api;

import stub.api.Accounts.Account;

public final class FileApi {
    private FileApi() {
    }

    /** The upload's picture (file image), kept; its URL. A missing or empty one is refused. */
    static String image(ApiServer server, Request req) throws ApiServer.ApiError {
        byte[] image = req.files.get("image");
        if (image == null || image.length == 0) {
            throw new ApiServer.ApiError("ERROR_00002", "no image");
        }
        return server.url() + ApiServer.FILE_PREFIX + server.files.put(image, ".jpg");
    }

    static void install(final ApiServer server) {
        // The user's own picture: the "image" part is kept and becomes the account's picture,
        // unless the upload is a chat picture or one for the picture wall (type 2).
        server.register("UploadPicture", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = server.accounts.require(req);
                String url = image(server, req);
                String type = req.param("type");
                if ("3".equals(type) || "6".equals(type)) {
                    // A chat picture (3 to a friend, 6 to a group): kept as a picture message of its size.
                    String to = "3".equals(type) ? req.param("friendId") : "gp_" + req.param("groupId");
                    long tid = ChatApi.deliverPicture(a.userId, to, url, req.param("ratio"));
                    return Json.obj().put("tid", String.valueOf(tid)).put("picurl", url)
                            .put("createAt", String.valueOf(System.currentTimeMillis()))
                            .put("accountId", a.userId).put("status", "0");
                }
                if ("2".equals(type)) {
                    return Json.obj().put("accountId", a.userId)
                            .put("pic", java.util.Collections.singletonList(ProfileApi.addWallPic(a.userId, url)));
                }
                a.picUrl = url;
                a.updateAt = System.currentTimeMillis();
                return Json.obj().put("accountId", a.userId).put("picUrl", a.picUrl);
            }
        });
    }
}
