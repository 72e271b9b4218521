/*
 * Parses one flat JSON object describing an online notice into a single SipNotification.
 * getDataList resets its per-call state: mCount, the inherited mResultClouds and the mCloud being
 * filled. It then walks the top-level names with Gson's streaming JsonReader, copies recognised
 * string values into mCloud, and records error_code/error_info in the inherited error fields. The
 * filled notice is appended to mResultClouds, and unless getLoopStatus reports a loop, the base
 * class getDataList supplies the result. getParams and getUrl return the inherited mParams and
 * mUrl.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.SipNotification;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OnlineNoticeJsonHandler extends IJsonHandler<SipNotification>{
    private static final String TAG = "OnlineNoticeJsonHandler";
    /**
     * Notice filled by the current getDataList call; it is replaced with a fresh SipNotification
     * at the start of each parse, so values never carry over between calls.
     */
    private SipNotification mCloud;

    /**
     * Step counter passed through isDead on every loop pass; reset to zero for each parse.
     */
    private int mCount;

    public OnlineNoticeJsonHandler(String number){
        super();
    }
    
    @Override
    public List<SipNotification> getDataList(String jsonData) throws IOException {

        // Null or empty input returns null before any state is reset, so the fields still hold
        // whatever the previous call left.
        if (jsonData == null || jsonData.equals("")) {
            Logger2.e(TAG, "Get online notices error!");
            return null;
        }

        mCount = 0;
        mResultClouds = new ArrayList<SipNotification>();
        mCloud = new SipNotification("");

        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(jsonData));
            reader.beginObject();
            // Each pass stores isDead's result back into mCount, and the loop continues only while
            // that result is positive.
            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (name == null) {
                    continue;
                }
                // Every branch also requires a non-null value; a JSON null falls through to the
                // final skipValue, which consumes it so the reader stays on the next name. Error
                // names match case-insensitively, while the notice fields need exact case.
                if (name.equalsIgnoreCase("error_code")
                        && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.e(TAG, "Error code: " + mErrorCode);
                } else if (name.equalsIgnoreCase("error_info")
                        && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.e(TAG, "Error info: " + mErrorInfo);
                } else if ("noticeType".equals(name) && reader.peek() != JsonToken.NULL) {
                    Log.w("testzc", "OnlineNoticeJsonHandler noticeType");
                    String type = reader.nextString();
                    mCloud.setType(type);
                    Log.w("testzc", "OnlineNoticeJsonHandler noticeType :"+type);
                }else if ("senderMobile".equals(name) && reader.peek() != JsonToken.NULL) {
                    String mobile = reader.nextString();
                    mCloud.setSrcPhoneNumber(mobile);
                } else if ("senderId".equals(name) && reader.peek() != JsonToken.NULL) {
                    String uid = reader.nextString();
                    mCloud.setSrcUserId(uid);
                } else if ("senderName".equals(name) && reader.peek() != JsonToken.NULL) {
                    String newName = reader.nextString();
                    mCloud.setSrcUserName(newName);
                } else if ("receiverMobile".equals(name) && reader.peek() != JsonToken.NULL) {
                    String mobile = reader.nextString();
                    mCloud.setDestPhoneNumber(mobile);
                } else if ("receiverId".equals(name) && reader.peek() != JsonToken.NULL) {
                    String uid = reader.nextString();
                    mCloud.setDestUserId(uid);
                } else if ("extraInfo".equals(name) && reader.peek() != JsonToken.NULL) {
                    // extraInfo may hold any JSON value, so it is skipped whole rather than read
                    // as a string.
                    reader.skipValue();
                } else if ("createAt".equals(name) && reader.peek() != JsonToken.NULL) {
                    String date = reader.nextString();
                    mCloud.setCreateTime(date);
                } else if ("friendMobile".equals(name) && reader.peek() != JsonToken.NULL) {
                    String date = reader.nextString();
                    mCloud.setSrcUserName(date);
                } else if ("readAll".equals(name) && reader.peek() != JsonToken.NULL) {
                    String date = reader.nextString();
                    mCloud.setSrcUserName(date);
                }else if ("ring".equals(name) && reader.peek() != JsonToken.NULL) {
                    // The ring value is consumed and logged but not stored in the notice.
                    Log.w("testzc", "OnlineNoticeJsonHandler ring");
                    String temp = reader.nextString();
                    Log.w("testzc", "temp:"+temp);
                } 
                else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            // Closing in finally releases the reader even when a malformed token makes nextString
            // or endObject throw.
            if (reader != null) {
                reader.close();
            }
        }

        // Exactly one notice is added per parse, even when the object held only error fields or no
        // recognised names at all.
        mResultClouds.add(mCloud);
        // A positive loop status discards the parsed notice and returns null.
        if (getLoopStatus()) {
            Logger2.e(TAG, "Dead loop!!!");
            return null;
        }

        // The final list comes from the base class, which also receives the raw JSON.
        return super.getDataList(jsonData);
    }

    @Override
    public Map<String, Object> getParams(){
        return this.mParams;
    }
    
    @Override
    public String getUrl(){
        return this.mUrl;
    }
}
