/*
 * Parses a response whose "users" array lists contacts into ContactCloud entries carrying the
 * mobile number, real name and a deleted flag. All other top-level keys are skipped. Every loop
 * step goes through the inherited isDead guard, so if the step limit trips, the list is not
 * returned. Otherwise the base getDataList performs its error-code handling and returns the shared
 * result list.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IsUserAndDeletedHandler extends IJsonHandler<ContactCloud> {
    private static final String TAG = "IsUserAndDeletedHandler";

    /**
     * Reused for each array element; a new instance is created per user, so each list entry is a
     * separate object.
     */
    private ContactCloud mCloud;
    /**
     * Step count for the isDead guard, reset to 0 at the start of each parse.
     */
    private int mCount;

    public IsUserAndDeletedHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public List<ContactCloud> getDataList(String jsonString) throws IOException {
        // Stays null for empty input or when the loop guard trips.
        List<ContactCloud> mCloudArrayList = null;

        if (jsonString == null || jsonString.equals("")) {
            Logger2.error(getClass().getName(), "Get contacts info error!");
        } else {
            mCount = 0;
            // A fresh list per call, so results from an earlier parse are dropped.
            mResultClouds = new ArrayList<ContactCloud>();
            JsonReader reader = null;
            try {

                reader = new JsonReader(new StringReader(jsonString));
                reader.beginObject();
                // Any -1 from isDead ends this loop and every inner loop, because all of them test
                // the same count.
                while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                    String name = reader.nextName();
                    if (name != null) {
                        if ("users".equals(name)) {
                            reader.beginArray();
                            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                                // 对象
                                mCloud = new ContactCloud();
                                reader.beginObject();
                                while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                                    // 字段
                                    String label = reader.nextName();
                                    // A JSON null value is skipped, as for the other fields.
                                    if ("mobileNo".equals(label)
                                            && reader.peek() != JsonToken.NULL) {
                                        String value = reader.nextString();
                                        mCloud.setPhoneNum(value);
                                    } else if ("realName".equals(label)
                                            && reader.peek() != JsonToken.NULL) {
                                        String value = reader.nextString();
                                        mCloud.setUserName(value);
                                    } else if ("hasDelete".equals(label)
                                            && reader.peek() != JsonToken.NULL) {
                                        // hasDelete is read as text, and any non-zero integer
                                        // means deleted. For example, "1" gives true, while "0",
                                        // "abc" and empty text give false through the default of
                                        // 0.
                                        String val = reader.nextString();
                                        mCloud.setIsDelete(super.getIntValue(val, 0) == 0 ? false : true);
                                    } else {
                                        reader.skipValue();
                                    }
                                } // End of object inner loop
                                reader.endObject();
                                // A user is added even if none of its three fields were present.
                                mResultClouds.add(mCloud);
                            } // End of array inner loop
                            reader.endArray();
                        } else {
                            // Other items
                            reader.skipValue();
                        } // End of other items
                    }

                } // End of object outside loop
                reader.endObject();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }

            // True if this parse, or an earlier one on this instance, exceeded the step limit.
            boolean isBlackList = super.getLoopStatus();
            if (isBlackList) {
                Logger2.error(getClass().toString(), "Dead loop!!");

            } else {

                // Returns mResultClouds unless the base error handling throws.
                mCloudArrayList = super.getDataList(jsonString);
            }

        }

        return mCloudArrayList;
    }

    @Override
    public Map<String,Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

}
