/*
 * Parses the answer to a batch contact query. Top-level error_code and error_info are stored and
 * logged, and every object in the userList array becomes a ContactCloud with phone number, real
 * name, picture URL and gender. All three nested loops (top-level keys, array elements, and fields
 * of one element) update the same mCount through isDead. The count therefore adds up over the
 * whole document rather than per level. The filled list in mResultClouds is passed on through the
 * superclass getDataList, unless the loop status is set, in which case null is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Json handler for batch query of local contacts' information through network,
 * it can parse cell phone number, user name, and picture url.
 */
public class BatchQueryJsonHandler extends IJsonHandler<ContactCloud> {

    private static final String TAG = "BatchQueryJsonHandler";

    /**
     * Shared step counter for all three nested loops. It is reset to zero at the start of each
     * getDataList call.
     */
    private int mCount;
    /**
     * Contact being filled for the current userList element. A new instance is made for each
     * element, so after parsing this field only points at the last contact.
     */
    private ContactCloud mCloud;

    public BatchQueryJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<ContactCloud> getDataList(String json) throws IOException {
        if (json != null && !json.equals("")) {
            mCount = 0;
            mResultClouds = new ArrayList<>();
            JsonReader rootReader = null;
            try {
                rootReader = new JsonReader(new StringReader(json));
                rootReader.beginObject();

                while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                    String rootName = rootReader.nextName();
                    if (rootName != null) {
                        // Error values are kept in the inherited fields and logged, but parsing
                        // goes on, so a response can carry both an error and a userList.
                        if ("error_code".equals(rootName) && rootReader.peek() != JsonToken.NULL) {
                            mErrorCode = rootReader.nextString();
                            Logger2.error(TAG, "Error code: " + mErrorCode);
                        } else if ("error_info".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorInfo = rootReader.nextString();
                            Logger2.error(TAG, "Error info: " + mErrorInfo);
                        } else if ("userList".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            rootReader.beginArray();
                            // Each element must be a JSON object, because beginObject is called
                            // without checking the token type. A string or number element makes
                            // beginObject throw, and the whole parse fails.
                            while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                rootReader.beginObject();
                                mCloud = new ContactCloud();
                                while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                    String phoneName = rootReader.nextName();
                                    // mobileNo is read with nextString and has a NULL check,
                                    // like the other entry fields.
                                    if ("mobileNo".equals(phoneName)
                                            && rootReader.peek() != JsonToken.NULL) {
                                        String phoneNum = rootReader.nextString();
                                        mCloud.setPhoneNum(phoneNum);
                                    } else if ("realName".equals(phoneName)
                                            && rootReader.peek() != JsonToken.NULL) {
                                        String userName = rootReader.nextString();
                                        mCloud.setUserName(userName);
                                    } else if ("picUrl".equals(phoneName)
                                            && rootReader.peek() != JsonToken.NULL) {
                                        String picUrl = rootReader.nextString();
                                        mCloud.setPictrueUrl(picUrl);
                                    } else if ("gender".equals(phoneName)
                                            && rootReader.peek() != JsonToken.NULL) {
                                        // Gender arrives as a string and is turned into an int by
                                        // Gender.stringToInt before it is stored.
                                        mCloud.setGender(Gender.stringToInt(rootReader
                                                .nextString()));
                                    } else {
                                        // Keys not listed here, and listed keys whose value is
                                        // null, are skipped, so those ContactCloud fields keep
                                        // whatever value a new instance has.
                                        rootReader.skipValue();
                                    }
                                }
                                rootReader.endObject();
                                // The contact is added only after its closing brace is read, so
                                // contacts appear in the same order as in userList.
                                mResultClouds.add(mCloud);
                            }
                            rootReader.endArray();
                        } else {
                            rootReader.skipValue();
                        }
                    }
                }
                rootReader.endObject();
            } finally {
                if (rootReader != null) {
                    rootReader.close();
                }
            }

            // When the loop status is set, null is returned, even though contacts may already be
            // in mResultClouds.
            if (super.getLoopStatus()) {
                Logger2.error(getClass().toString(),"Dead loop!!");
                return null;
            } else {
                return super.getDataList(json);
            }
        } else {
            // Null or empty input logs an error and falls through to return null.
            Logger2.error(getClass().getName(), "Get contacts info error!");
        }
        return null;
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
