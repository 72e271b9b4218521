package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.model.AccountInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answer of the "send check code" call: the account (userId, mobileNo) the code was sent for.
 */
public class CheckCodeJsonHandler extends IJsonHandler<AccountInfo> {

    public CheckCodeJsonHandler(Context context, String token) {
        super(context, token);
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<AccountInfo> getDataList(String json) throws IOException {
        if (json == null || json.isEmpty()) {
            return null;
        }
        int count = 0;
        mResultClouds = new ArrayList<AccountInfo>();
        AccountInfo account = new AccountInfo();
        JsonReader reader = new JsonReader(new StringReader(json));
        try {
            reader.beginObject();
            // The loop also ends once isDead returns 0 or less; in that case getLoopStatus below
            // drops the result.
            while (reader.hasNext() && (count = isDead(count)) > 0) {
                String name = reader.nextName();
                // A null value is skipped first, so nextString never meets a JSON null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else if ("error_code".equalsIgnoreCase(name)) {
                    mErrorCode = reader.nextString();
                } else if ("error_info".equalsIgnoreCase(name)) {
                    mErrorInfo = reader.nextString();
                } else if ("userId".equals(name)) {
                    account.setUserId(reader.nextString());
                } else if ("mobileNo".equals(name)) {
                    account.setMobileNo(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            reader.close();
        }
        if (getLoopStatus()) {
            return null;
        }
        // The account is added only when no error_code came, so an error answer leaves the list
        // empty.
        if (mErrorCode == null) {
            mResultClouds.add(account);
        }
        return super.getDataList(json);
    }
}
