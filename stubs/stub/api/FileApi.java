// Stand-in for the app's HTTP API server (with ApiServer): file uploads (multipart posts).
package stub.api;

import stub.api.Accounts.Account;

public final class FileApi {
    private FileApi() {
    }

    static void install(final ApiServer server) {
        // The user's own picture: the "image" part is kept and becomes the account's picture.
        server.register("UploadPicture", new ApiServer.Endpoint() {
            @Override
            public Object handle(Request req) throws ApiServer.ApiError {
                Account a = server.accounts.require(req);
                byte[] image = req.files.get("image");
                if (image == null || image.length == 0) {
                    throw new ApiServer.ApiError("ERROR_00002", "no image");
                }
                a.picUrl = server.url() + ApiServer.FILE_PREFIX + server.files.put(image, ".jpg");
                a.updateAt = System.currentTimeMillis();
                return Json.obj().put("accountId", a.userId).put("picUrl", a.picUrl);
            }
        });
    }
}
