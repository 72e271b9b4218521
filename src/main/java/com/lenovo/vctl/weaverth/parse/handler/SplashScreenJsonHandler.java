/*
 * Reads a server reply that is a JSON object and turns it into one SplashScreenCloud whose picture
 * URL comes from the "url" key. error_code and error_info go into the inherited error fields, and
 * any other key is skipped. Each call resets mCount, mResultClouds and mCloud, then walks the keys
 * with a streaming reader guarded by isDead. It then adds the cloud and returns what
 * super.getDataList yields, or null when getLoopStatus reports true.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.SplashScreenCloud;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashScreenJsonHandler extends IJsonHandler<SplashScreenCloud> {
    private static final String TAG = "SplashScreenJsonHandler";

    /**
     * Replaced on each parse of a non-empty reply, so a cloud filled from an earlier reply is not
     * carried over into the new list.
     */
    private SplashScreenCloud mCloud;
    /**
     * Loop counter handed to isDead on every key; it is reset to 0 at the start of each parse.
     */
    private int mCount;

    public SplashScreenJsonHandler(Context context) {
        super(context, null);
    }

    @Override
    public List<SplashScreenCloud> getDataList(String cloudJson) throws IOException {
        List<SplashScreenCloud> result = null;
        if (cloudJson == null || cloudJson.equals("")) {
            Logger2.error(TAG, "Get splash screen data error!");
            return result;
        }
        mCount = 0;
        mResultClouds = new ArrayList<SplashScreenCloud>();
        mCloud = new SplashScreenCloud();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(cloudJson));
            reader.beginObject();
            // The loop ends at the end of the object or once isDead returns zero or less; the
            // returned value is stored back so that the next key passes it on.
            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                String tmpName = reader.nextName();
                if (tmpName == null) {
                    continue;
                }
                if (tmpName.equalsIgnoreCase("error_code") && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.error(TAG, "Error code: " + mErrorCode);
                    continue;
                }
                if (tmpName.equalsIgnoreCase("error_info") && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.error(TAG, "Error info: " + mErrorInfo);
                    continue;
                }
                if ("url".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    mCloud.setPicUrl(reader.nextString());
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
        // The cloud is added even when no "url" key appeared or an error code was read, so the
        // list holds exactly one cloud at this point.
        mResultClouds.add(mCloud);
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
