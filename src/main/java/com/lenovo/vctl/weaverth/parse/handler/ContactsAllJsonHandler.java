/*
 * Parses a contacts-list JSON response with Gson's streaming JsonReader into ContactCloud objects.
 * Error code and info, the total, and the list and object version strings are recorded on the
 * handler and its UpdateVersion. Each element of the "contacts" array is built field by field and
 * handed to storeResult. Depending on mSyncType, set by initContactsMem, storeResult adds the
 * contact to mResultClouds, to the mContactsMem map keyed by phone number, or to both.
 * initContactsMem must run before getDataList for the map to be filled; otherwise contacts go only
 * to the list. Every loop level is guarded by isDead on the shared mCount, and when getLoopStatus
 * reports true, parsing stops and getDataList returns null.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.Gender;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contacts list http request handler
 */
public class ContactsAllJsonHandler extends IJsonHandler<ContactCloud> {
    private static final String TAG = "ContactJsonHandler";
    /**
     * Phone number to contact map, filled by storeResult only after initContactsMem has created
     * it; null before that.
     */
    private Map<String, ContactCloud> mContactsMem;
    /**
     * The contact currently being filled by the innermost loop; it is replaced at the start of
     * each array element.
     */
    private ContactCloud mCloud;
    // -1 until initContactsMem() is called, then 0 or 1.
    private int mSyncType = -1;
    /**
     * Guard counter passed to isDead on every iteration of all three loops; it is reset to 0 at
     * the start of each getDataList call.
     */
    private int mCount;

