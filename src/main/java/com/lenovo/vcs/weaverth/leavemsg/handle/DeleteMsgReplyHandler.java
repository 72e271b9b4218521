/*
 * Parses the reply to deleting a reply into integer statuses. When error_code appears, its text
 * goes into the inherited error field and the result list becomes null, so status members after it
 * are not collected. The parse loop is bounded by isDead, and a detected loop returns null.
 */
package com.lenovo.vcs.weaverth.leavemsg.handle;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeleteMsgReplyHandler extends IJsonHandler<Integer> {
    private static final String TAG = "DeleteCommentHandler";

    /**
     * Guard counter for super.isDead, reset to 0 on each parse.
     */
    private int mCount;

    public DeleteMsgReplyHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public List<Integer> getDataList(String json) throws WeaverException, MalformedJsonException,
            IOException {
        // Null or empty input returns null without reading anything.
        if ((null == json) || json.equals("")) {
            Logger.e(TAG, "Get GSON DeleteComment error!");
            return null;
        }

        mCount = 0;

        JsonReader reader = null;

        try {
            mResultClouds = new ArrayList<Integer>();
            reader = new JsonReader(new StringReader(json));
            reader.beginObject();
            while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                String name = reader.nextName();

                if (name == null) {
                    continue;
                }

                if ("status".equals(name) && mResultClouds != null) {
                    // A status that comes after error_code is skipped, as the list was cleared.
                    mResultClouds.add(reader.nextInt());
                } else if ("error_code".equals(name)) {
                    mErrorCode = reader.nextString();
                    // The list is cleared even if a status was already added, so status followed
                    // by error_code also ends with a null list, not [status].
                    mResultClouds = null;
                    Logger.e(TAG, "Error code: " + mErrorCode);
                } else {
                    // Also reached by a status that follows error_code, because the first branch
                    // then fails on the null list. Its value is consumed here, which keeps the
                    // reader in step.
                    reader.skipValue();
                }

            }
            reader.endObject();

        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        // A loop reported by the base class overrides any parsed result with null.
        if (super.getLoopStatus()) {
            Logger.e(TAG, "Dead loop!!!");
            return null;
        }
        return super.getDataList(json);
    }

}
