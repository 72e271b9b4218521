/*
 * Streams a contacts response through Gson's JsonReader into a list of ContactCloud objects.
 * getDataList reads the error fields and a set of update-timestamp keys, which it stores as
 * strings in the object returned by getUpdateVersion(). Each object of the "contacts" array
 * becomes a ContactCloud stamped with the master phone from that same object. Any exception while
 * parsing, or a true loop status from the superclass afterwards, gives null instead of a list.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetBindingTVListHandler extends IJsonHandler<ContactCloud> {
    private static final String TAG = "GetBindingTVListHandler";

    /**
     * Counter passed through every super.isDead call during one parse; getDataList resets it to 0
     * before reading.
     */
    private int mCount;

    public GetBindingTVListHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<ContactCloud> getDataList(String data) throws IOException {
        Logger2.info(TAG, "Batch operate contact information with server done!");
        if (null != data && !data.equals("")) {
            mCount = 0;
            mResultClouds = new ArrayList<ContactCloud>();

            JsonReader reader = new JsonReader(new StringReader(data));
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    // The value returned by super.isDead is stored back in mCount, and the loop
                    // stops once it is zero or less; the nested loops use the same guard.
                    if (0 >= (mCount = super.isDead(mCount))) {
                        break;
                    }
                    String key = reader.nextName();
                    if (null == key) continue;
                    if ("error_code".equals(key) && JsonToken.NULL != reader.peek()) {
                        mErrorCode = reader.nextString();
                        Logger2.e(TAG, "Error code: " + mErrorCode);
                    } else if ("error_info".equals(key) && JsonToken.NULL != reader.peek()) {
                        mErrorInfo = reader.nextString();
                        Logger2.e(TAG, "Error info: " + mErrorInfo);
                    } else if ("listUpdateAt".equals(key) && JsonToken.NULL != reader.peek()) {
                        // The timestamp is turned into its decimal text, so 123 becomes "123",
                        // before it is stored.
                        String version = "" + reader.nextLong();
                        Logger2.info(TAG, "Contact list updateAt:" + version);
                        getUpdateVersion().setContactListVersion(version);
                    } else if ("userUpdateAt".equals(key) && JsonToken.NULL != reader.peek()) {
                        String version = "" + reader.nextLong();
                        getUpdateVersion().setContactObjectVersion(version);
                    } else if ("commonListUpdateAt".equals(key) && JsonToken.NULL != reader.peek()) {
                        String version = "" + reader.nextLong();
                        Logger2.info(TAG, "ContactCommon list updateAt:"
                                + version);
                        getUpdateVersion()
                                .setContactCommonListVersion(version);
                    } else if ("commonUserUpdateAt".equals(key) && JsonToken.NULL != reader.peek()) {
                        String version = "" + reader.nextLong();
                        getUpdateVersion().setContactCommonObjectVersion(
                                version);
                    } else if ("frequentListUpdateAt".equals(key) && JsonToken.NULL != reader.peek()) {
                        String version = "" + reader.nextLong();
                        Logger2.info(TAG, "ContactFrequent list updateAt:"
                                + version);
                        getUpdateVersion().setContactFrequentListVersion(
                                version);
                    } else if ("frequentUserUpdateAt".equals(key) && JsonToken.NULL != reader.peek()) {
                        String version = "" + reader.nextLong();
                        getUpdateVersion()
                                .setContactFrequentObjectVersion(version);
                    } else if ("status".equals(key) && JsonToken.NULL != reader.peek()) {
                        // The status value is consumed only to advance the reader; the same goes
                        // for "userMobile" below.
                        reader.nextInt();
                    } else if ("contacts".equals(key) && JsonToken.NULL != reader.peek()) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            if (0 >= (mCount = super.isDead(mCount))) {
                                break;
                            }
                            ContactCloud tempCont = new ContactCloud();
                            // Every contact gets the master phone from the shared update-version
                            // object before its own fields are read.
                            tempCont.setMasterPhone(getUpdateVersion().getMasterPhone());
                            reader.beginObject();
                            while (reader.hasNext()) {
                                if (0 >= (mCount = super.isDead(mCount))) {
                                    break;
                                }
                                String _key = reader.nextName();
                                if (null == _key) continue;
                                if ("id".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // The same server id fills both the relation id and the
                                    // contact id.
                                    int id = reader.nextInt();
                                    tempCont.setRelationId(id);
                                    tempCont.setId(id);
                                } else if ("userMobile".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    reader.nextString();
                                } else if ("friendMobile".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setPhoneNum(reader.nextString());
                                } else if ("name".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setUserName(reader.nextString());
                                } else if ("pinyin".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // Pinyin and alias-pinyin values are lower-cased, so
                                    // "ZhangSan" is stored as "zhangsan".
                                    tempCont.setUserNamePinyin(reader.nextString().toLowerCase());
                                } else if ("pinyinAbbr".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setNamePinyinAbbr(reader.nextString().toLowerCase());
                                } else if ("friendId".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // friendId is read as an int and stored as its decimal string.
                                    tempCont.setAccountId(reader.nextInt() + "");
                                } else if ("aliasName".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setAlias(reader.nextString());
                                } else if ("aliasPinyin".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setAliasPinyin(reader.nextString().toLowerCase());
                                } else if ("aliasPinyinAbbr".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setAliasPinyinAbbr(reader.nextString().toLowerCase());
                                } else if ("picture".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setPictrueUrl(reader.nextString());
                                } else if ("gender".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setGender(reader.nextInt());
                                } else if ("unCallCnt".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setMissedCall(reader.nextInt());
                                } else if ("unReadCnt".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setUnreadMsg(reader.nextInt());
                                } else if ("inviteResult".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    // A negative result is still stored as the invite count; the
                                    // failure is only logged.
                                    int result = reader.nextInt();
                                    tempCont.setInviteTimes(result);
                                    if (result < 0) {
                                        Logger2.d(TAG, "Add UN-WEAVER user and send invite SMS fail!");
                                    }
                                } else if ("sign".equals(_key) && JsonToken.NULL != reader.peek()) {
                                    tempCont.setSign(reader.nextString());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            Logger2.e(TAG, "Add contact---" + tempCont.toString());
                            // The contact is added once its object loop ends, including when the
                            // isDead guard ended that loop early.
                            mResultClouds.add(tempCont);
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                // Any other parse failure yields no list
                return null;
            } finally {
                if (null != reader) {
                    // A failure to close is only printed, so it never changes the returned value.
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Checked after parsing: if the superclass reports a loop, the whole list is
            // discarded, even though entries may have been read.
            if (super.getLoopStatus()) {
                Logger2.e(TAG, "Dead loop!!!");
                return null;
            } else {
                return mResultClouds;
            }
        } else {
            Logger2.d(TAG, "Batch operate contact information error!");
            return null;
        }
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
