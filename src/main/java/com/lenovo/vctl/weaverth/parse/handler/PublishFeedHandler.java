/*
 * Completes a FeedItem that was just published by reading the server's JSON reply into it. The
 * item passed to the constructor is filled in place: objid sets its object id, and the obj
 * sub-object supplies id, createAt and tid. status sets its success flag, where 200 stores 0 and
 * any other integer, such as 500, stores 1. Error fields go to the inherited
 * mErrorCode/mErrorInfo. The updated item becomes the only element of the inherited mResultClouds,
 * and the base class getDataList produces the result.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.FeedItem;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishFeedHandler extends IJsonHandler<FeedItem> {
    private static final String TAG = "AddFeedHandler";

    private int mCount;

    /**
     * Caller-supplied item updated in place; the same object is put in the result list, so the
     * caller's reference also sees the parsed values.
     */
    private FeedItem mFeed;


    public PublishFeedHandler(Context context, String jsonStr, FeedItem feedItem) {
        super(context, jsonStr);
        this.mFeed = feedItem;
    }

    @Override
    public List<FeedItem> getDataList(String jsonData) throws IOException {
        if (jsonData == null || jsonData.equals("")) {
            Logger2.e(TAG, "Get getFeedList error!");
            return null;
        }
        // Counter and result list are reset per call, but mFeed keeps any values set by an earlier
        // parse.
        mCount = 0;
        mResultClouds = new ArrayList<FeedItem>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(jsonData));
            reader.beginObject();
            // Each pass stores isDead's result back into mCount and continues only while it is
            // positive; the obj loop below shares the same counter.
            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (name == null) {
                    continue;
                }
                // All names here, error_code and error_info included, match case-sensitively, and
                // a null value for any of them falls to skipValue.
                if ("objid".equals(name) && reader.peek() != JsonToken.NULL) {
                    mFeed.setObjectId(reader.nextLong());
                } else if ("obj".equals(name) && reader.peek() != JsonToken.NULL){
                    // obj is walked field by field: id and createAt are read as longs, tid as a
                    // string, and anything else is skipped.
                    reader.beginObject();
                    while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                        String subname = reader.nextName();
                        if(subname == null)
                            continue;
                        if("id".equals(subname) && reader.peek() != JsonToken.NULL){
                            mFeed.setId(reader.nextLong());
                        }else if("createAt".equals(subname) && reader.peek() != JsonToken.NULL){
                            mFeed.setCreateAt(reader.nextLong());
                        } else if ("tid".equals(subname) && reader.peek() != JsonToken.NULL){
                            mFeed.setTid(reader.nextString());
                        } else{
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }else if ("status".equals(name) && reader.peek() != JsonToken.NULL) {
                    // 0 marks a successful send, 1 a failed one
                    mFeed.setIsSucess(reader.nextInt()==200 ? 0
                            : 1);
                } else if ("error_code".equals(name) && reader.peek() != JsonToken.NULL){
                        mErrorCode =  reader.nextString();
                } else if ("error_info".equals(name) && reader.peek() != JsonToken.NULL){
                     mErrorInfo =  reader.nextString();
                } else {
                    reader.skipValue();
                }

            }
            reader.endObject();
            // Added inside the try, so the item only enters the list after the top-level object
            // closed without error; an exception leaves the list empty.
            mResultClouds.add(mFeed);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        if (mResultClouds != null) {
            Log.d("Gson", "getDataListHandler = " + mResultClouds.toString());
        }
        // The base class builds the returned list from the raw JSON.
        return super.getDataList(jsonData);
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
