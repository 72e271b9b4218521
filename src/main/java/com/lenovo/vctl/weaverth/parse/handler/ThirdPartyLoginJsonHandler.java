/*
 * Checks the reply to a third-party login request by scanning the JSON object for error_code and
 * error_info; a "status" value is read and discarded, and other keys are skipped. If mErrorCode is
 * set after the scan, the method throws WeaverException built from the code and info. Otherwise a
 * single true goes into mResultClouds, and the handler returns what super.getDataList yields, or
 * null when getLoopStatus is true.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.account.WeaverException;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPartyLoginJsonHandler extends IJsonHandler<Boolean> {
    private final static String TAG = "ThirdPartyLoginJsonHandler";

    private int mCount;

    public ThirdPartyLoginJsonHandler(Context context, String email) {
        super(context, email);
    }

    @Override
    public List<Boolean> getDataList(String cloudJson) throws IOException {
        List<Boolean> result = null;
        if (cloudJson == null || cloudJson.equals("")) {
            Logger2.error(TAG, "third party login boolean json handler error!");
            return result;
        }
        mCount = 0;
        // Capacity is 1 because this method adds at most one Boolean, the value true.
        mResultClouds = new ArrayList<Boolean>(1);
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(cloudJson));
            reader.beginObject();
            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                String tmpName = reader.nextName();
                if (tmpName == null) {
                    continue;
                }
                if (tmpName.equalsIgnoreCase("error_code")
                    && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.error(TAG, "Error code: " + mErrorCode);
                    continue;
                }
                if (tmpName.equalsIgnoreCase("error_info")
                    && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.error(TAG, "Error info: " + mErrorInfo);
                    continue;
                }
                // The status value is consumed so the reader moves past it, but it plays no part
                // in the outcome, which depends on error_code alone.
                if (tmpName.equalsIgnoreCase("status")
                    && reader.peek() != JsonToken.NULL) {
                    reader.nextString();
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
        // Runs after the finally block has closed the reader, so throwing here leaves no reader
        // open; mErrorInfo may still be null if the reply carried only a code.
        if (mErrorCode != null) {
            throw new WeaverException(mErrorCode, mErrorInfo);
        }
        mResultClouds.add(true);
        if (super.getLoopStatus()) {
            Logger2.error(TAG, "Dead loop!!!");
            return result;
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
