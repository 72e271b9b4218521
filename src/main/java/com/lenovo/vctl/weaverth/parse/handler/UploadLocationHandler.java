/*
 * Parses the reply to a location upload, appending each non-null "status" integer to mResultClouds
 * and skipping every other key. It then returns what super.getDataList yields. Error fields are
 * not read here, and no getLoopStatus check is made before delegating.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadLocationHandler extends IJsonHandler<Integer> {
    private final static String TAG = "UploadLocationHandler";

    private int mCount;

    public UploadLocationHandler(Context context, String weaverId) {
        super(context, weaverId);
    }

    @Override
    public List<Integer> getDataList(String cloudJson) throws IOException {
        List<Integer> result = null;

        Logger2.info(TAG, "Upload location to server done!");
        if (cloudJson == null || cloudJson.equals("")) {
            Logger2.warn(TAG, "Upload location error!");
            return result;
        }
        mCount = 0;
        // Holds only the latest status read; the list, not this variable, carries the values on.
        Integer status = 0;
        mResultClouds = new ArrayList<Integer>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(cloudJson));
            reader.beginObject();
            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                String tmpName = reader.nextName();
                if (tmpName == null) {
                    continue;
                }
                if ("status".equals(tmpName)
                    && reader.peek() != JsonToken.NULL) {
                    // nextInt accepts a JSON number or a numeric string such as "200" and throws
                    // for other values. Such an exception escapes the method after the finally
                    // block has closed the reader.
                    status = reader.nextInt();
                    mResultClouds.add(status);
                    continue;
                }
                reader.skipValue();
            }
            reader.endObject();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        result = super.getDataList(cloudJson);
        return result;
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
