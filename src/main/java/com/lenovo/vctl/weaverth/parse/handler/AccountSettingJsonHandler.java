/*
 * Parses the account settings JSON object into one AccountSetting. user_id is copied directly,
 * error_code and error_info go into inherited fields, and each object of the setes array supplies
 * a type and value pair that saveParsedSetting routes to the matching setter. The top-level loop
 * passes the shared mCount through isDead, but the loops over setes and its objects only test
 * hasNext. The setting is added to mResultClouds inside the try, and the inherited getDataList
 * gives the result unless getLoopStatus reports true, in which case null is returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.AppLogger;
import com.lenovo.vctl.weaverth.model.AccountSetting;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountSettingJsonHandler extends IJsonHandler<AccountSetting> {

    private static final String TAG = "AccountSettingJsonHandler";

    private int mCount;

    public AccountSettingJsonHandler(Context mContext, String mUrl) {
        super(mContext, mUrl);
    }

    /**
     * Applies one type/value pair to setting; each of the three recognised constants selects one
     * setter, and any other type is ignored.
     */
    private void saveParsedSetting(int type, int value, AccountSetting setting) {
        switch (type) {
            case AccountSetting.SETTING_TYPE_SHIELD:
                setting.setIsShield(value);
                break;
            case AccountSetting.SETTING_TYPE_NOTIFICATION_SOUND:
                setting.setIsNotificationSoundOn(value);
                break;
            case AccountSetting.SETTING_TYPE_WATCHING_TV:
                setting.setIsWatchingTV(value);
                break;
            default:
                break;
        }
    }

    @Override
    public List<AccountSetting> getDataList(String jsonStr) throws IOException {
        // Null or empty input is logged and returns null before any state is reset.
        if (null == jsonStr || jsonStr.equals("")) {
            AppLogger.e(TAG, "Get Account Setting error!");
            return null;
        }
        AppLogger.i(TAG, "Start parsing account setting from server...");

        mCount = 0;
        mResultClouds = new ArrayList<AccountSetting>();
        JsonReader reader = null;
        try {
            AccountSetting settingData = new AccountSetting();
            //Begin setting
            reader = new JsonReader(new StringReader(jsonStr));

            reader.beginObject();

            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String name = reader.nextName();
                if (null == name) {
                    continue;
                }

                // Error fields are stored here without being logged; a null value under any known
                // name falls through to skipValue.
                if (name.equalsIgnoreCase("error_code")
                        && JsonToken.NULL != reader.peek()) {
                    mErrorCode = reader.nextString();
                } else if (name.equalsIgnoreCase("error_info")
                        && JsonToken.NULL != reader.peek()) {
                    mErrorInfo = reader.nextString();
                } else if (name.equalsIgnoreCase("user_id")
                        && JsonToken.NULL != reader.peek()) {
                    settingData.setUserId(reader.nextString());
                } else if (name.equalsIgnoreCase("setes")
                        && JsonToken.NULL != reader.peek()) {

                    reader.beginArray();
                    // These two loops do not call isDead, so mCount is not updated while setes is
                    // read.
                    while (reader.hasNext()) {
                        reader.beginObject();
                        // Both start at -1 for each element, so a known type with no value sets
                        // that flag to -1, and a pair without a type carries -1 into
                        // saveParsedSetting.
                        int type = -1;
                        int value = -1;
                        while (reader.hasNext()) {
                            String address = reader.nextName();
                            if (null == address) {
                                continue;
                            }

                            if (address.equalsIgnoreCase("type")
                                    && JsonToken.NULL != reader.peek()) {
                                // nextInt accepts a quoted number such as "2"; non-integer text
                                // throws and ends the parse.
                                type = reader.nextInt();
                            } else if (address.equalsIgnoreCase("value")
                                    && JsonToken.NULL != reader.peek()) {
                                value = reader.nextInt();
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        // Each pair is applied as soon as its object closes, so a later pair with
                        // the same type overwrites an earlier one.
                        saveParsedSetting(type, value, settingData);
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            // The setting is added only after the closing brace is read, so a read that throws
            // leaves mResultClouds as the new empty list.
            reader.endObject();
            //End setting

            mResultClouds.add(settingData);
        } finally {
            if (null != reader) {
                reader.close();
            }
        }

        // Returns null when getLoopStatus reports true, even though mResultClouds already holds
        // the parsed setting.
        if (getLoopStatus()) {
            return null;
        } else {
            AppLogger.i(TAG, "Finish parsing account setting from server...");
            return super.getDataList(jsonStr);
        }

    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

}
