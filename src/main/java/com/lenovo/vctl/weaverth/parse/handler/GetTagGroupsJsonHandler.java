/*
 * Parses a reply listing tag groups into a list of TagGroup, one per element of the tagtypes
 * array, each holding the TagItems of its own tags array. getDataList streams through the reply
 * with a Gson JsonReader and records error_code and error_info in the inherited mErrorCode and
 * mErrorInfo fields. Each finished group is appended to the inherited mResultClouds in array
 * order. The method then returns the base class's getDataList for the same content, and getUrl and
 * getParams return the inherited mUrl and mParams.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.TagGroup;
import com.lenovo.vctl.weaverth.model.TagItem;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetTagGroupsJsonHandler extends IJsonHandler<TagGroup> {
    private static final String TAG = "GetTagGroupsJsonHandler";

    public GetTagGroupsJsonHandler(Context context, String data) {
        super(context, data);
    }

    @Override
    public List<TagGroup> getDataList(String content) throws IOException {
        // Null or empty content logs and returns null without touching mResultClouds.
        if (content != null && !content.equals("")) {
            mResultClouds = new ArrayList<TagGroup>();
            JsonReader reader = null;
            try {
                reader = new JsonReader(new StringReader(content));
                reader.beginObject();
                while (reader.hasNext()) {
                    String item = reader.nextName();
                    if (item == null) {
                        continue;
                    }
                    // Keys match case-insensitively. A known key holding JSON null fails the peek
                    // check and is consumed by the skipValue in the final else.
                    if (item.equalsIgnoreCase("error_code")
                            && reader.peek() != JsonToken.NULL) {
                        mErrorCode = reader.nextString();
                    } else if (item
                            .equalsIgnoreCase("error_info")
                            && reader.peek() != JsonToken.NULL) {
                        mErrorInfo = reader.nextString();
                    } else if (item
                            .equalsIgnoreCase("tagtypes")
                            && reader.peek() != JsonToken.NULL) {
                        // tagtypes must be an array of objects. A value of any other shape makes
                        // beginArray or beginObject throw, and the parse stops.
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            // A new TagGroup is made for each array element and added only after
                            // its closing brace is read. If parsing throws midway, earlier groups
                            // remain in mResultClouds but this one does not.
                            TagGroup tg = new TagGroup();
                            while (reader.hasNext()) {
                                item = reader.nextName();
                                if (item == null) {
                                    continue;
                                }
                                if (item.equalsIgnoreCase("id")
                                        && reader.peek() != JsonToken.NULL) {
                                    tg.setId(reader.nextLong());
                                } else if (item
                                        .equalsIgnoreCase("name")
                                        && reader.peek() != JsonToken.NULL) {
                                    tg.setName(reader.nextString());
                                } else if (item.equalsIgnoreCase("desc")
                                        && reader.peek() != JsonToken.NULL) {
                                    tg.setDescp(reader.nextString());
                                } else if (item
                                        .equalsIgnoreCase("tags")
                                        && reader.peek() != JsonToken.NULL) {
                                    List<TagItem> ti = new ArrayList<TagItem>();
                                    reader.beginArray();
                                    while (reader.hasNext()) {
                                        reader.beginObject();
                                        TagItem it = new TagItem();
                                        // The parent id is copied when the item is created, so it
                                        // equals the group's id only if id comes before tags in
                                        // the JSON. With {"tags":[...],"id":7}, the items get the
                                        // id the group had before 7 was read.
                                        it.setParentId(tg.getId());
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
                                                // An item's desc value is stored through setName;
                                                // every other item key is skipped.
                                                it.setName(reader.nextString());
                                            } else {
                                                reader.skipValue();
                                            }
                                        }
                                        reader.endObject();
                                        ti.add(it);
                                    }
                                    reader.endArray();
                                    // A second tags key in the same group replaces the earlier
                                    // list rather than adding to it.
                                    tg.setItems(ti);
                                } else {
                                    reader.skipValue();
                                }
                            }
                            reader.endObject();
                            mResultClouds.add(tg);
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            // Reached only after the whole reply is consumed, so mResultClouds holds every group
            // by the time the base class is called.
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
