/*
 * Parses a praise-action response, a single flat JSON object, into one UserPraise holding the
 * praised flag and the total count. It also sets the inherited error fields from error_code and
 * error_info. Keys are read one at a time with a streaming reader, and each iteration threads a
 * counter through the base class's isDead. Afterwards the base getLoopStatus decides whether the
 * base getDataList result or null is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.UserPraise;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserPraiseDoJsonHandler extends IJsonHandler<UserPraise> {
    private static final String TAG = "UserPraiseDoJsonHandler";
    private UserPraise mCloud;
    private int mCount;

    public UserPraiseDoJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<UserPraise> getDataList(String inputStream) throws IOException {
        List<UserPraise> list = null;
        if (inputStream!=null && !inputStream.equals("")) {
            mCount = 0;
            mResultClouds = new ArrayList<UserPraise>();
            mCloud = new UserPraise();
            JsonReader input = null;
            try {
                input = new JsonReader(new StringReader(inputStream));
                input.beginObject();
                // The loop runs only while isDead returns a positive count, and the returned value
                // is stored back into mCount for the next call.
                while (input.hasNext() && (mCount = super.isDead(mCount))>0) {
                    String tag = input.nextName();
                    if (tag != null) {
                        // A known key with a JSON null value fails its condition and falls through
                        // to the final skipValue, leaving that field at its default.
                        if (tag.equalsIgnoreCase("error_code") && input.peek() != JsonToken.NULL) {
                            mErrorCode = input.nextString();
                            Logger2.error(TAG, "Error code: " +mErrorCode);
                        } else if (tag.equalsIgnoreCase("error_info") && input.peek() != JsonToken.NULL) {
                            mErrorInfo = input.nextString();
                            Logger2.error(TAG, "Error info: " +mErrorInfo);
                        } else if ("status".equals(tag) && input.peek() != JsonToken.NULL) {
                            //ignore
                            input.skipValue();
                        } else if ("praised".equals(tag) && input.peek() != JsonToken.NULL) {
                            // Gson's nextInt accepts either a JSON number or a quoted integer
                            // string, so "praised": "1" and "praised": 1 give the same value.
                            mCloud.setHasPraised(input.nextInt());
                        } else if ("total".equals(tag) && input.peek() != JsonToken.NULL) {
                            mCloud.setTotal(input.nextInt());
                        } else {
                            input.skipValue();
                        }
                    }
                }
                input.endObject();
            }
            finally {
                // Closing in finally releases the reader even when malformed JSON throws an
                // IOException, which still propagates to the caller.
                if (input!=null) {
                    input.close();
                }
            }
            // The object is added even when the response carried only an error, so callers then
            // see one entry with default fields.
            mResultClouds.add(mCloud);
            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
            } else {
                list = super.getDataList(inputStream);
            }
        } else {
            Logger2.error(TAG, "Get splash screen data error!");
        }
        return list;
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
