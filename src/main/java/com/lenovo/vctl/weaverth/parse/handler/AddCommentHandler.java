/*
 * Turns the JSON object the server sends back after a comment is added into one String array of
 * tid, createAt, status and rows, and copies error_code and error_info into the inherited error
 * fields. getDataList reads the top-level keys one by one with a Gson JsonReader. Each pass of the
 * loop goes through the inherited isDead counter check. The result is handed to the superclass
 * getDataList only when the loop status is clear. getParams and getUrl return the inherited
 * request fields unchanged.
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
 * Parses the server response to adding a comment.
 */
public class AddCommentHandler extends IJsonHandler<String[]> {

    private static final String TAG = "AddCommentHandler";

    /**
     * Step counter passed to isDead on each loop pass. It is reset to zero at the start of every
     * getDataList call, so one parse never inherits the count of an earlier one.
     */
    private int mCount;

    public AddCommentHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<String[]> getDataList(String json) throws IOException {
        if (json != null && !json.equals("")) {
            mCount = 0;
            mResultClouds = new ArrayList<>();
            JsonReader rootReader = null;
            String[] comment = new String[4]; // tid, createAt, status, rows
            try {
                rootReader = new JsonReader(new StringReader(json));
                rootReader.beginObject();

                // The loop ends when the object has no more keys or when isDead returns zero or
                // less. The value isDead returns is stored back in mCount and used on the next
                // pass.
                while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                    String rootName = rootReader.nextName();
                    if (rootName != null) {
                        // A known key whose value is JSON null fails the peek check and falls
                        // through to skipValue, which consumes the null. Its array slot then stays
                        // null.
                        if ("tid".equals(rootName) && rootReader.peek() != JsonToken.NULL) {
                            comment[0] = rootReader.nextString();
                        } else if ("createAt".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            comment[1] = rootReader.nextString();
                        } else if ("status".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            comment[2] = rootReader.nextString();
                        } else if ("error_code".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorCode = rootReader.nextString();
                        } else if ("rows".equals(rootName) && rootReader.peek() != JsonToken.NULL) {
                            comment[3] = rootReader.nextString();
                        } else if ("error_info".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorInfo = rootReader.nextString();
                        } else {
                            rootReader.skipValue();
                        }
                    }
                }
                rootReader.endObject();
                // The array is added once, after the closing brace is read, even when none of the
                // four keys appeared. In that case all four entries are null.
                mResultClouds.add(comment);
            } finally {
                if (rootReader != null) {
                    rootReader.close();
                }
            }

            // When the loop status is set, null is returned, even though the array was already
            // added to mResultClouds.
            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
                return null;
            } else {
                return super.getDataList(json);
            }
        } else {
            // Null or empty input logs an error and falls through to return null, the same result
            // a stopped parse gives.
            Logger2.error(TAG, "Get AddComment  error!");
        }
        return null;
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
