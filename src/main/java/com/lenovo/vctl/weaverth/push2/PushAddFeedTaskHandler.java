/*
 * Streams a new-feed push with Gson's JsonReader and copies id, tid, objectId and userId from
 * extraInfo into a PublishFeedInfo, which run then hands to the handler. Other keys at either
 * level are skipped. The constructor leaves version unset, so getNewVersion returns null for this
 * task.
 */
package com.lenovo.vctl.weaverth.push2;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.PublishFeedInfo;

import java.io.IOException;
import java.io.StringReader;

public class PushAddFeedTaskHandler extends IPushTask<PublishFeedInfo> {

    public PushAddFeedTaskHandler(String pushMessage) {
        super(pushMessage);
    }

    /**
     * This TAG hides the base class's constant, so log lines from this class use "AddFeed".
     */
    private static final String TAG = "AddFeed";

    @Override
    protected PublishFeedInfo doRun() {
        PublishFeedInfo publishFeedInfo = new PublishFeedInfo();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(mPushMessage));
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name == null) {
                    continue;
                }
                if ("extraInfo".equals(name)
                        && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String extraInfoName = reader.nextName();
                        if (extraInfoName == null) {
                            continue;
                        }
                        // Fields whose key is missing or JSON null keep PublishFeedInfo's
                        // defaults; id, objectId and userId are read with nextLong, so non-numeric
                        // text there throws and the whole result becomes null.
                        if ("id".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            publishFeedInfo.id = reader.nextLong();
                        } else if ("tid".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            publishFeedInfo.tid = reader.nextString();
                        } else if ("objectId".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            publishFeedInfo.objectId = reader.nextLong();
                        } else if ("userId".equals(extraInfoName)
                                && reader.peek() != JsonToken.NULL) {
                            publishFeedInfo.userId = reader.nextLong();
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
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            e.printStackTrace();
            // Returning null tells the handler the push could not be parsed; any values already
            // read are dropped.
            publishFeedInfo = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return publishFeedInfo;
    }
}
