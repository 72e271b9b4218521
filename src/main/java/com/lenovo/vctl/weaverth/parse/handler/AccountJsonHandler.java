/*
 * Parses the account JSON object returned by the server into one AccountInfo, reading the string
 * with a streaming JsonReader. getDataList copies each recognised non-null top-level member into
 * the model, keeps error_code and error_info in inherited fields, and walks the sips array only to
 * consume it. Each loop step, nested ones included, stores the result of isDead back into mCount
 * and goes on only while it is positive. The model is then added to mResultClouds and the
 * inherited getDataList gives the result, unless getLoopStatus reports true, in which case null is
 * returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.AppLogger;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountJsonHandler extends IJsonHandler<AccountInfo> {

    private static final String TAG = "AccountJsonHandler";

    /**
     * Shared by the top-level loop and both sips loops through isDead; set to zero at the start of
     * each parse.
     */
    private int mCount;

    public AccountJsonHandler(Context mContext, String mUrl) {
        super(mContext, mUrl);
    }

    @Override
    public List<AccountInfo> getDataList(String json) throws IOException {
        // Null or empty input is logged and returns null before any state is reset.
        if (null == json || json.equals("")) {
            AppLogger.e(TAG, "Get Account info error!");
            return null;
        }
        AppLogger.i(TAG, "Start parsing account setting from server...");

        mCount = 0;
        mResultClouds = new ArrayList<AccountInfo>();
        AccountInfo data = new AccountInfo();
        JsonReader reader = null;
        try {
            //Begin account
            reader = new JsonReader(new StringReader(json));

            reader.beginObject();

            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (null == name) {
                    continue;
                }

                // A null value under any known name fails every test and falls through to
                // skipValue, leaving that field at its default; error_code, error_info and userId
                // match ignoring case, the rest only exactly.
                if (name.equalsIgnoreCase("error_code")
                        && JsonToken.NULL != reader.peek()) {
                    mErrorCode = reader.nextString();
                    AppLogger.e(TAG, "Error code: " + mErrorCode);
                } else if (name.equalsIgnoreCase("error_info")
                        && JsonToken.NULL != reader.peek()) {
                    mErrorInfo = reader.nextString();
                    AppLogger.e(TAG, "Error info: " + mErrorInfo);
                } else if (name.equalsIgnoreCase("userId")
                        && JsonToken.NULL != reader.peek()) {
                    data.setUserId(reader.nextString());
                } else if ("passport".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setPassport(reader.nextString());
                } else if ("userName".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    // JSON keys do not always match setter names: userName fills the name, and
                    // further down isTempAccount goes to setIsLenovo and phoneAbility to
                    // setAudioMode, so search by key when changing a mapping.
                    data.setName(reader.nextString());
                } else if ("mobileNo".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setMobileNo(reader.nextString());
                } else if ("countryCode".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setCountryCode(reader.nextString());
                } else if ("webChatNo".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setWebChatNo(reader.nextString());
                } else if ("picUrl".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setPictrueUrl((reader.nextString()));
                } else if ("gender".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    // The int flags use nextInt, which also accepts a quoted number such as "1";
                    // non-integer text throws and ends the whole parse.
                    data.setGender(reader.nextInt());
                } else if ("isTV".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setIsTV(reader.nextInt());
                } else if ("shield".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setIsShield(reader.nextInt());
                } else if ("isBinded".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setIsBinded(reader.nextInt());
                } else if ("isTempAccount".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setIsLenovo(reader.nextInt());
                } else if ("isFirstLogin".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setIsFirstLogin(reader.nextInt());
                } else if ("phoneAbility".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    data.setAudioMode(reader.nextString());
                } else if ("sips".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    // SIP entries are read past without being stored
                    reader.beginArray();
                    // Each sips element must be an object, or beginObject throws; nothing from
                    // these objects is stored on the model.
                    while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                        reader.beginObject();
                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {

                            String address = reader.nextName();
                            if (null == address) {
                                continue;
                            }

                            // A non-null url value is read as a string; any other value, or a
                            // null url, is skipped.
                            if (address.equalsIgnoreCase("url")
                                    && JsonToken.NULL != reader.peek()) {
                                reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }
                    reader.endArray();

                } else {
                    // Unknown keys, and known keys whose value is null, are consumed here so the
                    // reader stays aligned on the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
            //End account
        } finally {
            if (null != reader) {
                // Runs on both success and failure, so the reader is closed even when a read
                // throws; the exception still propagates.
                reader.close();
            }
        }

        // On true, the model is discarded, an error is logged and null is returned; otherwise it
        // becomes the only entry of mResultClouds.
        if (getLoopStatus()) {
            AppLogger.e(TAG, "Dead loop!!!");
        } else {
            mResultClouds.add(data);
            return super.getDataList(json);
        }

        return null;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

}
