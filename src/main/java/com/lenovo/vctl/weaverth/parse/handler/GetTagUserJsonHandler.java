/*
 * Parses a reply describing a user's tags into a list holding a single TagUser, whose tags come
 * from the tagtypes array. getDataList streams through the reply with a Gson JsonReader, records
 * error_code and error_info in the inherited fields, and builds one TagItem per array element. It
 * then adds the TagUser to the inherited mResultClouds and returns the base class's getDataList
 * for the same content; getUrl and getParams return the inherited mUrl and mParams.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.TagItem;
import com.lenovo.vctl.weaverth.model.TagUser;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetTagUserJsonHandler extends IJsonHandler<TagUser> {
    private static final String TAG = "GetTagUserJsonHandler";

    public GetTagUserJsonHandler(Context context, String data) {
        super(context, data);
    }

    @Override
    public List<TagUser> getDataList(String content) throws IOException {
        // Null or empty content logs and returns null, leaving mResultClouds untouched.
        if (content != null && !content.equals("")) {
            mResultClouds = new ArrayList<TagUser>();
            JsonReader reader = null;
            try {
                // One TagUser is created up front and is added even when the reply has no
                // tagtypes, in which case its tags are never set.
                TagUser tu = new TagUser();
                reader = new JsonReader(new StringReader(content));
                reader.beginObject();
                while (reader.hasNext()) {
                    String item = reader.nextName();
                    if (item == null) {
                        continue;
                    }
                    // Keys match case-insensitively, and a null value falls through to skipValue
                    // so the reader stays aligned.
                    if (item.equalsIgnoreCase("error_code")
                            && reader.peek() != JsonToken.NULL) {
                        mErrorCode = reader.nextString();
                    } else if (item
                            .equalsIgnoreCase("error_info")
                            && reader.peek() != JsonToken.NULL) {
                        mErrorInfo = reader.nextString();
                    } else if (item.equalsIgnoreCase("tagtypes")
                            && reader.peek() != JsonToken.NULL) {
                        reader.beginArray();
                        // Items are collected in a local list and attached only once the whole
                        // array is read. A throw mid-array therefore leaves tu without tags, and a
                        // repeated tagtypes key replaces the earlier list.
                        List<TagItem> ti = new ArrayList<TagItem>();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            TagItem it = new TagItem();
                            while (reader.hasNext()) {
                                item = reader.nextName();
                                if (item == null) {
                                    continue;
                                }
                                if (item.equalsIgnoreCase("id")
                                        && reader.peek()
                                        != JsonToken.NULL) {
                                    it.setId(reader.nextLong());
                                } else if (item
                                        .equalsIgnoreCase("desc")
                                        && reader.peek()
                                        != JsonToken.NULL) {
                                    it.setName(reader.nextString());
                                } else if (item
                                        .equalsIgnoreCase("tagTypeId")
                                        && reader.peek() != JsonToken.NULL) {
                                    // Each item's parent id comes from its own tagTypeId key, not
                                    // from an enclosing object. Without that key the parent id
                                    // stays unset.
                                    it.setParentId(reader.nextLong());
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            ti.add(it);
                        }
                        reader.endArray();
                        tu.setTags(ti);
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                mResultClouds.add(tu);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            return super.getDataList(content);
        } else {
            Logger2.d(TAG, "Check json format from server fail!");
        }
        return null;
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
