/*
 * Turns a text/audio chat push into a ChatInfo and broadcasts it as PushDataType.AUDIOTEXT. Fields
 * inside the extraInfo object are matched case-insensitively to ChatInfo setters, and a top-level
 * "ring" value is read into the same object. After the nested object the message is marked as
 * received and its owner is set to the sender. Any parse failure is reported and nothing is
 * broadcast.
 */
package com.lenovo.vctl.weaverth.push;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.lenovo.vctl.weaverth.common.log.ErrorLog;
import com.lenovo.vctl.weaverth.core.PushDataType;
import com.lenovo.vctl.weaverth.core.ResultListener;
import com.lenovo.vctl.weaverth.model.ChatInfo;
import com.lenovo.vctl.weaverth.model.RecordCloud;

import java.io.IOException;
import java.io.StringReader;

public class PushTextAudioTask extends IPushTask<RecordCloud> {

    public PushTextAudioTask(Context context, ResultListener<RecordCloud> listener, String masterPhone, String pushMessage) {
        super(context, null, masterPhone, pushMessage);
    }

    @Override
    protected void doRun() {
        if (mMasterPhone == null) {
            return;
        }
        if (mPushMessage == null || mPushMessage.equals("")) {
            ErrorLog.report("IPushTask", "Get PushDeleteHistory error!");
            return;
        }
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(mPushMessage));
            reader.beginObject();
            // A single ChatInfo collects both top-level and nested values, so "ring" may come
            // before or after extraInfo.
            ChatInfo chatInfo = new ChatInfo();
            while (reader.hasNext()) {
                String str = reader.nextName();
                if (str != null) {
                    if (str.equalsIgnoreCase("extraInfo")) {
                        // There is no null check here: a JSON null extraInfo makes beginObject
                        // throw, which the catch below reports.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            str = reader.nextName();
                            if (str != null) {
                                if (str.equalsIgnoreCase("id")) {
                                    chatInfo.setId(reader.nextString());
                                } else if (str.equalsIgnoreCase("tid")) {
                                    chatInfo.setTid(reader.nextString());
                                } else if (str.equalsIgnoreCase("fromMobile")) {
                                    chatInfo.setFromMobile(reader.nextString());
                                } else if (str.equalsIgnoreCase("toMobile")) {
                                    chatInfo.setToMobile(reader.nextString());
                                } else if (str.equalsIgnoreCase("fromUser")) {
                                    // fromUser and toUser are JSON numbers stored as decimal
                                    // strings, so 42 becomes "42".
                                    chatInfo.setFromUser(String.valueOf(reader.nextLong()));
                                } else if (str.equalsIgnoreCase("toUser")) {
                                    chatInfo.setToUser(String.valueOf(reader.nextLong()));
                                } else if (str.equalsIgnoreCase("type")) {
                                    // The numeric readers throw on non-numeric text, so
                                    // "type":"abc" aborts the whole message via the catch.
                                    chatInfo.setType(reader.nextInt());
                                } else if (str.equalsIgnoreCase("length")) {
                                    chatInfo.setLength(reader.nextInt());
                                } else if (str.equalsIgnoreCase("content")) {
                                    chatInfo.setContent(reader.nextString());
                                } else if (str.equalsIgnoreCase("isRead")) {
                                    chatInfo.setIsRead(reader.nextInt());
                                } else if (str.equalsIgnoreCase("isPlay")) {
                                    chatInfo.setIsPlay(reader.nextInt());
                                } else if (str.equalsIgnoreCase("createAt")) {
                                    chatInfo.setCreateAt(reader.nextLong());
                                    chatInfo.setRecv(true);
                                } else if (str.equalsIgnoreCase("fsize")) {
                                    chatInfo.setSize(reader.nextLong());
                                } else if (str.equalsIgnoreCase("pic")) {
                                    chatInfo.setImageUrl(reader.nextString());
                                } else if (str.equalsIgnoreCase("ratio")) {
                                    chatInfo.setRatio(reader.nextString());
                                } else if (str.equalsIgnoreCase("spec")) {
                                    chatInfo.setSpecInfo(reader.nextString());
                                } else {
                                    // Unknown keys are skipped so that new server fields do not
                                    // break parsing.
                                    reader.skipValue();
                                }
                            }
                        }
                        reader.endObject();
                        chatInfo.setRecv(true);
                        // This runs after the whole nested object has been read, so the owner is
                        // the sender id wherever fromUser appeared inside extraInfo.
                        chatInfo.setOwnerId(chatInfo.getFromUser());
                    } else if (str.equalsIgnoreCase("ring")) {
                        chatInfo.setRing(reader.nextInt());
                    } else {
                        reader.skipValue();
                    }
                }
            }
            // The broadcast happens only after every top-level name has been consumed, so it
            // carries both ring and the extraInfo fields.
            sendBroadCast(null, PushDataType.AUDIOTEXT, chatInfo);

            reader.endObject();
        } catch (Exception e) {
            ErrorLog.reportWithCause("IPushTask", "Push of delete history parse fail! ", e);
        } finally {
            // The reader is closed on every path, including after a parse failure.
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
