/*
 * Parses a password-reset reply into a one-element list holding an AccountInfo. randomCode goes to
 * setBackup and token goes to setToken, both matched case-sensitively. error_code and error_info,
 * matched ignoring case, are logged and stored in the inherited fields, while success_info is read
 * and dropped. The constructor hands a null URL to the base class, and the result comes from the
 * base getDataList unless the loop status is set.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResetPasswordJsonHandler extends IJsonHandler<AccountInfo> {
    private static final String TAG = "ResetPasswordJsonHandler";
    /**
     * Counter fed to isDead on each key; reset to 0 at the start of every parse.
     */
    private int mCount;

    public ResetPasswordJsonHandler(Context context) {
        super(context, null);
    }

    @Override
    public List<AccountInfo> getDataList(String data) throws IOException {
        if (data != null && !data.equals("")) {
            this.mCount = 0;
            this.mResultClouds = new ArrayList<AccountInfo>();
            // Created before parsing, so the result still holds an AccountInfo with unset fields
            // when the reply carries neither token nor randomCode.
            AccountInfo accountInfo = new AccountInfo();
            JsonReader jsonReader = null;
            try {
                jsonReader = new JsonReader(new StringReader(data));

                jsonReader.beginObject();
                // The loop continues only while isDead, given the previous count, returns a
                // positive value, which is stored back for the next check.
                while (jsonReader.hasNext() && (this.mCount = super.isDead(this.mCount)) > 0) {
                    String name = jsonReader.nextName();
                    if (name == null) {
                        continue;
                    }
                    if ("error_code".equalsIgnoreCase(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        this.mErrorCode = jsonReader.nextString();
                        Logger2.error(TAG, "Error code: " + mErrorCode);
                    } else if ("error_info".equalsIgnoreCase(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        this.mErrorInfo = jsonReader.nextString();
                        Logger2.error(TAG, "Error info: " + mErrorInfo);
                    } else if ("success_info".equalsIgnoreCase(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        // The value is consumed even though it is unused, which keeps the reader
                        // positioned on the next name.
                        jsonReader.nextString();
                    } else if ("randomCode".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        accountInfo.setBackup(jsonReader.nextString());
                    } else if ("token".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        accountInfo.setToken(jsonReader.nextString());
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            } finally {
                if (jsonReader != null) {
                    jsonReader.close();
                }
            }
            // The entry is added before the loop check, but a set loop status still returns null
            // rather than this list.
            this.mResultClouds.add(accountInfo);
            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
                return null;
            } else {
                return super.getDataList(data);
            }
        } else {
            Logger2.error(TAG, "invalid json from server!");
            return null;
        }
    }

    @Override
    public Map<String, Object> getParams() {
        return super.mParams;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }
}
