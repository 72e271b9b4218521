/*
 * Parses an edit-alias response, collecting integer "status" values and storing "error_code" and
 * "error_info" in the inherited fields. The loop is guarded by isDead, and the reader is closed in
 * finally. A dead loop returns null; otherwise the base class's getDataList result is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Edit alias http request handler
 */
public class EditAliasHandler extends IJsonHandler<Integer> {
    private static final String TAG = "EditAliasHandler";

    private int mCount;

    public EditAliasHandler(Context context, String account) {
        super(context, account);
    }

    @Override
    public List<Integer> getDataList(String json) throws IOException {
        if (json == null || json.equals("")) {
            Logger2.e(TAG, "Get GSON DeleteFeed  error!");
            return null;
        }
        // The counter and list are reset on each call so results from an earlier response do not
        // remain.
        mCount = 0;
        mResultClouds = new ArrayList<Integer>();
        JsonReader reader = null;
        int statusCode;
        try {
            reader = new JsonReader(new StringReader(json));
            reader.beginObject();

            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {

                String str = reader.nextName();
                if (str != null) {
                    // "status" is matched case-sensitively, while the error keys below ignore
                    // case, so "ERROR_CODE" is recorded but "Status" is skipped.
                    if ("status".equals(str)
                            && reader.peek() != JsonToken.NULL) {
                        statusCode = reader.nextInt();
                        mResultClouds.add(statusCode);
                    } else if ("error_code".equalsIgnoreCase(str)
                            && reader.peek() != JsonToken.NULL) {
                        // Unlike the delete-comment handler, an error code here leaves
                        // mResultClouds intact, so {"status":0,"error_code":"e"} still yields [0]
                        // alongside the error code.
                        mErrorCode = reader.nextString();
                    } else if ("error_info".equalsIgnoreCase(str)
                            && reader.peek() != JsonToken.NULL) {
                        mErrorInfo = reader.nextString();
                    } else {
                        // Unknown keys and null values are skipped to keep the reader aligned.
                        reader.skipValue();
                    }
                }
            } //while

            reader.endObject();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        // On a dead loop, any statuses already gathered are dropped and null is returned.
        if (super.getLoopStatus()) {
            Logger2.e(TAG, "Dead loop!!!");
            return null;
        } else {
            return super.getDataList(json);
        }
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }
}
