/*
 * Handles a history-update push. doRun streams the JSON payload with Gson's JsonReader, walking
 * extraInfo and its nested details object to fill one HistoryInfo. It broadcasts that record with
 * BroadcastAction.UPDATEHISTORY only when extraInfo.actionType is exactly "historyedit". The
 * master phone and push message come from the constructor and are held by the base task. doRun
 * returns nothing, so the broadcast is its only output, and any parse failure is logged and ends
 * the run without one.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.broadcast.BroadcastAction;
import com.lenovo.vctl.weaverth.model.HistoryInfo;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.IOException;
import java.io.StringReader;

public class PushUpdateHistoryTask extends IPushTask<HistoryInfo> {

    private Context ctx;

    public PushUpdateHistoryTask(Context context, String masterPhone,
            String pushMessage) {
        super(context, null, masterPhone, pushMessage);
        this.ctx = context;
    }

    @Override
    protected void doRun() {
        // A missing master phone ends the run silently, before the message is even checked; a null
        // or empty message is logged as an error instead.
        if (mMasterPhone == null) {
            return;
        }
        if (mPushMessage == null || mPushMessage.equals("")) {
            Logger2.error(TAG, "Get PushDeleteHistory error!");
            return;
        }
        HistoryInfo helloInfo = new HistoryInfo();
        JsonReader reader = null;
        // typeString is checked only after the whole object has been read, so actionType may come
        // before or after details.
        String typeString = null;
        try {
            // parse the message, extract the history information
            reader = new JsonReader(new StringReader(mPushMessage));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name == null) {
                    continue;
                }
                // Key names are compared ignoring case at every level, so "ExtraInfo" also
                // matches; a JSON null extraInfo is not entered but skipped by the else branch.
                if (name.equalsIgnoreCase("extraInfo")
                        && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String extraInfoName = reader.nextName();
                        if (extraInfoName == null) {
                            continue;
                        }
                        if (extraInfoName.equalsIgnoreCase("actionType")
                                && reader.peek() != JsonToken.NULL) {
                            typeString = reader.nextString();
                        } else if (extraInfoName.equalsIgnoreCase("details")
                                && reader.peek() != JsonToken.NULL) {
                            reader.beginObject();
                            while (reader.hasNext()) {
                                String infoName = reader.nextName();
                                if (infoName == null) {
                                    continue;
                                }

                                // Keys read without a peek check (friendId, friendMobile,
                                // friendName, friendAliasName, friendPic, content, msgUnread,
                                // createAt) must hold real values: a JSON null there makes
                                // JsonReader throw, and the catch ends the run with no broadcast.
                                if (infoName.equalsIgnoreCase("friendId")) {
                                    helloInfo.setContactId(String.valueOf(
                                            reader.nextInt()));
                                } else if (infoName.equalsIgnoreCase("friendMobile")) {
                                    helloInfo.setContactPhone(reader.nextString());
                                } else if (infoName.equalsIgnoreCase("friendName")) {
                                    helloInfo.setContactName(reader.nextString());
                                } else if (infoName.equalsIgnoreCase("friendAliasName")) {
                                    helloInfo.setContactAlias(reader.nextString());
                                } else if (infoName.equalsIgnoreCase("friendPic")) {
                                    helloInfo.setPictrueUrl(reader.nextString());
                                } else if (infoName.equalsIgnoreCase("gender")
                                        && reader.peek() != JsonToken.NULL) {
                                    // gender is read as a string and parsed, so both 1 and "1"
                                    // give 1. The literal text "null" leaves gender unset, while
                                    // any other non-numeric text makes parseInt throw and aborts
                                    // the whole message.
                                    String gender = reader.nextString();
                                    if (!gender.equals("null")) {
                                        helloInfo.setGender(Integer.parseInt(gender));
                                    }
                                } else if (infoName.equalsIgnoreCase("type")
                                        && reader.peek() != JsonToken.NULL) {
                                    helloInfo.setType(reader.nextInt());
                                } else if (infoName.equalsIgnoreCase("content")) {
                                    helloInfo.setMsgContent(reader.nextString());
                                } else if (infoName.equalsIgnoreCase("msgUnread")) {
                                    helloInfo.setUnReadNum(reader.nextInt());
                                } else if (infoName.equalsIgnoreCase("tid")
                                        && reader.peek() != JsonToken.NULL) {
                                    helloInfo.setTid(reader.nextString());
                                } else if (infoName.equalsIgnoreCase("id")
                                        && reader.peek() != JsonToken.NULL) {
                                    helloInfo.setHistoryId(String.valueOf(
                                            reader.nextInt()));
                                } else if (infoName.equalsIgnoreCase("createAt")) {
                                    helloInfo.setMsgTime(reader.nextLong());
                                } else {
                                    // Unknown keys are skipped so the reader stays positioned at
                                    // the next name; without skipValue the following nextName
                                    // would fail on the unread value.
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
            // send broadcast
            if (typeString != null && typeString.equals("historyedit")) {
                sendBroadCast(null, BroadcastAction.UPDATEHISTORY, helloInfo);
            }
        } catch (Exception e) {
            Logger2.exception(TAG,"Push of update history parse fail! ", e);
        } finally {
            // The reader is closed whether parsing succeeded or not; a failure while closing is
            // only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
