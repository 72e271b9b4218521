/*
 * Parses the reply to an image upload, collecting each non-null "picUrl" value as a String in
 * mResultClouds. error_code and error_info are stored in the inherited fields, "accountId" is read
 * and thrown away, and other keys are skipped. The collected list is passed on through
 * super.getDataList, or null is returned when getLoopStatus is true. mFileParams is only held for
 * callers through its setter and getter.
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

public class UploadImageJsonHandler extends IJsonHandler<String> {
    private final static String TAG = "UploadImageJsonHandler";

    private Object mFileParams;
    private int mCount;

    public UploadImageJsonHandler(Context context, String weaverId) {
        super(context, weaverId);
    }

    @Override
    public List<String> getDataList(String cloudJson) throws IOException {
        List<String> result = null;
        Logger2.info(TAG, "Upload image to server done!");
        if (cloudJson == null || cloudJson.equals("")) {
            Logger2.warn(TAG, "Upload image error!");
            return result;
        }
        mCount = 0;
        mResultClouds = new ArrayList<String>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(cloudJson));
            reader.beginObject();
            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                String tmpName = reader.nextName();
                if (tmpName == null) {
                    continue;
                }
                if ("error_code".equals(tmpName)
                    && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.error(TAG, "Error code: " + mErrorCode);
                    continue;
                }
                if ("error_info".equals(tmpName)
                    && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.error(TAG, "Error info: " + mErrorInfo);
                    continue;
                }
                // The value is consumed rather than skipped, and it is not kept.
                if ("accountId".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    reader.nextString();
                    continue;
                }
                // Every picUrl key appends one entry, so a reply without one leaves the list
                // empty, and a repeated key adds more entries in reply order.
                if ("picUrl".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    String tmp = reader.nextString();
                    mResultClouds.add(tmp);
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
        // An error code does not stop picUrl values from being collected; the list is handed on
        // either way.
        if (super.getLoopStatus()) {
            return result;
        }
        result = super.getDataList(cloudJson);
        return result;
    }

    public Object getFileParams() {
        return mFileParams;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setFileParams(Object fileParams) {
        mFileParams = fileParams;
    }
}
