/*
 * Parses a response with a single "status" field into a list of strings, recording error code and
 * info along the way. An error code sets the list to null, which discards any status already read
 * and stops later statuses from being added. The loop is guarded by isDead, and the reader is
 * closed in finally. A dead loop returns null; otherwise the base class's getDataList result is
 * returned.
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
 * general simple http request handler.<br>
 * wraps a simple json which has only a status field.<br>
 */
public class GeneralSimpleJsonHandler extends IJsonHandler<String> {

    private static final String TAG = "GeneralSimpleJsonHandler";
    private int mCount;

    public GeneralSimpleJsonHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<String> getDataList(String json) throws IOException {
       if (json == null || json.equals("")) {
           Logger2.e(TAG, "general simple json handler error!");
           return null;
       }
       mCount = 0;
       // The capacity is 1 because only one status value is expected.
       mResultClouds = new ArrayList<String>(1);
       JsonReader reader = null;
       try {
           reader = new JsonReader(new StringReader(json));
           reader.beginObject();

           // Keys are read only while isDead returns a positive value for the running mCount.
           while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
               String str = reader.nextName();

               if (str == null) {
                   continue;
               }

               // The error keys are matched ignoring case; "status" below is matched exactly.
               if (str.equalsIgnoreCase("error_code")
                       && reader.peek() != JsonToken.NULL) {
                   mErrorCode = reader.nextString();
                   Logger2.e(TAG, "Error code: " + mErrorCode);
                   // An error code nulls the list, so a "status" key after it is skipped; a
                   // status before it is discarded.
                   mResultClouds = null;

               } else if (str.equalsIgnoreCase("error_info")
                       && reader.peek() != JsonToken.NULL) {
                   mErrorInfo = reader.nextString();
                   Logger2.e(TAG, "Error info: " + mErrorInfo);

               } else if ("status".equals(str) && mResultClouds != null
                       && reader.peek() != JsonToken.NULL) {
                   // nextString also accepts a JSON number, so a numeric status such as 0 is
                   // stored as "0".
                   mResultClouds.add(reader.nextString());

               } else {
                   // Unknown keys, null values and any status after an error code are skipped
                   // here.
                   reader.skipValue();
               }
           } // while

           reader.endObject();

       } finally {
           if (reader != null) {
               reader.close();
           }
       }

       // A dead loop returns null regardless of what was parsed.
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
