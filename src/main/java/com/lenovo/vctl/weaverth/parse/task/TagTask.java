/*
 * Reads and sets the user's tags. getTagGroups lists the tag groups, getTagUser reads a user's
 * tags and setTagUser sends a new set of tags. Each builds a new handler and params and posts
 * through JsonParse; run returns null.
 */
package com.lenovo.vctl.weaverth.parse.task;

import android.content.Context;

import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.TagGroup;
import com.lenovo.vctl.weaverth.model.TagUser;
import com.lenovo.vctl.weaverth.parse.JsonParse;
import com.lenovo.vctl.weaverth.parse.handler.GetTagGroupsJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.GetTagUserJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.net.NetConnect;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagTask extends ICloudTask<String> {
    public TagTask(Context context, String token) {
        super(context, token);
    }

    /**
     * Joins the ids with commas: {3, 17} is built as "3,17," and then trimmed to "3,17". A null or
     * empty input gives null.
     */
    private String tagIdsToString(long[] tagIds) {
        String tagsString = null;
        if (tagIds != null && tagIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tagIds.length; i++) {
                sb.append(tagIds[i]).append(",");
            }
            tagsString = sb.toString();
        }

        // The loop always leaves one trailing comma, so this removes exactly that last character.
        if (tagsString != null && tagsString.endsWith(",")) {
            tagsString = tagsString.substring(0, tagsString.length() - 1);
        }
        return tagsString;
    }

    @Override
    public List<String> run() {
        return null;
    }

    /**
     * Uses the token argument rather than the task's own token, as the other request methods do.
     */
    public Response<List<TagGroup>> getTagGroups(String token) {
        IJsonHandler<TagGroup> handler = new GetTagGroupsJsonHandler(mContext, token);
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.TAG_GROUPS_LIST));
        JsonParse parse = new JsonParse();
        return parse.getParseResp(handler, NetConnect.POST, true);
    }

    public Response<TagUser> getTagUser(String token, long listUpdateAt, String userId) {
        IJsonHandler<TagUser> handler = new GetTagUserJsonHandler(mContext, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // listUpdateAt goes in as a boxed Long.
        params.put("listUpdateAt", listUpdateAt);
        params.put("userId", userId);
        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.TAG_USER_LIST));
        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }

    public Response<TagUser> setTagUser(String token, long[] tags) {
        // Reuses the read handler, so the reply to a set request is parsed as a TagUser in the
        // same way as a read.
        IJsonHandler<TagUser> handler = new GetTagUserJsonHandler(mContext, token);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);

        // With null or empty tags no "tags" param is sent at all, only the token.
        if (tags != null && tags.length > 0) {
            String tagsString = tagIdsToString(tags);
            params.put("tags", tagsString);
        }

        handler.setParams(params);
        handler.setUrl(getApi(ApiAction.TAG_USER_SET));
        JsonParse parse = new JsonParse();
        return parse.getSingleParseResp(handler, NetConnect.POST, true);
    }
}
