/*
 * Parses a blacklist response. Each object in the blackList array becomes a ContactCloud whose
 * master phone comes from userId and whose account id comes from blackId, plus picture, name,
 * alias, gender and creation time. error_code and error_info are stored, while status,
 * listUpdateAt, updateAt and each entry's id are read past without being kept. Top-level keys go
 * through the isDead counter, but the array loop and the field loop do not, so the length of the
 * blacklist never raises mCount. The list goes out through the superclass getDataList, or null is
 * returned silently when the loop status is set.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * It is used for parsing JSON which contained contact blacklist from server.
 */
public class BlackListJsonHandler extends IJsonHandler<ContactCloud> {

    private static final String TAG = "BlackListJsonHandler";

    /**
     * Step counter for the top-level key loop only. It is reset to zero at the start of each call.
     */
    private int mCount;
    /**
     * Contact being filled for the current blackList element. A new one is made per element, so
     * afterwards this field only holds the last one.
     */
    private ContactCloud mCloud;

    public BlackListJsonHandler(Context context, String url, UpdateVersion version) {
        super(context, url);
        // A null version leaves the superclass with whatever UpdateVersion its own constructor set
        // up.
        if (version != null) {
            super.setUpdateVersion(version);
        }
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
                        // Every key in this handler, top-level and per entry, is matched ignoring
                        // case, so "Error_Code" or "BLACKID" also match.
                        if (rootName.equalsIgnoreCase("error_code")
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorCode = rootReader.nextString();
                        } else if (rootName.equalsIgnoreCase("error_info")
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorInfo = rootReader.nextString();
                        } else if (rootName.equalsIgnoreCase("status")
                                && rootReader.peek() != JsonToken.NULL) {
                            // status, listUpdateAt and updateAt are consumed with skipValue, which
                            // accepts any value shape, so nothing from them is kept.
                            rootReader.skipValue();
                        } else if (rootName.equalsIgnoreCase("listUpdateAt")
                                && rootReader.peek() != JsonToken.NULL) {
                            rootReader.skipValue();
                        } else if (rootName.equalsIgnoreCase("updateAt")
                                && rootReader.peek() != JsonToken.NULL) {
                            rootReader.skipValue();
                        } else if (rootName.equalsIgnoreCase("blackList")
                                && rootReader.peek() != JsonToken.NULL) {
                            // A blackList whose value is null fails the peek check and goes to the
                            // else branch, where nextNull consumes it and the list stays empty.
                            rootReader.beginArray();
                            while (rootReader.hasNext()) {
                                rootReader.beginObject();
                                mCloud = new ContactCloud();
                                while (rootReader.hasNext()) {
                                    String childName = rootReader.nextName();
                                    if (childName != null) {
                                        if (childName.equalsIgnoreCase("id")
                                                && rootReader.peek() != JsonToken.NULL) {
                                            rootReader.skipValue();
                                        } else if (childName.equalsIgnoreCase("userId") && rootReader.peek() != JsonToken.NULL) {
                                            // The userId of an entry is stored as the contact's
                                            // master phone, and blackId below is stored as its
                                            // account id.
                                            mCloud.setMasterPhone(rootReader.nextString());
                                        } else if (childName.equalsIgnoreCase("blackId")
                                                && rootReader.peek() != JsonToken.NULL) {
                                            mCloud.setAccountId(rootReader.nextString());
                                        } else if (childName.equalsIgnoreCase("pic")
                                                && rootReader.peek() != JsonToken.NULL) {
                                            mCloud.setPictrueUrl(rootReader.nextString());
                                        } else if (childName.equalsIgnoreCase("name")
                                                && rootReader.peek() != JsonToken.NULL) {
                                            mCloud.setUserName(rootReader.nextString());
                                        } else if (childName.equalsIgnoreCase("alias")
                                                && rootReader.peek() != JsonToken.NULL) {
                                            mCloud.setAlias(rootReader.nextString());
                                        } else if (childName.equalsIgnoreCase("gender")
                                                && rootReader.peek() != JsonToken.NULL) {
                                            // Gender defaults to -1 when the value is not an
                                            // integer. For example, "1" stores 1, while "male"
                                            // logs an error and stores -1.
                                            int gender = -1;
                                            try {
                                                gender = Integer.parseInt(rootReader.nextString());
                                            } catch (Exception e) {
                                                Logger2.error(TAG, "error when parse gender");
                                            }

                                            mCloud.setGender(gender);
                                        } else if (childName.equalsIgnoreCase("createAt")
                                                && rootReader.peek() != JsonToken.NULL) {
                                            long createAt;
                                            try {
                                                // nextString also returns the text of a JSON number,
                                                // so both 1234 and "1234" parse to 1234. A value
                                                // such as "abc" throws, the exception is logged, and
                                                // the current time is stored instead.
                                                createAt = Long.parseLong(rootReader.nextString());
                                            } catch (Exception e) {
                                                Logger2.exception(TAG, "exception when parse createAt", e);
                                                createAt = System.currentTimeMillis();
                                            }

                                            mCloud.setCreateTime(createAt);
                                        } else {
                                            // Unknown entry keys, and known keys whose value is
                                            // null, are skipped whatever their value shape. The
                                            // contact keeps the values of a new instance for those
                                            // fields.
                                            rootReader.skipValue();
                                        }
                                    }
                                }
                                rootReader.endObject();
                                // The contact is added only after its closing brace is read, so
                                // entries keep the order they have in blackList.
                                mResultClouds.add(mCloud);
                            }
                            rootReader.endArray();
                        } else {
                            // Unlisted top-level keys and null values are read with nextString or
                            // nextNull, so their values must be strings, numbers or null; an
                            // object or array there throws.
                            if (rootReader.peek() == JsonToken.NULL) {
                                rootReader.nextNull();
                            } else {
                                rootReader.nextString();
                            }
                        }
                    }
                }
                rootReader.endObject();
            } finally {
                if (rootReader != null) {
                    rootReader.close();
                }
            }

            // When the loop status is set, null is returned with nothing logged, even though
            // entries may already be in mResultClouds.
            if (super.getLoopStatus()) {
                return null;
            } else {
                return super.getDataList(json);
            }
        } else {
            // Null or empty input logs an error and falls through to return null.
            Logger2.error(TAG, "Get black list error!");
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
