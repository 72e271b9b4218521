/*
 * Turns a JSON reply listing people the account may know into NewFriendCacheEntity records tagged
 * with the account's mobile number. getDataList scans the top-level object for the error fields
 * and the mayknows array. It builds one entity per array element from that element's fields, then
 * stamps each entity with fixed cache metadata before adding it to the inherited mResultClouds.
 * All three nested loops are guarded by the shared mCount through isDead. If getLoopStatus reports
 * a loop afterwards, the whole result becomes null; otherwise the base class getDataList supplies
 * it.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.NewFriendCacheEntity;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PossibleFriendHandler extends IJsonHandler<NewFriendCacheEntity> {
    private static final String TAG = "PossibleFriendHandler";

    /**
     * Owner account's mobile number, copied into every parsed entity so cached rows can be
     * attributed to that account.
     */
    private String mAccountMobileNum;

    private int mCount;

    public PossibleFriendHandler(Context context, String jsonstr, String mobileNo) {
        super(context, jsonstr);
        this.mAccountMobileNum = mobileNo;
    }

    @Override
    public List<NewFriendCacheEntity> getDataList(String jsonData) throws IOException {

        if (jsonData == null || jsonData.equals("")) {
            Logger2.d(TAG, "Check possible friends error!");
            return null;
        }

        // Resetting the counter and the result list on each call keeps entities from an earlier
        // parse out of this one.
        mCount = 0;
        mResultClouds = new ArrayList<NewFriendCacheEntity>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(jsonData));
            reader.beginObject();
            // The outer, array and element loops all pass the same mCount through isDead, so each
            // loop continues from the value the others left rather than from a counter of its own.
            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (name == null) {
                    continue;
                }
                if (name.equalsIgnoreCase("error_code")
                        && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.e(TAG, "Error code: " + mErrorCode);
                } else if (name.equalsIgnoreCase("error_info")
                        && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.e(TAG, "Error info: " + mErrorInfo);
                } else if ("total".equals(name) && reader.peek() != JsonToken.NULL) {
                    // total is consumed only to advance the reader; its value is discarded.
                    reader.nextString();
                } else if ("mayknows".equals(name) && reader.peek() != JsonToken.NULL) {
                    // Each element of mayknows is read as an object whose fields fill a new
                    // entity.
                    reader.beginArray();
                    while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                        NewFriendCacheEntity cacheEntity = new NewFriendCacheEntity();
                        reader.beginObject();
                        // Held aside instead of being set directly, so that a missing or empty
                        // realName can be replaced once the element has been read.
                        String displayName = null;
                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                            String subname = reader.nextName();
                            if(subname != null){
                                if ("mobileNo".equals(subname) && reader.peek() != JsonToken.NULL) {
                                    cacheEntity.setMobileNum(reader.nextString());
                                } else if ("commCount".equals(subname) && reader.peek() != JsonToken.NULL) {
                                    // commCount and gender use nextInt, and userId uses nextLong.
                                    // A value that cannot be read as that number type throws and
                                    // ends the whole parse, though the finally block still closes
                                    // the reader.
                                    cacheEntity.setSameFriendCount(reader.nextInt());
                                } else if ("realName".equals(subname) && reader.peek() != JsonToken.NULL) {
                                    displayName =reader.nextString();
                                } else if("picUrl".equals(subname) && reader.peek() != JsonToken.NULL){
                                    cacheEntity.setPictrueUrl(reader.nextString());
                                } else if("gender".equals(subname) && reader.peek() != JsonToken.NULL){
                                    cacheEntity.setGender(reader.nextInt());
                                } else if("userId".equals(subname) && reader.peek() != JsonToken.NULL) {
                                    cacheEntity.setUserId(reader.nextLong());
                                } else {
                                    reader.skipValue();
                                }
                            }
                        }
                        reader.endObject();
                        // Every entity gets the same defaults regardless of input: the current
                        // time as its update time, group 0 and relation 1.
                        cacheEntity.setUpdateAt(System.currentTimeMillis());
                        cacheEntity.setGroup(0);
                        cacheEntity.setRelation(1);
                        cacheEntity.setAccountMobileNum(mAccountMobileNum);
                        if(TextUtils.isEmpty(displayName)){
                            // Fallback name is a fixed prefix plus the user id, so userId 1024
                            // gives the prefix followed by 1024; an element without userId uses
                            // whatever id the entity holds by default.
                            displayName = "用户"+cacheEntity.getUserId();
                        }
                        cacheEntity.setDisplayName(displayName);
                        // Entities are added even when none of their fields were recognised.
                        mResultClouds.add(cacheEntity);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        // A positive loop status discards every parsed entity and returns null.
        if (getLoopStatus()) {
            Logger2.e(TAG, "Dead loop!!!");
            return null;
        }

        // The base class produces the returned list from the raw JSON after mResultClouds has been
        // filled.
        return super.getDataList(jsonData);
    }

    @Override
    public Map<String, Object> getParams(){
        return this.mParams;
    }
    
    @Override
    public String getUrl(){
        return this.mUrl;
    }
}
