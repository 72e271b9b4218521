/*
 * Parses a delete-comment response with a streaming JsonReader, collecting integer "status" values
 * into mResultClouds and recording any "error_code". The loop is guarded by isDead. When the
 * dead-loop flag is set it returns null; otherwise it returns the base class's getDataList result.
 * Parse exceptions are not caught here and reach the caller after the reader is closed.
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
 * Delete comment http request handler
 */
public class DeleteCommentHandler extends IJsonHandler<Integer> {

    private static final String TAG = "DeleteCommentHandler";
    private int mCount;

    public DeleteCommentHandler(Context context, String token) {
       super(context, token);
    }

    @Override
    public List<Integer> getDataList(String json) throws IOException {
       if (json == null || json.equals("")) {
           Logger2.e(TAG, "Get GSON DeleteComment error!");
           return null;
       }
       // mCount and the result list are reset on each call, so a reused handler starts clean.
       mCount = 0;
       mResultClouds = new ArrayList<Integer>();
       JsonReader reader = null;
       try {
           reader = new JsonReader(new StringReader(json));
           reader.beginObject();

           // The key loop continues only while isDead returns a positive value for the running
           // mCount.
           while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {

               String str = reader.nextName();
               if (str != null) {
                   // The list null check is needed because an earlier error_code sets
                   // mResultClouds to null; a null status value falls through to skipValue.
                   if ("status".equals(str) && mResultClouds != null
                           && reader.peek() != JsonToken.NULL) {
                       mResultClouds.add(reader.nextInt());

                   } else if ("error_code".equals(str)
                           && reader.peek() != JsonToken.NULL) {
                       mErrorCode = reader.nextString();
                       // An error code discards the status list; a status that comes after it is
                       // skipped.
                       mResultClouds = null;
                       Logger2.e(TAG, "Error code: " + mErrorCode);
                   } else {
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
       // The status list is not returned directly; the result comes from the base class's
       // getDataList.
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
