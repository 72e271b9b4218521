/*
 * Converts a JSON reply of recommended users into ContactCloud entries of contact type 2.
 * getDataList stores the error fields and the total in inherited state, then walks the recommend
 * array, building one ContactCloud per element. An element joins the inherited mResultClouds when
 * its userId is read, and fields that follow still land on it through the same reference. A loop
 * status from getLoopStatus yields null; otherwise the base class getDataList gives the result.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecommendUserHandler extends IJsonHandler<ContactCloud> {

    private String TAG = "RecommendUserHandler";

    private String success = "get recommend users completed.";

    private String failure = "get recommend users failed";

    /**
     * Step counter passed through isDead by every loop; reset to zero per parse.
     */
    private int mCount;

    public RecommendUserHandler(Context context, String jsonstr) {
        super(context, jsonstr);
    }

    @Override
    public List<ContactCloud> getDataList(String result) throws IOException {
        // The success message is logged on every call, before the input has been checked or
        // parsed.
        Logger2.info(TAG, success);
        // Null or empty input returns null with the counter and list left as the previous call set
        // them.
        if (result == null || result.equals("")) {
            Logger2.d(TAG, failure);
            return null;
        }

        mCount = 0;
        mResultClouds = new ArrayList<ContactCloud>();
        ContactCloud mCloud = new ContactCloud();

        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(result));
            reader.beginObject();
            // Each pass stores isDead's result back into mCount and continues only while it is
            // positive; the array and element loops share the same counter.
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
                    // total is handed to the base class through setTotalcount; nextInt also
                    // accepts a numeric string, but a non-integer value throws and ends the parse.
                    super.setTotalcount(reader.nextInt());
                } else if ("recommend".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginArray();
                    while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                        ContactCloud tempoCloud = new ContactCloud();
                        // Every recommended entry is marked with contact type 2 before any of its
                        // fields are read.
                        tempoCloud.setContactType(2);
                        // each entry is added to the list once its userId has been read
                        reader.beginObject();
                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0){
                            String subname = reader.nextName();
                            if(subname == null) {
                                continue;
                            }
                            // An element with no userId, or a null one, is never added to the
                            // list. An element carrying userId twice is added twice as the same
                            // object.
                            if("userId".equals(subname) && reader.peek() != JsonToken.NULL){
                                tempoCloud.setAccountId(reader.nextString());
                                mResultClouds.add(tempoCloud);
                            }else if("mobileNo".equals(subname) && reader.peek() != JsonToken.NULL){
                                tempoCloud.setPhoneNum(reader.nextString());
                            }else if("picUrl".equals(subname) && reader.peek() != JsonToken.NULL){
                                tempoCloud.setPictrueUrl(reader.nextString());
                            }else if("age".equals(subname)&& reader.peek() != JsonToken.NULL){
                                // age and gender are read as strings and parsed, defaulting to -1,
                                // so "25" gives 25 while "" or "n/a" gives -1. The value is
                                // consumed before parsing, so a failed parse keeps the reader in
                                // step.
                                int age=-1;
                                try{
                                    age = Integer.parseInt(reader.nextString());
                                } catch (Exception e){
                                    Logger2.d(TAG,"no age info");
                                }
                                tempoCloud.setAge(age);
                            }else if("realName".equals(subname)&& reader.peek() != JsonToken.NULL) {
                                tempoCloud.setUserName(reader.nextString());
                            }else if("gender".equals(subname)&&reader.peek() !=JsonToken.NULL){
                                int gender=-1;
                                try{
                                    gender = Integer.parseInt(reader.nextString());
                                }catch(Exception e){
                                    Logger2.e(TAG,"error when parse gender");
                                }
                                tempoCloud.setGender(gender);
                            }else if("sign".equals(subname)&&reader.peek() !=JsonToken.NULL){
                                tempoCloud.setSign(reader.nextString());
                            }else{
                                // Unknown names and null values are consumed so the next name can
                                // be read.
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }
                    // Closes the recommend array once its last element object has been closed.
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
        // A positive loop status discards every parsed entry and returns null.
        if (getLoopStatus()) {
            Logger2.e(TAG, "Dead loop!!!");
            return null;
        }

        // The base class produces the returned list from the raw JSON after mResultClouds has been
        // filled.
        return super.getDataList(result);

    }

    @Override
    public Map<String, Object> getParams() {
        return this.mParams;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }

}
