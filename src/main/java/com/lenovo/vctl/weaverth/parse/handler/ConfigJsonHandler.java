package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.model.ConfigCloud;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the config answer: {"config": {"KEY": {"value": "...", "version": "..."}, ...}} plus the
 * usual error_code / error_info, the same shape as the default config asset.
 */
public class ConfigJsonHandler extends IJsonHandler<ConfigCloud> {

    public ConfigJsonHandler(Context context, String token) {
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
    public List<ConfigCloud> getDataList(String data) throws IOException {
        if (data == null || data.isEmpty()) {
            return null;
        }
        int count = 0;
        mResultClouds = new ArrayList<ConfigCloud>();
        JsonReader reader = new JsonReader(new StringReader(data));
        try {
            reader.beginObject();
            while (reader.hasNext() && (count = isDead(count)) > 0) {
                String name = reader.nextName();
                // A key is taken only when its value is not null; a null falls to the else branch
                // and is skipped.
                if ("error_code".equalsIgnoreCase(name) && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                } else if ("error_info".equalsIgnoreCase(name) && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                } else if ("config".equals(name) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    // Each config entry counts against isDead, but the inner value/version loop
                    // does not.
                    while (reader.hasNext() && (count = isDead(count)) > 0) {
                        String key = reader.nextName();
                        // An entry whose value or version is missing or null gets "" for it, never
                        // null.
                        String value = "";
                        String version = "";
                        // Each entry must be an object; any other value makes beginObject throw,
                        // and the IOException propagates.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String element = reader.nextName();
                            if ("value".equalsIgnoreCase(element) && reader.peek() != JsonToken.NULL) {
                                value = reader.nextString();
                            } else if ("version".equalsIgnoreCase(element) && reader.peek() != JsonToken.NULL) {
                                version = reader.nextString();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        mResultClouds.add(new ConfigCloud(key, value, version));
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            reader.close();
        }
        // When getLoopStatus reports true, entries already read are discarded and null returned.
        if (getLoopStatus()) {
            return null;
        }
        return super.getDataList(data);
    }
}
