/*
 * Turns an add-contact push into a map for the handler. doRun streams the JSON with Gson's
 * JsonReader, reading ring and receiverId at the top level. Inside extraInfo.details it reads the
 * sender id, the list versions and the userrelation array of contacts. The relationls value is
 * stored in the UpdateVersion created by the constructor, which run later passes to the handler.
 * Keys are matched case-sensitively, and any parse failure makes doRun return null.
 */
package com.lenovo.vctl.weaverth.push2;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.ContactCloud;
import com.lenovo.vctl.weaverth.model.UpdateVersion;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

/**
 * Push task for adding contacts.
 */
public class PushAddContactTask extends IPushTask<HashMap<String, Object>> {

    public PushAddContactTask(String pushMessage) {
        super(pushMessage);
        version = new UpdateVersion();
    }

    @Override
    protected  HashMap<String, Object> doRun() {
        // The map gets "contact" only when userrelation has at least one element, plus the two
        // boolean flags once parsing reaches the end of the object.
        HashMap<String, Object> addNotifyHashMap =
                new HashMap<String, Object>();
        JsonReader reader = null;
        Logger2.info(TAG, "Receive push message and add contact!");
        // A null message makes the StringReader constructor throw a NullPointerException, which
        // the catch below turns into a null result.
        try {
            // parse the message, extract the contacts information
            reader = new JsonReader(new StringReader(mPushMessage));
            reader.beginObject();
            // ringOrnot defaults to 0, so a missing or JSON null ring means no ring.
            int ringOrnot = 0;
            String receiverID = null;
            String senderID = null;

            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name == null) {
                    continue;
                }
                // Every branch checks for a JSON null before its typed read; a null value falls
                // through to skipValue instead of making the read throw.
                if ("ring".equals(name)
                        && reader.peek() != JsonToken.NULL) {
                    ringOrnot = reader.nextInt();
                } else if ("receiverId".equals(name)
                        && reader.peek() != JsonToken.NULL) {
                    receiverID = reader.nextString();
                } else if ("extraInfo".equals(name)
                        && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String extraInfoName = reader.nextName();
                        if (extraInfoName == null) {
                            continue;
                        }
                        if ("details".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String infoName = reader.nextName();
                                if (infoName == null) {
                                    continue;
                                }
                                if ("senderId".equals(infoName)
                                        && reader.peek() != JsonToken.NULL) {
                                    senderID = reader.nextString();
                                } else if ("historyls".equals(infoName)
                                        && reader.peek() != JsonToken.NULL) {
                                    // historyls is only logged; unlike relationls it is not stored
                                    // in the version.
                                    Logger2.debug(TAG,
                                            "history list version:" + reader.nextString());
                                } else if ("relationls".equals(infoName)
                                        && reader.peek() != JsonToken.NULL) {
                                    String relation = reader.nextString();
                                    // getNewVersion returns this same UpdateVersion after doRun,
                                    // so the handler receives the contact list version alongside
                                    // the map.
                                    version.setContactListVersion(relation);
                                    Logger2.debug(TAG,
                                            "contact list version:" + relation);
                                } else if ("userrelation".equals(infoName)
                                        && reader.peek() != JsonToken.NULL) {
                                    // parse contacts
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        ContactCloud contactCloud =
                                                new ContactCloud();
                                        // Each contact starts with isCommonRelation set to 0
                                        // before its fields are read.
                                        contactCloud.setIsCommonRelation(0);
                                        reader.beginObject();
                                        while (reader.hasNext()) {
                                            String contactName =
                                                    reader.nextName();

                                            if (contactName == null) {
                                                continue;
                                            }
                                            if ("id".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setId(reader.nextInt());
                                            } else if ("friendId".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setAccountId(reader.nextString());
                                            } else if ("friendMobile".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setPhoneNum(reader.nextString());
                                            } else if ("aliasName".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setAlias(reader.nextString());
                                            } else if ("aliasPinyin".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setAliasPinyin(reader.nextString());
                                            } else if ("aliasPinyinAbbr".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setAliasPinyinAbbr(reader.nextString());
                                            } else if ("picture".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setPictrueUrl(reader.nextString());
                                            } else if ("sign".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setSign(reader.nextString());
                                            } else if ("gender".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setGender(reader.nextInt());
                                            } else if ("inviteResult".equals(contactName)
                                                    && reader.peek() != JsonToken.NULL) {
                                                contactCloud.setInviteTimes(reader.nextInt());
                                            } else {
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                        // Each array element replaces the previous entry under the
                                        // same key, so for the list [A, B] only B remains in the
                                        // map.
                                        addNotifyHashMap.put("contact", contactCloud);
                                    }
                                    reader.endArray();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();

            // Only exactly 1 means ring; 0, 2 or an absent ring all give false.
            if (ringOrnot == 1) {
                addNotifyHashMap.put("needRing_ornot", true);
            } else {
                addNotifyHashMap.put("needRing_ornot", false);
            }

            // A notification is wanted only when sender and receiver differ, e.g. receiverId "5"
            // and senderId "7" gives true. A missing receiverId makes this call throw and the
            // whole result becomes null, while a missing senderId just gives true.
            if (receiverID.equals(senderID)) {
                addNotifyHashMap.put("neednotification_ornot", false);
            } else {
                addNotifyHashMap.put("neednotification_ornot", true);
            }
        } catch (Exception e) {
            Logger2.exception(TAG, "Push of delete contact parse fail! ", e);
            e.printStackTrace();
            // Null signals a failed parse to the handler, discarding any contact already
            // collected.
            addNotifyHashMap = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return addNotifyHashMap;
    }
}
