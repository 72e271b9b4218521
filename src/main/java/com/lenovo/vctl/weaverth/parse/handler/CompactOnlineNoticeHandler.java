package com.lenovo.vctl.weaverth.parse.handler;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.model.SipNotificationBasic;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads only the head of a push notice (type, sender, receiver, time) so the push manager can pick
 * the handler of its type; the raw notice is kept as the content.
 */
public class CompactOnlineNoticeHandler extends IJsonHandler<SipNotificationBasic> {

    public CompactOnlineNoticeHandler() {
        super();
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<SipNotificationBasic> getDataList(String data) throws IOException {
        if (data == null || data.isEmpty()) {
            return null;
        }
        int count = 0;
        mResultClouds = new ArrayList<SipNotificationBasic>();
        // The whole raw notice is kept as the content; only the head fields below are read from
        // it.
        SipNotificationBasic notice = new SipNotificationBasic(data);
        JsonReader reader = new JsonReader(new StringReader(data));
        try {
            reader.beginObject();
            while (reader.hasNext() && (count = isDead(count)) > 0) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else if ("noticeType".equals(name)) {
                    notice.setType(reader.nextString());
                } else if ("senderMobile".equals(name)) {
                    notice.setSrcPhoneNumber(reader.nextString());
                } else if ("senderId".equals(name)) {
                    notice.setSrcUserId(reader.nextString());
                } else if ("senderName".equals(name)) {
                    notice.setSrcUserName(reader.nextString());
                } else if ("receiverMobile".equals(name)) {
                    notice.setDestPhoneNumber(reader.nextString());
                } else if ("receiverId".equals(name)) {
                    notice.setDestUserId(reader.nextString());
                } else if ("createAt".equals(name)) {
                    notice.setCreateTime(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } finally {
            reader.close();
        }
        // When getLoopStatus reports true, the partly read notice is dropped and null returned.
        if (getLoopStatus()) {
            return null;
        }
        // Unlike the other handlers, this returns the list directly, without super.getDataList.
        mResultClouds.add(notice);
        return mResultClouds;
    }
}
