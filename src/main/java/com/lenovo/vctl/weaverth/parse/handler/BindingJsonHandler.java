/*
 * Parses the server's binding answer into one AccountInfo holding userId, mobileNo and the
 * isBinded flag, and stores and logs error_code and error_info along the way. The top-level keys
 * are read with a Gson JsonReader, and each pass of the loop goes through the inherited isDead
 * counter check. The account is added to mResultClouds only after the loop status check passes.
 * The list then goes out through the superclass getDataList, and a stopped parse returns null with
 * the list left empty.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the binding result returned by the server.
 */
public class BindingJsonHandler extends IJsonHandler<AccountInfo> {

    private static final String TAG = "BindingJsonHandler";

    /**
     * Step counter for isDead. It is reset to zero at the start of each call.
     */
    private int mCount;

    public BindingJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<AccountInfo> getDataList(String json) throws IOException {
        Logger2.info(TAG, "Start parsing binding result from server...");
        if (json != null && !json.equals("")) {
            mCount = 0;
            mResultClouds = new ArrayList<>();
            // Created before parsing, so the result holds exactly one AccountInfo even when the
            // server sent none of its keys. Its fields then keep the values of a new instance.
            AccountInfo tvAccount = new AccountInfo();
            JsonReader rootReader = null;
            try {
                rootReader = new JsonReader(new StringReader(json));
                rootReader.beginObject();

                while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                    String rootName = rootReader.nextName();
                    if (rootName != null) {
                        // error_code, error_info and userId are matched ignoring case, so
                        // "ERROR_CODE" or "UserID" also match. mobileNo and isBinded must match
                        // exactly.
                        if (rootName.equalsIgnoreCase("error_code")
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorCode = rootReader.nextString();
                            Logger2.error(TAG, "Error code: " + mErrorCode);
                        } else if (rootName.equalsIgnoreCase("error_info")
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorInfo = rootReader.nextString();
                            Logger2.error(TAG, "Error info: " + mErrorInfo);
                        } else if (rootName.equalsIgnoreCase("userId")
                                && rootReader.peek() != JsonToken.NULL) {
                            tvAccount.setUserId(rootReader.nextString());
                        } else if ("mobileNo".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            tvAccount.setMobileNo(rootReader.nextString());
                        } else if ("isBinded".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            // isBinded is read with nextInt, so it must be an integer, either as a
                            // JSON number or as a numeric string. Any other value makes nextInt
                            // throw and the whole parse fails.
                            tvAccount.setIsBinded(rootReader.nextInt());
                        } else {
                            // Unknown keys, and known keys whose value is null, are consumed here
                            // whatever shape their value has.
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

            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
                return null;
            } else {
                // The account is added only on this path, so a stopped parse adds nothing to
                // mResultClouds.
                mResultClouds.add(tvAccount);
                Logger2.info(TAG, "Finish parsing binding result from server...");
                return super.getDataList(json);
            }
        } else {
            // Null or empty input logs an error and falls through to return null.
            Logger2.error(TAG, "Get binding information error!");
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
