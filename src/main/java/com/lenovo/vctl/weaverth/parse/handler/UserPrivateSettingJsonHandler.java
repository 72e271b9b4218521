/*
 * Parses a user privacy-setting response, a single flat JSON object, into one UserSettings holding
 * status, user id, contact id and a type/value pair. It also sets the inherited error fields. Keys
 * are read with a streaming reader whose loop runs through the base isDead counter. Afterwards the
 * base getLoopStatus decides whether the base getDataList result or null is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.UserSettings;
import com.lenovo.vctl.weaverth.model.UserSettings.TYPE;
import com.lenovo.vctl.weaverth.model.UserSettings.VALUE;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserPrivateSettingJsonHandler extends IJsonHandler<UserSettings> {
    private static final String TAG = "UserPrivateSettingJsonHandler";
    private int mCount;

    public UserPrivateSettingJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<UserSettings> getDataList(String inputStream) throws IOException {
        List<UserSettings> list = null;
        if (inputStream!=null && !inputStream.equals("")) {            
            mCount = 0;
            // One UserSettings is added for each non-empty input that parses without an exception,
            // even when the response holds only an error.
            mResultClouds = new ArrayList<UserSettings>(1);
            UserSettings userSetting = new UserSettings();
            JsonReader input = null;
            try {
                input = new JsonReader(new StringReader(inputStream));
                input.beginObject();
                while (input.hasNext() && (mCount = super.isDead(mCount))>0) {
                    String tag = input.nextName();
                    // status is matched case-insensitively, but userId, friendId and the two
                    // setting keys must match case exactly. A JSON null value on any known key
                    // falls through to skipValue.
                    if (tag != null) {
                        if (tag.equalsIgnoreCase("error_code") && input.peek() != JsonToken.NULL) {
                            mErrorCode = input.nextString();
                            Logger2.error(TAG, "Error code: " +mErrorCode);
                        } else if (tag.equalsIgnoreCase("error_info") && input.peek() != JsonToken.NULL) {
                            mErrorInfo = input.nextString();
                            Logger2.error(TAG, "Error info: " +mErrorInfo);
                        } else if (tag.equalsIgnoreCase("status") && input.peek() != JsonToken.NULL) {
                            userSetting.setStatus(input.nextString());
                        } else if ("userId".equals(tag) && input.peek() != JsonToken.NULL) {
                            userSetting.setUserId(input.nextString());
                        } else if ("friendId".equals(tag) && input.peek() != JsonToken.NULL) {
                            userSetting.setContactStrangerId(input.nextString());
                        } else if ("addFriendVerify".equals(tag) && input.peek() != JsonToken.NULL) {
                            // Both setting keys write the same type and value fields, so when both
                            // appear the later one wins. For example, addFriendVerify true
                            // followed by notNoticeInNight false leaves TYPE.DO_NOT_DISTURB_NIGHT
                            // with VALUE.IGNORE_DO_NOT_DISTURB_NIGHT.
                            userSetting.setType(TYPE.ADDING_CONTACT);
                            // Gson's nextBoolean requires a JSON boolean, so a quoted "true"
                            // throws IllegalStateException and aborts parsing.
                            if (input.nextBoolean()) {
                                userSetting.setValue(VALUE.NEED_VERIFY);
                            } else {
                                userSetting.setValue(VALUE.NO_VERIFY);
                            }
                        } else if ("notNoticeInNight".equals(tag) && input.peek() != JsonToken.NULL) {
                            userSetting.setType(TYPE.DO_NOT_DISTURB_NIGHT);
                            if (input.nextBoolean()) {
                                userSetting.setValue(VALUE.DO_NOT_DISTURB_NIGHT);
                            } else {
                                userSetting.setValue(VALUE.IGNORE_DO_NOT_DISTURB_NIGHT);
                            }
                        } else {
                            input.skipValue();
                        }
                    }
                }
                input.endObject();
            }
            finally {
                // Closing in finally releases the reader even when malformed input throws an
                // IOException, which still propagates to the caller.
                if (input!=null) {
                    input.close();
                }
            }
            mResultClouds.add(userSetting);
            // When the base class reports a loop status, the error is logged and null is returned,
            // although mResultClouds keeps the parsed setting.
            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
            } else {
                list = super.getDataList(inputStream);
            }
        } else {
            // Null or empty input also yields null, with mResultClouds and the error fields left
            // as they were from any earlier call.
            Logger2.error(TAG, "user private setting handler error!");
        }
        return list;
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
