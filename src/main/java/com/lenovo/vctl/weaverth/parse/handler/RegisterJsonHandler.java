/*
 * Parses a registration reply into a one-element list holding a single string. token, lpsUtgt,
 * randomCode and success_info all overwrite the same local, so whichever of them appears last in
 * the object wins. error_code and error_info are logged and stored in the inherited fields. The
 * key loop is bounded by the base isDead counter, and getLoopStatus decides afterwards whether the
 * result is dropped in favour of null.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterJsonHandler extends IJsonHandler<String> {

    private static final String TAG = "RegisterJsonHandler";
	/**
	 * Counter fed back into isDead on each key; it is reset to 0 at the start of every parse so no
	 * count carries over from an earlier call.
	 */
	private int mCount;

    public RegisterJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<String> getDataList(String data) throws IOException {
		Logger2.debug(TAG, "Register user: begin to parse...");
        if (data != null && !data.equals("")) {
            this.mCount = 0;
            this.mResultClouds = new ArrayList<String>();
            JsonReader jsonReader = null;
            // Starts empty, so a reply with none of the four token keys still adds "" to the
            // result list.
            String token = "";
            try {
                jsonReader = new JsonReader(new StringReader(data));
                jsonReader.beginObject();
                // The loop continues only while isDead, given the previous count, returns a
                // positive value. That value is stored back into mCount for the next check.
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
                    } else if ("token".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        token = jsonReader.nextString();
                    } else if ("lpsUtgt".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        token = jsonReader.nextString();
                    } else if ("randomCode".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        token = jsonReader.nextString();
                    } else if ("success_info".equals(name)
                            && jsonReader.peek() != JsonToken.NULL) {
                        token = jsonReader.nextString();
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
            // An error_code in the reply does not stop the token from being added; only a set loop
            // status makes this method return null.
            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
                return null;
            } else {
                this.mResultClouds.add(token);
                return super.getDataList(data);
            }
        } else {
            Logger2.error(TAG, "Register userinfo error!");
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