    /**
     * When version is null, setUpdateVersion is not called. getDataList still calls
     * getUpdateVersion() for listUpdateAt, userUpdateAt and each contact's master phone.
     */
    public ContactsAllJsonHandler(Context context, String token, UpdateVersion version) {
        super(context, token);
        if (version != null) {
            super.setUpdateVersion(version);
        }
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * Parses the contacts list json with a streaming reader.<br>
     */
    @Override
    public List<ContactCloud> getDataList(String all) throws IOException {
        // Null or empty input returns null before mCount or mResultClouds are reset.
        if (all == null || all.equals("")) {
            Logger2.d(TAG, "Get contacts info error!");
            return null;
        }

        // A fresh list on each call means results do not carry over between calls, but
        // mContactsMem does, unless initContactsMem is called again.
        mCount = 0;
        mResultClouds = new ArrayList<ContactCloud>();
        JsonReader reader = null;

        try {
            reader = new JsonReader(new StringReader(all));

            reader.beginObject();
            // Parsing continues only while isDead returns a positive value; the updated count is
            // written back to mCount so the nested loops keep counting from the same value.
            while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {

                String objName = reader.nextName();
                if (objName == null)
                    continue;

                if ("error_code".equals(objName)
                        && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.e(TAG, "Error code: " + mErrorCode);
                } else if ("error_info".equals(objName)
                        && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.e(TAG, "Error info: " + mErrorInfo);
                } else if ("total".equals(objName)
                        && reader.peek() != JsonToken.NULL) {
                    super.setDataTotal(reader.nextInt());

                } else if ("listUpdateAt".equals(objName) && reader.peek() != JsonToken.NULL) {
                    String listUpdateAt = reader.nextString();
                    // listUpdateAt becomes the contact list version and userUpdateAt the contact
                    // object version on the shared UpdateVersion.
                    super.getUpdateVersion().setContactListVersion(listUpdateAt);

                } else if ("userUpdateAt".equals(objName) && reader.peek() != JsonToken.NULL) {
                    String userUpdateAt = reader.nextString();
                    super.getUpdateVersion().setContactObjectVersion(userUpdateAt);

                } else if ("contacts".equals(objName)
                        && reader.peek() != JsonToken.NULL) {
                    reader.beginArray();

                    while (reader.hasNext()&& (mCount = isDead(mCount)) > 0) {

                        mCloud = new ContactCloud();
                        // Each contact is tagged with the master phone held by the update version,
                        // so all contacts from one response share it.
                        mCloud.setMasterPhone(super.getUpdateVersion().getMasterPhone());
                        reader.beginObject();

                        while (reader.hasNext() && (mCount = isDead(mCount)) > 0) {

                            String name = reader.nextName();

                            // Unlike the other keys, friendMobile is read without a null check, so
                            // a JSON null there throws and ends parsing.
                            if ("friendMobile".equals(name)) {
                                String friendMobile = reader.nextString();
                                mCloud.setPhoneNum(friendMobile);

                            } else if ("userMobile".equals(name) && reader.peek() != JsonToken.NULL) {
                                reader.nextString();
                                // value is not used.
                            } else if ("name".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String NameStr = reader.nextString();
                                mCloud.setUserName(NameStr);

                            } else if ("pinyin".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String countryNamePy = reader.nextString();
                                // The pinyin, pinyinAbbr, aliasPinyin and aliasPinyinAbbr values
                                // are stored lowercased; for example, "ZhangSan" is kept as
                                // "zhangsan".
                                mCloud.setUserNamePinyin(countryNamePy.toLowerCase());

                            } else if ("pinyinAbbr".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String countryNameInitials = reader.nextString();
                                mCloud.setNamePinyinAbbr(countryNameInitials.toLowerCase());

                            } else if ("friendId".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String accountIdStr = reader.nextString();
                                mCloud.setAccountId(accountIdStr);

                            } else if ("aliasName".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String aliasName = reader.nextString();
                                mCloud.setAlias(aliasName);

                            } else if ("aliasPinyin".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String aliasNamePinyin = reader.nextString();
                                mCloud.setAliasPinyin(aliasNamePinyin.toLowerCase());

                            } else if ("aliasPinyinAbbr".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String aliasNamePinyinAbbr = reader.nextString();
                                mCloud.setAliasPinyinAbbr(aliasNamePinyinAbbr.toLowerCase());

                            } else if ("picture".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String picturePath = reader.nextString();
                                mCloud.setPictrueUrl(picturePath);

                            } else if ("unCallCnt".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                int missedCall = reader.nextInt();
                                mCloud.setMissedCall(missedCall);

                            } else if ("commonRelation".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                int iscommonRelation = reader.nextInt();
                                mCloud.setIsCommonRelation(iscommonRelation);

                            } else if ("unReadCnt".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                int unreadMsgs = reader.nextInt();
                                mCloud.setUnreadMsg(unreadMsgs);

                            } else if ("shield".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String isShield = reader.nextString();
                                int intShield = 0;
                                try {
                                    // A non-numeric shield value such as "yes" is logged, and the
                                    // contact is stored with 0.
                                    intShield = Integer.parseInt(isShield);
                                } catch (NumberFormatException exc) {
                                    Logger2.e(TAG,"NumberFormatException when parse isShield.");
                                }
                                mCloud.setIsBlocked(intShield);
                            } else if ("gender".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String sex = reader.nextString();

                                mCloud.setGender(Gender.stringToInt(sex));
                            } else if ("updateAt".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                // updateAt is read directly as a long, while createAt below
                                // arrives as a string and is parsed.
                                long updateAt = reader.nextLong();
                                mCloud.setUpdateAt(updateAt);

                            } else if ("createAt".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String createAt = reader.nextString();
                                long tmpAt;
                                try {
                                    // If createAt fails to parse, for example "abc", the creation
                                    // time falls back to the moment of parsing, not 0 as with
                                    // shield.
                                    tmpAt = Long.parseLong(createAt);
                                } catch (Exception e) {
                                    Logger2.logException(TAG,"exception when parse createAt", e);
                                    tmpAt = System.currentTimeMillis();
                                }
                                mCloud.setCreateTime(tmpAt);

                            } else if ("sign".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                String sign = reader.nextString();
                                mCloud.setSign(sign);

                            } else if ("id".equals(name)
                                    && reader.peek() != JsonToken.NULL) {
                                int idInt = reader.nextInt();
                                mCloud.setId(idInt);

                            } else {
                                // Unknown keys, and known keys whose value is JSON null (the null
                                // check fails and control falls through here), are skipped so the
                                // reader stays aligned.
                                reader.skipValue();
                            }
                        } // Each contact.

                        // The contact is stored before endObject. On a dead loop, the break leaves
                        // both the object and the array open, which is why endArray and the outer
                        // endObject are skipped in that case.
                        storeResult(mCloud);
                        if (super.getLoopStatus()) {
                            break;
                        }
                        reader.endObject();
                    } // All contacts.
                    if (super.getLoopStatus()) {
                        break;
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            } // All.

            if (!super.getLoopStatus()) {
                reader.endObject();
            }

        } catch (IOException e) {
            // The exception is printed and rethrown to the caller; the finally block closes the
            // reader either way.
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On a dead loop, the contacts collected so far are discarded and null is returned.
        if (super.getLoopStatus()) {
            Logger2.e(TAG, "Dead loop!!!");
            return null;
        } else {
            return mResultClouds;
        }
    }

    /**
     * Contacts without a phone number are dropped in every mode. With -1 the contact goes only to
     * the list. With 0 it goes to the list and a clone goes to the map. With 1 the same instance
     * goes only to the map, so an incremental parse returns an empty list. A later contact with
     * the same phone number replaces the earlier one in the map, but the list keeps both.
     */
    private void storeResult(ContactCloud contactCloud) {
        String phoneNumber = contactCloud.getPhoneNum();
        if (phoneNumber != null) {
            if (mSyncType == -1) {
                mResultClouds.add(contactCloud);
            } else if (mSyncType == 0) {
                mResultClouds.add(contactCloud);

                // the memory map keeps a copy, not the listed instance.
                if (mContactsMem != null) {
                    mContactsMem.put(phoneNumber, contactCloud.cloneForMem()
                            );
                }
            } else if (mSyncType == 1) {
                if (mContactsMem != null) {
                    mContactsMem.put(phoneNumber, contactCloud
                            );
                }
            }
        }
    }

    /**
     * Returns the handler's own map, not a copy; it is null until initContactsMem runs.
     */
    public Map<String, ContactCloud> getContactsMem() {
        return mContactsMem;
    }

    /**
     * Replaces any existing map, dropping entries from earlier parses. true selects incremental
     * mode 1, and false selects full mode 0.
     */
    public void initContactsMem(boolean isIncremental) {
        mContactsMem = new HashMap<String, ContactCloud>();
        if (isIncremental) {
            mSyncType = 1;
        } else {
            mSyncType = 0;
        }
    }
    @Override
    public String getUrl() {
        return mUrl;
    }
}
