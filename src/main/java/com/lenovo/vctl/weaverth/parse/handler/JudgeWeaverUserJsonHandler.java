/*
 * Parses a response listing whether given mobile numbers belong to registered users into
 * WeaverUser entries. It also records the error_code and error_info fields for the base class.
 * Every loop step goes through the inherited isDead guard, and the list is returned only when the
 * limit did not trip. The base getDataList then reacts to the recorded error code before handing
 * back the list.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.WeaverUser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JudgeWeaverUserJsonHandler extends IJsonHandler<WeaverUser> {

    private static final String TAG = "JudgeWeaverUserJsonHandler";

    /**
     * Holds the user currently being filled; a new instance is created for each array element.
     */
    private WeaverUser mUser;
    /**
     * Step count for the isDead guard, reset to 0 at the start of each parse.
     */
    private int mCount;


    public JudgeWeaverUserJsonHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<WeaverUser> getDataList(String jsonString) throws IOException {
        // Stays null for empty input or when the loop guard trips.
        List<WeaverUser> mUserArrayList = null;

        if (jsonString == null || jsonString.equals("")) {
            Logger2.debug(TAG, "Get userlist fali!");
        } else {
            mCount = 0;
            mResultClouds = new ArrayList<WeaverUser>();
            JsonReader reader = null;
            try {
                reader = new JsonReader(new StringReader(jsonString));
                reader.beginObject();
                // Any -1 from isDead ends this loop and every nested loop, because they all share
                // mCount.
                while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                    String jsonName = reader.nextName();
                    if (jsonName != null) {
                        // The error fields must be stored here, because the base getDataList
                        // decides from mErrorCode whether to broadcast, show a tip or throw.
                        if ("error_code".equals(jsonName)
                                && reader.peek() != JsonToken.NULL) {
                            mErrorCode = reader.nextString();
                            Logger2.error(TAG,
                                    "Error happened" + mErrorCode);
                        } else if ("error_info".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                            mErrorInfo = reader.nextString();
                            Logger2.error(TAG, "Error info: " + mErrorInfo);
                        } else if ("userList".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                            reader.beginArray();
                            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                // User
                                mUser = new WeaverUser();
                                reader.beginObject();
                                while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                    String label = reader.nextName();
                                    // mobile No
                                    if (label != null) {
                                        if ("mobileNo".equals(label) && reader.peek() != JsonToken.NULL) {
                                            mUser.setMobileNo(reader.nextString());
                                            continue;
                                            // isWeaverUser
                                        } else if ("isWeaverUser".equals(label) && reader.peek() != JsonToken.NULL) {
                                            // Only the exact text "1" marks a registered user;
                                            // "0", "true" or any other value gives false.
                                            mUser.setWeaverUser("1".equals(reader.nextString()));
                                        } else {
                                            // Unknown fields, and known fields with a JSON null
                                            // value, are skipped so the reader stays on the next
                                            // key.
                                            reader.skipValue();
                                        }
                                    }
                                } // End of object
                                  // inner
                                  // loop
                                reader.endObject();
                                // An entry is added even when mobileNo or isWeaverUser was
                                // missing.
                                mResultClouds.add(mUser);
                            } // End of array inner loop
                            reader.endArray();
                        } else {
                            // Other items
                            reader.skipValue();
                        } // End of other items
                    } // Key is null, ignore it
                } // End of object outside loop
                reader.endObject();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }

            // True if the step limit was exceeded in this or an earlier parse on the instance.
            boolean isBlackList = super.getLoopStatus();
            if (isBlackList) {
                Logger2.error(TAG, "Dead loop!");
            } else {
                // Can throw WeaverException for the error codes the base class treats as fatal;
                // otherwise it returns the parsed users.
                mUserArrayList = super.getDataList(jsonString);
            }
        }
        return mUserArrayList;
    }

    @Override
    public Map<String, Object> getParams(){
        return mParams;
    }

    @Override
    public String getUrl(){
        return mUrl;
    }

}
