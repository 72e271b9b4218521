/*
 * Reads one JSON object carrying a promotional message, with titles, text, a link, a status and a
 * delay in days, into a single PromotionMessage. getDataList resets mCount, the inherited
 * mResultClouds and mCloud on each call. It copies the recognised fields, storing
 * error_code/error_info in the inherited fields. It then appends the message and returns null if
 * getLoopStatus reports a loop, or otherwise the base class result. getParams and getUrl return
 * the inherited mParams and mUrl.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.PromotionMessage;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PromotionMsgJsonHandler extends IJsonHandler<PromotionMessage> {

    private static final String TAG = "PromotionMsgJsonHandler";

    private int mCount;

    /**
     * Message filled by the current parse; recreated at the start of every getDataList call.
     */
    private PromotionMessage mCloud;

    public PromotionMsgJsonHandler(Context context) {
        // No JSON string is passed to the base constructor; the data arrives later through
        // getDataList.
        super(context, null);
    }

    @Override
    public List<PromotionMessage> getDataList(String jsonData) throws IOException {

        // Null or empty input returns null before the counter, list or message are reset.
        if (jsonData == null || jsonData.equals("")) {
            Logger2.e(TAG, "Get splash screen data error!");
            return null;
        }

        mCount = 0;
        mResultClouds = new ArrayList<PromotionMessage>();
        mCloud = new PromotionMessage();

        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(jsonData));
            reader.beginObject();
            // Each pass stores isDead's result back into mCount and continues only while it is
            // positive.
            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (name == null) {
                    continue;
                }
                if (name.equalsIgnoreCase("error_code")
                        && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.e(TAG, "Error code: " + mErrorCode);
                } else if (name.equalsIgnoreCase("error_info")
                        && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.e(TAG, "Error info: " + mErrorInfo);
                } else if ("mainTitle".equals(name) && reader.peek() != JsonToken.NULL) {
                    String title = reader.nextString();
                    mCloud.setTitle(title);
                } else if ("title".equals(name) && reader.peek() != JsonToken.NULL) {
                    String subtitle = reader.nextString();
                    mCloud.setSubTitle(subtitle);
                } else if ("content".equals(name) && reader.peek() != JsonToken.NULL) {
                    String content = reader.nextString();
                    mCloud.setContent(content);
                } else if ("url".equals(name) && reader.peek() != JsonToken.NULL) {
                    String url = reader.nextString();
                    mCloud.setUrl(url);
                } else if ("urlTitle".equals(name) && reader.peek() != JsonToken.NULL) {
                    String buttonName = reader.nextString();
                    mCloud.setUrlTitle(buttonName);
                } else if ("status".equals(name) && reader.peek() != JsonToken.NULL) {
                    String status = reader.nextString();
                    mCloud.setStatus(status);
                } else if ("delay".equals(name) && reader.peek() != JsonToken.NULL) {
                    // Delay falls back to 0 when the value is not an integer string, so "7" gives
                    // 7 while "7.5" or "abc" gives 0. nextString consumes the value before
                    // parseInt runs, so a failed parse still leaves the reader on the next name.
                    int delay = 0;
                    try{
                        delay = Integer.parseInt(reader.nextString());
                    }catch(Exception ex){
                        Logger.d(TAG, "exception when parsing delay days.");
                    }
                    mCloud.setDelayDays(delay);
                } else {
                    // Unknown names and null values for known names are both consumed here.
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        // Exactly one message is added per parse, even when only error fields were present.
        mResultClouds.add(mCloud);
        // A positive loop status discards the message and returns null.
        if (getLoopStatus()) {
            Logger2.e(TAG, "Dead loop!!!");
            return null;
        }
        // The returned list comes from the base class after mResultClouds has been filled.
        return super.getDataList(jsonData);
    }

    /**
     * @return the mParams
     */
    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * @return the mUrl
     */
    @Override
    public String getUrl() {
        return mUrl;
    }
}
