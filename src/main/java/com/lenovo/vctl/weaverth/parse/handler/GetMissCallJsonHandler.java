/*
 * Parses a missed-call JSON response with Gson's JsonReader, collecting the entries of the "ids"
 * array as strings in mResultClouds and recording error_code and error_info. The uncallcnt value
 * is only logged, and every other member is skipped. Each loop re-checks isDead and stops on a
 * non-positive count. After the reader is closed, getLoopStatus decides between returning null and
 * returning the base getDataList result.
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

public class GetMissCallJsonHandler extends IJsonHandler<String> {

    private static final String TAG = "GetMissCallJsonHandler";
    /**
     * Counter passed through every isDead call in one parse, reset to 0 at the start of
     * getDataList.
     */
    private int mCount;

    public GetMissCallJsonHandler(Context mContext, String url) {
        super(mContext, url);
    }

    /**
     * Returns null for null or empty input, or when getLoopStatus reports true. Exceptions from
     * the reader propagate after the finally block closes it.
     */
    @Override
    public List<String> getDataList(String jsonString) throws IOException {
        Logger2.i(TAG, "Get miss call with server done!");
        if (null != jsonString && !jsonString.equals("")) {
            mCount = 0;
            JsonReader reader = null;
            try {
                reader = new JsonReader(new StringReader(jsonString));
                // A fresh list is created on each call, so ids from an earlier response never
                // appear in this result.
                mResultClouds = new ArrayList<String>();
                reader.beginObject();
                while (reader.hasNext()) {
                    mCount = super.isDead(mCount);
                    if (mCount > 0) {
                        String name = reader.nextName();
                        if (name == null) {
                            continue;
                        } else if ("error_code".equals(name) && reader.peek() != JsonToken.NULL) {
                            mErrorCode = reader.nextString();
                            Logger2.e(TAG, "Error code: " + mErrorCode);
                        } else if ("error_info".equals(name) && reader.peek() != JsonToken.NULL) {
                            mErrorInfo = reader.nextString();
                            Logger2.e(TAG, "Error info: " + mErrorInfo);
                        } else if ("uncallcnt".equals(name) && reader.peek() != JsonToken.NULL) {
                            // nextString consumes the count whether it is sent as a number or as a
                            // string; the value is logged and not stored.
                            Logger2.i(TAG, "Get all miss called count:" + reader.nextString());
                        } else if ("ids".equals(name) && reader.peek() != JsonToken.NULL) {
                            reader.beginArray();
                            while (reader.hasNext()) {
                                mCount = super.isDead(mCount);
                                if (mCount > 0) {
                                    // Each id is kept as text; for example [12, "34"] gives "12"
                                    // and "34".
                                    mResultClouds.add(reader.nextString());
                                } else {
                                    break;
                                }
                            }
                            reader.endArray();
                        } else {
                            // Members not listed above, and any of them whose value is JSON null,
                            // are consumed unread.
                            reader.skipValue();
                        }
                    } else {
                        break;
                    }
                }
                reader.endObject();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            // The loop status is checked after the reader is closed; when it reports true, the
            // collected ids are not returned.
            if(super.getLoopStatus()) {
                Logger2.e(TAG, "Dead loop!!");
                return null;
            } else {
                return super.getDataList(jsonString);
            }
        } else {
            Logger2.e(TAG, "Get miss call with server error!");
            return null;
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
