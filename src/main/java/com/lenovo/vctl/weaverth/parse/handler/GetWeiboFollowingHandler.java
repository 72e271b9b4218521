/*
 * Parses a reply listing followed accounts into ContactCloud entries, gated by a counter that the
 * base class's isDead refreshes on every loop test. getDataList reads error_code into mErrorCode,
 * passes total to setTotalcount, and walks the followinglist array. It builds one ContactCloud per
 * element and adds it to the inherited mResultClouds when its userId key is read. Closing tokens
 * are consumed only while the counter is positive. The base class's getDataList result is returned
 * only when getLoopStatus reports false; otherwise null comes back. getUrl and getParams return
 * the inherited mUrl and mParams.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetWeiboFollowingHandler extends IJsonHandler<ContactCloud> {

    private String TAG = "GetWeiboFollowingHandler";
    private String failure = "get weibo folowing users failed";
    private String success = "get weibo folowing users completed.";
    /**
     * Shared by every loop in getDataList: each loop test stores isDead's result here, and the
     * later endObject and endArray guards read it.
     */
    private int mCount = 0;


    public GetWeiboFollowingHandler(Context context, String data) {
        super(context, data);
    }

    @SuppressWarnings("resource")
	@Override
    public List<ContactCloud> getDataList(String content) throws IOException {
        if (content != null && !"".equals(content)) {
            // Each call starts the counter at 0, whatever value an earlier call left in the field.
            mCount = 0;
            mResultClouds = new ArrayList<ContactCloud>();
            ContactCloud contactCloud = new ContactCloud();
            JsonReader reader = null;
            String name = null;
            try {
            	reader = new JsonReader(new StringReader(content));
                reader.beginObject();
                // Every loop re-checks isDead, and stops as soon as the value it returns is not
                // positive. Stopping early leaves unread tokens, so the endObject and endArray
                // calls that follow are then skipped.
                while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                    name = reader.nextName();
                    if (name == null) {
                        continue;
                    }
                    if ("error_code".equals(name) && reader.peek()
                            != JsonToken.NULL) {
                        mErrorCode = reader.nextString();
                        Logger2.e(TAG, "Error code: " + mErrorCode);
                    } else if ("error_code".equals(name) && reader.peek()
                            != JsonToken.NULL) {
                        mErrorCode = reader.nextString();
                        Logger2.e(TAG, "Error code: " + mErrorCode);
                    } else if ("total".equals(name) && reader.peek()
                            != JsonToken.NULL) {
                        // total is read with nextString, which also accepts a JSON number, so both
                        // 12 and "12" reach getIntValue as text, with 0 as the fallback.
                        super.setTotalcount(super.getIntValue(reader.nextString(), 0));
                    } else if ("followinglist".equals(name) && reader.peek()
                            != JsonToken.NULL) {
                        reader.beginArray();
                        while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                            ContactCloud cc = new ContactCloud();
                            cc.setContactType(2);
                            reader.beginObject();
                            while (reader.hasNext() && ((mCount = super.isDead(mCount)) > 0)) {
                                name = reader.nextName();
                                // The entry is added when userId is read, not when its object
                                // closes. Fields set after it still appear because the list holds
                                // the same object, but an element without userId is never added.
                                if ("userId".equals(name)) {

                                    cc.setAccountId(reader.nextString());
                                    mResultClouds.add(cc);
                                } else if ("mobileNo".equals(name) && reader
                                        .peek() != JsonToken.NULL) {
                                    cc.setPhoneNum(reader.nextString());
                                } else if ("picUrl".equals(name)
                                        && reader.peek() != JsonToken.NULL) {
                                    cc.setPictrueUrl(reader.nextString());
                                } else if ("age".equals(name) && reader.peek()
                                        != JsonToken.NULL) {
                                    // age and gender are read as text and passed to getIntValue
                                    // with -1 as the fallback.
                                    cc.setAge(super.getIntValue(reader.nextString(), -1));
                                } else if ("realName".equals(name) && reader.peek()
                                        != JsonToken.NULL) {
                                    cc.setUserName(reader.nextString());
                                } else if ("gender".equals(name) && reader.peek()
                                        != JsonToken.NULL) {
                                    cc.setGender(super.getIntValue(reader.nextString(), -1));
                                } else if ("sign".equals(name) && reader.peek()
                                        != JsonToken.NULL) {
                                    cc.setSign(reader.nextString());
                                } else if ("weiboname".equals(name)
                                        && reader.peek() != JsonToken.NULL) {
                                    cc.setWeiboName(reader.nextString());
                                } else {
                                    // Unknown keys, and known keys holding null, are skipped
                                    // whole.
                                    reader.skipValue();
                                }
                            }
                            // When the inner loop stopped because the counter ran out, the object
                            // may still have unread members. Calling endObject there would throw,
                            // which is why the call is guarded.
                            if (mCount > 0) {
                                reader.endObject();
                            }
                        }
                        if (mCount > 0) {
                            reader.endArray();
                        }
                    } else {
                        reader.skipValue();
                    }
                }
                if (mCount > 0) {
                    reader.endObject();
                }
            } finally {
                // The reader is closed on every path, including the early stop and any exception.
                if (reader != null) {
                    reader.close();
                }
            }
            // When getLoopStatus is true, the method falls through and returns null even though
            // mResultClouds may already hold entries.
            if (!super.getLoopStatus()) {
                return super.getDataList(content);
            }
        } else {
            // Null or empty content logs the failure text and returns null.
            Logger2.d(TAG, failure);
            return null;
        }
        return null;
    }

    @Override
    public String getUrl() {
        // Returns the inherited mUrl unchanged.
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // Returns the inherited mParams unchanged.
        return mParams;
    }

}
