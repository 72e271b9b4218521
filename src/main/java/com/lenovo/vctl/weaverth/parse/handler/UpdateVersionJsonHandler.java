/*
 * Parses an update-check reply into one UpdateInfo per downloadable file. The top-level object may
 * carry error_code and error_info plus a "Tag" object. Inside Tag, the shared fields mode,
 * version, upgrader and description are gathered in mUpdate, while the "files" array is read into
 * UpdateCloud entries. When Tag closes, each entry is paired with a fresh copy of the shared
 * fields and added to mResultClouds. Every loop level passes the same mCount through isDead. The
 * final list comes from super.getDataList, but null is returned when getLoopStatus is true or when
 * Tag reports update "false".
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.UpdateInfo;
import com.lenovo.vctl.weaverth.model.UpdateInfo.UpdateCloud;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateVersionJsonHandler extends IJsonHandler<UpdateInfo> {
    private final static String TAG = "UpdateVersionJsonHandler";

    /**
     * A single counter shared by all four nested loops, so top-level keys, Tag keys, array items
     * and file fields all feed the same value to isDead.
     */
    private int mCount;
    private UpdateInfo mUpdate;

    public UpdateVersionJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<UpdateInfo> getDataList(String cloudJson) throws IOException {
        List<UpdateInfo> result = null;
        Logger2.info(TAG, "Get update version : begin to parse...");
        if (cloudJson == null || cloudJson.equals("")) {
            Logger2.warn(TAG, "Update APK error!");
            return result;
        }
        mCount = 0;
        // The "Tag" fields are collected in mUpdate first, and each file entry gets its own
        // UpdateInfo with them once the "Tag" object has been read.
        mUpdate = new UpdateInfo();
        // Scratch list of file entries for the current Tag object; it is cleared after its entries
        // are copied out, so a second Tag key would not repeat them.
        List<UpdateCloud> files = new ArrayList<UpdateCloud>();
        mResultClouds = new ArrayList<UpdateInfo>();
        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(cloudJson));
            reader.beginObject();
            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                String tmpName = reader.nextName();
                if (tmpName == null) {
                    continue;
                }
                if (tmpName.equalsIgnoreCase("error_code") && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.error(TAG, "Error code: " + mErrorCode);
                    continue;
                }
                if (tmpName.equalsIgnoreCase("error_info") && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.error(TAG, "Error info: " + mErrorInfo);
                    continue;
                }
                // Only a non-null Tag is descended into; a JSON null Tag falls through to
                // skipValue below.
                if ("Tag".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    reader.beginObject();
                    while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                        tmpName = reader.nextName();
                        if (tmpName == null) {
                            continue;
                        }
                        // An update value of "false" ends parsing at once and returns null, and
                        // the finally block still closes the reader. No UpdateInfo has been added
                        // by then, because they are built only after Tag closes. Any other string
                        // lets parsing go on.
                        if ("update".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                            if (reader.nextString().equals("false")) {
                                Logger2.info(TAG, "Not the last version!!");
                                return result;
                            }
                            continue;
                        }
                        
                        if ("name".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                            mErrorInfo = reader.nextString();
                            Logger2.error(TAG, "Error info: " + mErrorInfo);
                            continue;
                        }
                        
                        if ("mode".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                            // Read with nextInt, so mode must be a JSON number or a numeric string
                            // such as "2"; anything else makes the reader throw.
                            mUpdate.setMode(reader.nextInt());
                            continue;
                        }
                        
                        if ("version".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                            mUpdate.setVersion(reader.nextString());
                            continue;
                        }

                        if ("upgrader".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                            try {
                                mUpdate.setUpgrader(reader.nextString());
                            } catch (IllegalStateException e) {
                                // not a string value: consume it as null
                                reader.nextNull();
                            }
                            continue;
                        }
                        
                        // A JSON null description is skipped, like the other fields.
                        if ("description".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                            mUpdate.setDescription(reader.nextString());
                            continue;
                        }
                        
                        // Each array element is read as an object and yields one UpdateCloud.
                        // Unknown keys are skipped, and an entry is kept even if none of its five
                        // known keys appeared.
                        if ("files".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                            reader.beginArray();
                            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                UpdateCloud update = new UpdateCloud();
                                reader.beginObject();
                                while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                                    tmpName = reader.nextName();
                                    if (tmpName == null) {
                                        continue;
                                    }
                                    if ("buildTime".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                                        update.setBuildTime(reader.nextString());
                                        continue;
                                    }
                                    if ("size".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                                        update.setSize(reader.nextString());
                                        continue;
                                    }
                                    if ("downLoadURL".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                                        update.setDownLoadUrl(reader.nextString());
                                        continue;
                                    }
                                    if ("hashCode".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                                        update.setHashCode(reader.nextString());
                                        continue;
                                    }
                                    if ("diffUrl".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                                        update.setDiffDownloadURL(reader.nextString());
                                        continue;
                                    }
                                    reader.skipValue();
                                }
                                reader.endObject();
                                files.add(update);
                            }
                            reader.endArray();
                            continue;
                        }
                        
                        reader.skipValue();
                    }
                    reader.endObject();
                    // The copy runs only after the whole Tag object has been read, so the shared
                    // fields apply to every file whether they come before or after "files". For
                    // example, version "2.1" with two file entries gives two UpdateInfo objects,
                    // each with version "2.1" and its own UpdateCloud. An empty or missing files
                    // array adds nothing.
                    for (UpdateCloud file : files) {
                        UpdateInfo info = new UpdateInfo();
                        info.setMode(mUpdate.getMode());
                        info.setVersion(mUpdate.getVersion());
                        info.setUpgrader(mUpdate.getUpgrader());
                        info.setDescription(mUpdate.getDescription());
                        info.setUpdate(file);
                        mResultClouds.add(info);
                    }
                    files.clear();
                    continue;
                }
                
                reader.skipValue();
            }
            reader.endObject();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        
        // Reached after a full parse; when getLoopStatus is true, the collected list is dropped
        // and null is returned.
        if (super.getLoopStatus()) {
            Logger2.error(TAG, "Dead loop!!!");
            return result;
        }
        result = super.getDataList(cloudJson);
        return result;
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
