/*
 * Parses the history-list response into HistoryInfo entries, picking up the error fields, the
 * total, a per-contact unread map and the server time while it streams through the top-level
 * object. Once the whole body is read, the unread counts and server time are folded into the
 * collected entries. The base getDataList then applies its error-code handling and returns the
 * shared result list. Every loop step goes through the inherited isDead counter, so a single parse
 * reads at most MAX_COUNT names and elements across all nesting levels; if that limit trips, the
 * entries are never merged or returned.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.HistoryInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryListJsonHandler extends IJsonHandler<HistoryInfo> {

    public static final String TAG = "HistoryListJsonHandler";
    /**
     * Running step count for the current parse, fed back through isDead at every loop test;
     * getDataList resets it to 0 before each parse.
     */
    private int mCount;

    public HistoryListJsonHandler(Context context, String token) {
        super(context, token);
    }

    /**
     * Looks up each entry's contact id (the friendId field) in the unread map and stores the
     * parsed count; entries with no id or no matching key keep their current value. For example,
     * map {"42":"3"} and an entry with contact id "42" gives that entry an unread count of 3,
     * while a value of "x" gives 0 through stringToInt.
     */
    private void mergeUnReadNum(Map<String, String> unReadnumMap) {
        if (unReadnumMap != null && !unReadnumMap.isEmpty() && null != mResultClouds) {
            for (HistoryInfo historyInfo : mResultClouds) {
                if (historyInfo != null && historyInfo.getContactId() != null) {
                    String unReadnum = unReadnumMap.get(historyInfo.getContactId());
                    if (null != unReadnum) {
                        historyInfo.setUnReadNum(stringToInt(unReadnum));
                    }
                }
            }
        }
    }

    /**
     * Gives every entry that has a contact id the same time: the response's serverTime, or 0 when
     * it was absent or null. mResultClouds is created in getDataList before this runs, so the loop
     * never meets a null list.
     */
    private void mergeUpdateTime(long time) {
        for (HistoryInfo historyInfo : mResultClouds) {
            if (historyInfo != null && historyInfo.getContactId() != null) {
                historyInfo.setLastUpdateTime(time);
            }
        }
    }


    /**
     * Converts a count from the unread map and falls back to 0 for null, empty or unparseable
     * text, so one bad value cannot abort the merge. For example, "7" gives 7 and "7a" gives 0.
     */
    private int stringToInt(String str) {
        int num = 0;
        if (str != null && !str.isEmpty()) {
            try {
                num = Integer.parseInt(str);
            } catch (NumberFormatException e) {
            } catch (RuntimeException e) {
            }
        }
        return num;
    }

    @Override
    public List<HistoryInfo> getDataList(String jsonString) throws IOException {
        // Stays null for empty input, and also stays null when the loop guard trips.
        List<HistoryInfo> histroyArrayList = null;
        if (jsonString == null || jsonString.equals("")) {
            Logger2.error(TAG, "Get history list error!");
            return histroyArrayList;
        }
        // Each call starts a fresh count and a fresh result list, so an instance holds only the
        // latest parse.
        mCount = 0;
        mResultClouds = new ArrayList<HistoryInfo>();
        Map<String, String> unReadMap = new HashMap<String, String>();
        // Stays 0 when serverTime is missing, and mergeUpdateTime then stamps entries with 0.
        long nowTime = 0;
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(jsonString));
            reader.beginObject();
            // isDead returns -1 once the step limit is passed and keeps returning -1 after that,
            // so this loop and every nested loop stop together.
            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                String jsonName = reader.nextName();
                if (jsonName != null) {
                    // Each key is matched only when its value is not JSON null; a null value falls
                    // through to skipValue, which consumes it and keeps the reader aligned.
                    if ("error_code".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                        mErrorCode = reader.nextString();
                        Logger2.error(TAG, "Error happend: " + mErrorCode);
                    } else if ("error_info".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                        mErrorInfo = reader.nextString();
                        Logger2.error(TAG, "Error info: " + mErrorInfo);
                    } else if ("total".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                        // The total goes into the base class's lazily created UpdateVersion, not
                        // into the list.
                        super.setDataTotal(reader.nextInt());
                    } else if ("historys".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                        reader.beginArray();
                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                            reader.beginObject();
                            HistoryInfo historyInfo = new HistoryInfo();
                            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                                String name = reader.nextName();
                                if ("id".equals(name)) {
                                    historyInfo.setId(reader.nextString());
                                } else if ("userId".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setAccountId(reader.nextString());
                                } else if ("friendMobile".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setContactPhone(reader.nextString());
                                } else if ("friendId".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setContactId(reader.nextString());
                                } else if ("friendName".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setContactName(reader.nextString());
                                } else if ("friendAliasName".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setContactAlias(reader.nextString());
                                } else if ("friendPic".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setPictrueUrl(reader.nextString());
                                } else if ("gender".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setGender(Gender.stringToInt(reader.nextString()));
                                } else if ("type".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setType(reader.nextInt());
                                } else if ("createAt".equals(name) && reader.peek() != JsonToken.NULL) {
                                    // createAt is read as text and parsed to a long; unparseable
                                    // text is logged and stored as 0, so for example "abc" gives a
                                    // message time of 0.
                                    String time = reader.nextString();
                                    long msgTime = 0;
                                    if (time != null && !time.isEmpty()) {
                                        try {
                                            msgTime = Long.parseLong(time);
                                        } catch (NumberFormatException e) {
                                            Logger2.debug(TAG, "Msg time error!");
                                        }
                                    }
                                    historyInfo.setMsgTime(msgTime);
                                } else if ("content".equals(name) && reader.peek() != JsonToken.NULL) {
                                    historyInfo.setMsgContent(reader.nextString());
                                } else if ("length".equals(name) && reader.peek() != JsonToken.NULL) {
                                    // Same rule as createAt: "12" gives a length of 12, and
                                    // unparseable or empty text gives 0.
                                    String length = reader.nextString();
                                    int len = 0;
                                    if (length != null && !length.isEmpty()) {
                                        try {
                                            len = Integer.parseInt(length);
                                        } catch (NumberFormatException e) {
                                            Logger2.debug(TAG, "Length error!");
                                        }
                                    }
                                    historyInfo.setLength(len);
                                } else {
                                    // Unknown entry fields are skipped whole, including nested
                                    // objects or arrays, so the next nextName call lands on a key.
                                    reader.skipValue();
                                }
                            } // End of object inner loop
                            reader.endObject();
                            // An entry is added even if none of its known fields were present.
                            mResultClouds.add(historyInfo);
                        } // End of array loop
                        reader.endArray();

                    } else if ("unReadMap".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                        reader.beginObject();
                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {
                            String key = reader.nextName();
                            // Gson's nextString also accepts a JSON number, so unread values sent
                            // as numbers are kept as their text.
                            String value = reader.nextString();
                            Logger2.info(TAG, "Un-read KEY:" + key + ", VALUE:" + value);
                            if (null != key && null != value) {
                                unReadMap.put(key, value);
                            }
                        }
                        reader.endObject();
                    } else if ("serverTime".equals(jsonName) && reader.peek() != JsonToken.NULL) {
                        nowTime = reader.nextLong();
                    } else {
                        reader.skipValue();
                    }

                } // Key is null, ignore it
            }
            reader.endObject();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        // True when the step limit was exceeded during this or an earlier parse on this instance,
        // because nothing in the base class clears the flag.
        boolean isBlackList = super.getLoopStatus();

        if (isBlackList) {
            Logger2.error(TAG, "Dead loop!!!");
        } else {
            // Merging happens only after the whole object is read, because unReadMap and
            // serverTime may come before or after historys in the body.
            mergeUnReadNum(unReadMap);
            mergeUpdateTime(nowTime);

            // Can throw WeaverException instead of returning when the parsed error_code calls for
            // it; otherwise it returns mResultClouds.
            histroyArrayList = super.getDataList(jsonString);
        }

        return histroyArrayList;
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
