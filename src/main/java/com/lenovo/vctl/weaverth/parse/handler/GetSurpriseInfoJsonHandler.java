/*
 * Parses a server reply that holds one surprise group and one surprise into a one-element list of
 * SurpriseGroup. getDataList walks the top-level object with a Gson streaming reader and stores
 * error_code and error_info in the inherited mErrorCode and mErrorInfo fields. Inside results, it
 * fills two objects created before the walk: the group object fills the SurpriseGroup and the
 * surprise object fills the Surprise. After the walk the surprise is wrapped in a list on the
 * group, and the group is added to the inherited mResultClouds. The method then returns the base
 * class's getDataList for the same content; getUrl and getParams return the inherited mUrl and
 * mParams.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.Surprise;
import com.lenovo.vctl.weaverth.model.SurpriseGroup;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetSurpriseInfoJsonHandler extends IJsonHandler<SurpriseGroup> {
    private static final String TAG = "GetSurpriseInfoJsonHandler";

    public GetSurpriseInfoJsonHandler(Context context, String data) {
        super(context, data);
    }

    @SuppressWarnings("resource")
    @Override
    public List<SurpriseGroup> getDataList(String content) throws IOException {
        // Null or empty content skips parsing, logs, and returns null, leaving mResultClouds as it
        // was. Any other content replaces mResultClouds with a fresh list before the reader is
        // opened.
        if (content != null && !content.equals("")) {
            mResultClouds = new ArrayList<SurpriseGroup>();
            JsonReader reader = null;
            try {
                // Only one group and one surprise are built per reply. If the reply lacks group,
                // surprise or even results, these objects stay as constructed and are still added
                // at the end.
                SurpriseGroup sg = new SurpriseGroup();
                Surprise surprise = new Surprise();
                reader = new JsonReader(new StringReader(content));
                // The reply must start with an object. Otherwise beginObject throws, and the
                // exception leaves the method after the finally block closes the reader.
                reader.beginObject();
                while (reader.hasNext()) {
                    String item = reader.nextName();
                    if (item == null) {
                        continue;
                    }
                    // Keys are matched case-insensitively. A known key whose value is JSON null
                    // fails the peek check and falls to the final else, where skipValue consumes
                    // the null so the reader stays aligned on the next name.
                    if (item.equalsIgnoreCase("error_code")
                            && reader.peek() != JsonToken.NULL) {
                        mErrorCode = reader.nextString();
                    } else if (item
                            .equalsIgnoreCase("error_info")
                            && reader.peek() != JsonToken.NULL) {
                        mErrorInfo = reader.nextString();
                    } else if (item
                            .equalsIgnoreCase("results")
                            && reader.peek() != JsonToken.NULL) {
                        // results is read as an object whose group and surprise members may come
                        // in either order, because each fills its own object.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            item = reader.nextName();
                            if (item == null) {
                                continue;
                            }
                            if (item.equalsIgnoreCase("group") && reader.peek() != JsonToken.NULL) {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    item = reader.nextName();
                                    if (item == null) {
                                        continue;
                                    }
                                    if (item.equalsIgnoreCase("url")
                                            && reader.peek() != JsonToken.NULL) {
                                        // The group url goes both to the group and, as its group
                                        // url, to the surprise, so the surprise carries it even
                                        // though the two objects are parsed separately.
                                        String url=reader.nextString();
                                        surprise.setGroupUrl(url);
                                        sg.setUrl(url);
                                    } else if (item.equalsIgnoreCase("id")&& reader.peek()
                                            != JsonToken.NULL) {
                                        // nextLong also accepts a quoted numeric string. A
                                        // non-integral value, or one outside long range, throws
                                        // NumberFormatException and abandons the whole parse.
                                        sg.setId(reader.nextLong());
                                    } else if (item.equalsIgnoreCase("groupCode")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setGroupCode(reader.nextString());
                                    } else if (item
                                            .equalsIgnoreCase("groupName")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setGroupName(reader.nextString());
                                    } else if (item.equalsIgnoreCase("size")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setSize(reader.nextLong());
                                    } else if (item
                                            .equalsIgnoreCase("fileMd5")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setFileMD5(reader.nextString());
                                    } else if (item
                                            .equalsIgnoreCase("status")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setStatus(reader.nextInt());
                                    } else if (item
                                            .equalsIgnoreCase("sortOrder")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setSortOrder(reader.nextDouble());
                                    } else if (item
                                            .equalsIgnoreCase("createAt")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setCreateAt(reader.nextLong());
                                    } else if (item
                                            .equalsIgnoreCase("updateAt")
                                            && reader.peek() != JsonToken.NULL) {
                                        sg.setUpdateAt(reader.nextLong());
                                    } else {
                                        // Unknown keys, and known keys holding null, are skipped
                                        // whole, including any nested object or array.
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                            }else if (item
                                    .equalsIgnoreCase("surprise")
                                    && reader.peek() != JsonToken.NULL) {
                                reader.beginObject();
                                while (reader.hasNext()) {
                                    item = reader.nextName();
                                    if (item == null) {
                                        continue;
                                    }
                                    if (item.equalsIgnoreCase("id")&& reader.peek()
                                            != JsonToken.NULL) {
                                        surprise.setId(reader.nextLong());
                                    } else if (item.equalsIgnoreCase("code")&& reader.peek()
                                            != JsonToken.NULL) {
                                        surprise.setCode(reader.nextString());
                                    } else if (item.equalsIgnoreCase("groupCode")
                                            && reader.peek() != JsonToken.NULL) {
                                        surprise.setGroupCode(reader.nextString());
                                    } else if (item
                                            .equalsIgnoreCase("name")
                                            && reader.peek() != JsonToken.NULL) {
                                        surprise.setName(reader.nextString());
                                    } else if (item.equalsIgnoreCase("url")
                                            && reader.peek() != JsonToken.NULL) {
                                        // The surprise's own url key goes to setUrl and is kept
                                        // apart from the group url copied in above.
                                        surprise.setUrl(reader.nextString());
                                    } else if (item.equalsIgnoreCase("size")
                                            && reader.peek() != JsonToken.NULL) {
                                        surprise.setSize(reader.nextLong());
                                    } else if (item
                                            .equalsIgnoreCase("fileMd5")
                                            && reader.peek() != JsonToken.NULL) {
                                        surprise.setMd5(reader.nextString());
                                    } else if (item
                                            .equalsIgnoreCase("icon")
                                            && reader.peek() != JsonToken.NULL) {
                                    	surprise.setPicUrl(reader.nextString());
                                    } else if (item
                                            .equalsIgnoreCase("status")
                                            && reader.peek() != JsonToken.NULL) {
                                    	surprise.setStatus(reader.nextInt());
                                    } else if (item
                                            .equalsIgnoreCase("sortOrder")
                                            && reader.peek() != JsonToken.NULL) {
                                    	surprise.setSortOrder(reader.nextDouble());
                                    } else if (item
                                            .equalsIgnoreCase("createAt")
                                            && reader.peek() != JsonToken.NULL) {
                                    	surprise.setCreateAt(reader.nextLong());
                                    } else if (item
                                            .equalsIgnoreCase("updateAt")
                                            && reader.peek() != JsonToken.NULL) {
                                    	surprise.setUpdateAt(reader.nextLong());
                                    }else {
                                        reader.skipValue();
                                    }
                                }
                                reader.endObject();
                            } else {
                                // Any other member of results is skipped whole, so extra keys from
                                // the server do not break the parse.
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Copies the group url onto the surprise once more after parsing. If the reply had
                // no group url, the surprise gets whatever sg.getUrl returns without the url ever
                // having been set.
                surprise.setGroupUrl(sg.getUrl());
                // The surprise is wrapped in a new one-item list, so a successful parse ends with
                // one group in mResultClouds holding one surprise.
                List<Surprise> slist = new ArrayList<Surprise>();
                slist.add(surprise);
                sg.setSurprises(slist);
                mResultClouds.add(sg);
            } finally {
                if (reader != null) {
                    reader.close();
                }
            }
            // The caller gets the base class's getDataList for the same content, not the local
            // list directly. It is called only after mResultClouds and the error fields have been
            // set.
            return super.getDataList(content);
        } else {
            Logger2.d(TAG, "Check json format from server fail!");
        }
        return null;
    }

    @Override
    public String getUrl() {
        // Returns the inherited mUrl unchanged; this handler builds no url of its own.
        return mUrl;
    }

    @Override
    public Map<String, Object> getParams() {
        // Returns the inherited mParams unchanged.
        return mParams;
    }

}
