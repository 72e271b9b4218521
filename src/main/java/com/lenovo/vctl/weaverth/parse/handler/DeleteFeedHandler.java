/*
 * Parses a delete-feed response, collecting integer "status" values and adding the ERROR constant
 * for any non-null "error_code". The loop is guarded by isDead, and the reader is closed in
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
 * Delete feed http request handler
 */
public class DeleteFeedHandler extends IJsonHandler<Integer> {

    private static final String TAG = "DeleteFeedHandler";
    /**
     * Value added to the results in place of the error code's text; for example,
     * {"status":1,"error_code":"x"} yields [1, 201].
     */
    public static final int ERROR = 201;
    private int mCount;

    public DeleteFeedHandler(Context context, String token, long fid) {
        super(context, token);
    }

    @Override
    public List<Integer> getDataList(String json) throws IOException {
       if (json == null || json.equals("")) {
           Logger2.e(TAG, "Get GSON DeleteFeed  error!");
           return null;
       }
       mCount = 0;
       mResultClouds = new ArrayList<Integer>();
       JsonReader reader = null;
       try {
           reader = new JsonReader(new StringReader(json));
           reader.beginObject();

           // Keys are read only while isDead returns a positive value for mCount.
           while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {

               String str = reader.nextName();
               if (str != null) {
                   if ("status".equals(str)
                           && reader.peek() != JsonToken.NULL) {
                       // The list is never nulled in this handler, so no null check is needed
                       // before adding.
                       mResultClouds.add(reader.nextInt());

                   } else if ("error_code".equals(str) && reader.peek() != JsonToken.NULL) {
                       reader.nextString();
                       // any error code is reported as ERROR.
                       mResultClouds.add(ERROR);
                   } else {
                       reader.skipValue();
                   }
               }
           } //while

           // The outer object is closed even after a dead loop; only the return value reflects
           // that state.
           reader.endObject();
       } finally {
           if (reader != null) {
               reader.close();
           }
       }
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
