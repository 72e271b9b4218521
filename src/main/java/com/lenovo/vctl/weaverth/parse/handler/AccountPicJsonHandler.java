/*
 * Parses an account's picture list from a JSON object into AccountPicCloud entries, one per
 * element of the pic or picList array. The outer object's accountId or userId and its status go
 * into a holder cloud that is never returned itself. As each picture object closes, its entry
 * copies the holder's account id and status and is appended to mResultClouds. error_code and
 * error_info go into inherited fields, with an error_code of "0" cleared to null. Every loop step
 * passes the shared mCount through isDead, and the inherited getDataList produces the result
 * unless getLoopStatus reports true, in which case null is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.AppLogger;
import com.lenovo.vctl.weaverth.model.AccountPicCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountPicJsonHandler extends IJsonHandler<AccountPicCloud> {

    private static final String TAG = "AccountPicJsonHandler";

    private int mCount;
    /**
     * Holds the picture entry being filled; after a parse it still refers to the last entry
     * appended.
     */
    private AccountPicCloud mCloud;
    /**
     * Value kept by setFileParams and handed back by getFileParams; getDataList does not read it.
     */
    private Object mFileParams;

    public AccountPicJsonHandler(Context mContext, String mUrl, UpdateVersion updateVersion) {
        super(mContext, mUrl);
        // A null updateVersion skips the call and leaves the inherited update version as the
        // superclass set it.
        if (null != updateVersion) {
            super.setUpdateVersion(updateVersion);
        }
    }

    @Override
    public List<AccountPicCloud> getDataList(String json) throws IOException {
        if (null == json || json.equals("")) {
            AppLogger.e(TAG, "Get Account pic error!");
            return null;
        }

        mCount = 0;
        mResultClouds = new ArrayList<AccountPicCloud>();
        AccountPicCloud cloud = new AccountPicCloud();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(json));

            reader.beginObject();

            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (null == name) {
                    continue;
                }

                if (name.equalsIgnoreCase("error_code")
                        && JsonToken.NULL != reader.peek()) {
                    mErrorCode = reader.nextString();
                    // An error_code of "0", even with spaces as in " 0 ", counts as no error and
                    // is cleared to null, while "1001" is kept; the log line below still runs and
                    // prints null in the cleared case.
                    if (mErrorCode != null && mErrorCode.trim().equals("0")) {
                        mErrorCode = null;
                    }

                    AppLogger.e(TAG, "Error code: " + mErrorCode);
                } else if (name.equalsIgnoreCase("error_info")
                        && JsonToken.NULL != reader.peek()) {
                    mErrorInfo = reader.nextString();
                    AppLogger.e(TAG, "Error info: " + mErrorInfo);
                } else if (name.equalsIgnoreCase("status")
                        && JsonToken.NULL != reader.peek()) {
                    cloud.setStatus(reader.nextString());
                } else if (("accountId".equals(name)
                        || "userId".equals(name))
                        && JsonToken.NULL != reader.peek()) {
                    // accountId and userId fill the same field, so when both appear, the later one
                    // wins.
                    cloud.setAccountId(reader.nextString());
                } else if ("listUpdateAt".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    // listUpdateAt and updateAt values are read and thrown away so the reader
                    // moves past them.
                    reader.nextString();
                } else if ("updateAt".equals(name)
                        && JsonToken.NULL != reader.peek()) {
                    reader.nextString();
                } else if (("pic".equals(name)
                        || "picList".equals(name))
                        && JsonToken.NULL != reader.peek()) {

                    // pic and picList are handled alike; each element must be an object, otherwise
                    // beginObject throws.
                    reader.beginArray();
                    while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                        reader.beginObject();
                        mCloud = new AccountPicCloud();
                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {

                            String address = reader.nextName();
                            if (null == address) {
                                continue;
                            }

                            if (address.equalsIgnoreCase("id")
                                    && JsonToken.NULL != reader.peek()) {
                                mCloud.setPicId(reader.nextString());
                            } else if (address.equalsIgnoreCase("url")
                                    && JsonToken.NULL != reader.peek()) {
                                mCloud.setPicUrl(reader.nextString());
                            } else if ("index".equals(address)
                                    && JsonToken.NULL != reader.peek()) {
                                mCloud.setIndex(reader.nextString());
                            } else if ("createTime".equals(address)
                                    && JsonToken.NULL != reader.peek()) {
                                mCloud.setCreateAt(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();

                        // Account id and status are copied from the holder as each entry closes,
                        // so entries get them only if those members come before the array; with
                        // {"pic":[...],"status":"1"} the entries do not receive that status.
                        mCloud.setAccountId(cloud.getAccountId());
                        mCloud.setStatus(cloud.getStatus());
                        mResultClouds.add(mCloud);
                    }
                    reader.endArray();

                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            if (null != reader) {
                reader.close();
            }
        }

        if (getLoopStatus()) {
            AppLogger.e(TAG, "Dead loop!!!");
        } else {
            // The holder cloud is not added, so mResultClouds holds only picture entries, and a
            // response with no pic or picList array hands on an empty list.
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

    public Object getFileParams() {
        return mFileParams;
    }

    public void setFileParams(Object params) {
        mFileParams = params;
    }

}
