/*
 * Parses a contact list response. Six update timestamps are written into the UpdateVersion object
 * held by the superclass, and every element of the contacts array becomes a ContactCloud. Each
 * contact gets the master phone read from that same UpdateVersion before its own fields are read,
 * so whatever value it holds when parsing starts is what every contact gets. Error fields are
 * stored and logged, read failures are printed and rethrown, and a failure to close the reader is
 * only printed. A successful parse returns mResultClouds directly instead of going through the
 * superclass getDataList.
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

/**
 * Parses contact list versions and contact entries returned by the server.
 */
public class BindingTVHandler extends IJsonHandler<ContactCloud> {

    private static final String TAG = "BindingTVHandler";

    /**
     * Step counter shared by the top-level, array and field loops through isDead. It is reset to
     * zero at the start of each call.
     */
    private int mCount;

    public BindingTVHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<ContactCloud> getDataList(String json) throws IOException {
        if (json != null && !json.equals("")) {
            mCount = 0;
            mResultClouds = new ArrayList<>();
            // The reader is built before the try block, so the finally block always has a reader
            // to close.
            JsonReader rootReader = new JsonReader(new StringReader(json));
            try {
                rootReader.beginObject();

                while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                    String rootName = rootReader.nextName();
                    if (rootName != null) {
                        if ("error_code".equals(rootName) && rootReader.peek() != JsonToken.NULL) {
                            mErrorCode = rootReader.nextString();
                            Logger2.error(TAG, "Error code: " + mErrorCode);
                        } else if ("error_info".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            mErrorInfo = rootReader.nextString();
                            Logger2.error(TAG, "Error info: " + mErrorInfo);
                        } else if ("listUpdateAt".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            // The timestamp is read as a long and stored as its decimal text. For
                            // example, 1234 becomes "1234". A numeric string such as "1234" is
                            // also accepted by nextLong.
                            String listUpdateAt = "" + rootReader.nextLong();
                            Logger2.info(TAG, "Contact list updateAt:" + listUpdateAt);
                            // The value is written into the UpdateVersion object as soon as its
                            // key is read. It stays there even if a later part of the response
                            // throws.
                            super.getUpdateVersion().setContactListVersion(listUpdateAt);
                        } else if ("userUpdateAt".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            String userUpdateAt = "" + rootReader.nextLong();
                            super.getUpdateVersion().setContactObjectVersion(userUpdateAt);
                        } else if ("commonListUpdateAt".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            String commonListUpdateAt = "" + rootReader.nextLong();
                            Logger2.info(TAG, "ContactCommon list updateAt:" + commonListUpdateAt);
                            super.getUpdateVersion().setContactCommonListVersion(
                                    commonListUpdateAt);
                        } else if ("commonUserUpdateAt".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            String commonUserUpdateAt = "" + rootReader.nextLong();
                            super.getUpdateVersion().setContactCommonObjectVersion(
                                    commonUserUpdateAt);
                        } else if ("frequentListUpdateAt".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            // The frequent list and frequent user timestamps go to their own
                            // setters, separate from the common list values.
                            String commonListUpdateAt = "" + rootReader.nextLong();
                            Logger2.info(TAG, "ContactFrequent list updateAt:" + commonListUpdateAt);
                            super.getUpdateVersion().setContactFrequentListVersion(
                                    commonListUpdateAt);
                        } else if ("frequentUserUpdateAt".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            String commonUserUpdateAt = "" + rootReader.nextLong();
                            super.getUpdateVersion().setContactFrequentObjectVersion(
                                    commonUserUpdateAt);
                        } else if ("status".equals(rootName) && rootReader.peek() != JsonToken.NULL) {
                            // status must be an integer, because nextInt reads it. Its value is
                            // thrown away.
                            rootReader.nextInt();
                        } else if ("contacts".equals(rootName)
                                && rootReader.peek() != JsonToken.NULL) {
                            // A contacts value that is null fails the peek check and is consumed
                            // by skipValue, which leaves the result list empty.
                            rootReader.beginArray();
                            while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                ContactCloud contact = new ContactCloud();
                                // Set before the element's fields are read. Every contact in one
                                // response carries the same master phone.
                                contact.setMasterPhone(super.getUpdateVersion().getMasterPhone());
                                rootReader.beginObject();
                                while (rootReader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                    String phoneName = rootReader.nextName();
                                    if (phoneName != null) {
                                        if ("id".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            // The same number is stored both as the relation id
                                            // and as the contact id.
                                            int relationId = rootReader.nextInt();
                                            contact.setRelationId(relationId);
                                            contact.setId(relationId);
                                        } else if ("userMobile".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            // userMobile is consumed but not stored. The contact's
                                            // phone number comes from friendMobile.
                                            rootReader.nextString();
                                        } else if ("friendMobile".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setPhoneNum(rootReader.nextString());
                                        } else if ("name".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setUserName(rootReader.nextString());
                                        } else if ("pinyin".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            // pinyin, pinyinAbbr, aliasPinyin and aliasPinyinAbbr
                                            // are all lowercased before they are stored, so
                                            // "ZhangSan" is stored as "zhangsan".
                                            contact.setUserNamePinyin(rootReader.nextString().toLowerCase());
                                        } else if ("pinyinAbbr".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setNamePinyinAbbr(rootReader.nextString().toLowerCase());
                                        } else if ("friendId".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            // friendId is read as an int and stored as its text.
                                            // For example, 42 becomes "42".
                                            contact.setAccountId("" + rootReader.nextInt());
                                        } else if ("aliasName".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setAlias(rootReader.nextString());
                                        } else if ("aliasPinyin".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setAliasPinyin(rootReader.nextString().toLowerCase());
                                        } else if ("aliasPinyinAbbr".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setAliasPinyinAbbr(rootReader.nextString().toLowerCase());
                                        } else if ("picture".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setPictrueUrl(rootReader.nextString());
                                        } else if ("gender".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setGender(rootReader.nextInt());
                                        } else if ("unCallCnt".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setMissedCall(rootReader.nextInt());
                                        } else if ("unReadCnt".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setUnreadMsg(rootReader.nextInt());
                                        } else if ("inviteResult".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            // The raw result is stored as the invite count. A
                                            // negative value is also logged as a warning, but
                                            // parsing goes on.
                                            int inviteResult = rootReader.nextInt();
                                            contact.setInviteTimes(inviteResult);
                                            if (inviteResult < 0) {
                                                Logger2.warn(TAG,
                                                        "Add UN-WEAVER user "
                                                                + "and send invite SMS fail!");
                                            }
                                        } else if ("sign".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setSign(rootReader.nextString());
                                        } else if ("origin".equals(phoneName)
                                                && rootReader.peek() != JsonToken.NULL) {
                                            contact.setOrigin(rootReader.nextString());
                                        } else {
                                            // Unknown keys, and known keys whose value is null,
                                            // are skipped, so those contact fields keep the values
                                            // of a new ContactCloud.
                                            rootReader.skipValue();
                                        }
                                    }
                                }
                                Logger2.error(TAG, "Add contact---" + contact.toString());
                                // The contact is added before its closing brace is consumed. If
                                // endObject then throws, the exception leaves getDataList, so the
                                // caller still gets no list.
                                mResultClouds.add(contact);
                                rootReader.endObject();
                            }
                            rootReader.endArray();
                        } else {
                            rootReader.skipValue();
                        }
                    }
                }

                rootReader.endObject();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } finally {
                try {
                    if (rootReader != null) {
                        rootReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (super.getLoopStatus()) {
                Logger2.error(TAG, "Dead loop!!!");
                return null;
            } else {
                // The list is returned as is, without going through the superclass getDataList as
                // the other handlers do.
                return mResultClouds;
            }
        } else {
            // Null or empty input logs a warning and falls through to return null.
            Logger2.warn(TAG, "Batch operate contact information error!");
        }
        return null;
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
