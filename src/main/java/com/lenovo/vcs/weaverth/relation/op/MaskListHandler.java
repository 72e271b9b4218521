/*
 * Turns a mask-list reply into ContactCloud entries. getDataList reads error_code and error_info.
 * When neither is present, it walks the masks array and copies each entry's userId, maskName,
 * maskSign and maskPic into a new ContactCloud added to mResultClouds. The same text then goes to
 * the base handler's getDataList. getParams and getUrl return the inherited mParams and mUrl
 * fields.
 */
package com.lenovo.vcs.weaverth.relation.op;

import android.content.Context;

import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaskListHandler extends IJsonHandler<ContactCloud> {

    public MaskListHandler(Context ctx, String token) {
        super(ctx, token);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<ContactCloud> getDataList(String jsonString) throws IOException {
        String json = jsonString;
        // Null or empty text is logged and yields null before any error field or result list is
        // touched.
        if (json == null || json.equals("")) {
            Logger2.warn("MaskListHandler", "Get mask list error!");
            return null;
        }
        Logger.debug("MaskListHandler", "jsonString = " + json);

        try {
            JSONObject jobj = new JSONObject(json);
            mErrorCode = jobj.optString("error_code", null);
            mErrorInfo = jobj.optString("error_info", null);
            mResultClouds = new ArrayList<ContactCloud>();

            // If either error field is present, the freshly emptied list is returned at once and
            // the base handler is skipped.
            if (mErrorCode != null || mErrorInfo != null) {
                return mResultClouds;
            }
            JSONArray maskArray = jobj.optJSONArray("masks");
            // A missing or non-array masks value makes optJSONArray return null, so the loop runs
            // zero times and the list stays empty.
            for (int i = 0; maskArray != null && i < maskArray.length(); i++) {
                JSONObject mask = maskArray.getJSONObject(i);
                // optString without a fallback yields an empty string for a missing key, so these
                // four fields are set to "" rather than null.
                String friendId = mask.optString("userId");
                String maskName = mask.optString("maskName");
                String maskSign = mask.optString("maskSign");
                String maskPic = mask.optString("maskPic");
               
                ContactCloud contact = new ContactCloud();
                contact.setAccountId(friendId);
                contact.setMaskName(maskName);
                contact.setMaskSign(maskSign);
                contact.setMaskPic(maskPic);
                
                mResultClouds.add(contact);
            }

        } catch (JSONException e) {
            // Entries added before a malformed element stay in mResultClouds, and the base handler
            // still runs below.
            Logger2.error("MaskListHandler", "JSONException: " + e);
        }

        return super.getDataList(json);
    }
}
