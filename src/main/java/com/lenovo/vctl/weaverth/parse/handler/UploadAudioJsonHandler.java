/*
 * Parses the reply to an audio upload into one AudioModel. The model holds the network URL from
 * "audioUrl", the id from "tid" and the creation time from "createAt". error_code and error_info
 * go to the inherited error fields, and other keys are skipped. The model is added to
 * mResultClouds only when mErrorCode is null; super.getDataList then supplies the result, or null
 * is returned when getLoopStatus is true. mFileParams is only stored and handed back through its
 * setter and getter, and parsing does not touch it.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.AudioModel;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadAudioJsonHandler extends IJsonHandler<AudioModel> {
    private final static String TAG = "UploadAudioJsonHandler";

    private Object mFileParams;
    private int mCount;

    public UploadAudioJsonHandler(Context context, String weaverId) {
        super(context, weaverId);
    }

    @Override
    public List<AudioModel> getDataList(String cloudJson) throws IOException {
        List<AudioModel> result = null;
        Logger2.info(TAG, "Upload audio to server done!");
        if (cloudJson == null || cloudJson.equals("")) {
            Logger2.warn(TAG, "Upload audio error!");
            return result;
        }
        mCount = 0;
        mResultClouds = new ArrayList<AudioModel>();
        AudioModel audioModel = new AudioModel();

        JsonReader reader = null;
        try {
            reader = new JsonReader(new StringReader(cloudJson));
            reader.beginObject();
            while (reader.hasNext() && (mCount = super.isDead(mCount)) > 0) {
                String tmpName = reader.nextName();
                if (tmpName == null) {
                    continue;
                }
                if ("error_code".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    mErrorCode = reader.nextString();
                    Logger2.error(TAG, "Upload audio Error code: " + mErrorCode);
                    continue;
                }
                if ("error_info".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    mErrorInfo = reader.nextString();
                    Logger2.error(TAG, "Upload audio Error info: " + mErrorInfo);
                    continue;
                }
                if ("audioUrl".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    String tmp = reader.nextString();
                    audioModel.setNet_url(tmp);
                    Logger2.info(TAG, "upload audio audioUrl : " + tmp);
                    continue;
                }
                if ("tid".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    String tmp = reader.nextString();
                    audioModel.setId(tmp);
                    Logger2.info(TAG, "upload audio tid : " + tmp);
                    continue;
                }
                // createAt is read as a string and parsed as a long. For example, "1400000000000"
                // is stored as that number, while a value that fails to parse, such as "abc", is
                // logged and replaced by the current time in milliseconds. A present, non-null key
                // therefore always gives the model a time.
                if ("createAt".equals(tmpName) && reader.peek() != JsonToken.NULL) {
                    long time = 0;
                    try {
                        String tmp = reader.nextString();
                        time = Long.parseLong(tmp);
                    } catch (Exception e) {
                        Logger2.exception(TAG, "parse createAt error", e);
                        time = System.currentTimeMillis();
                    }
                    audioModel.setCurrent(time);
                    Logger2.info(TAG, "upload audio createAt : " + time);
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
        
        // With an error code the list stays empty, so callers get no model for a failed upload
        // even though some of its fields may have been filled.
        if(mErrorCode == null){
            mResultClouds.add(audioModel);
        }

        // Returns null without logging, and the list built above is dropped.
        if (super.getLoopStatus()) {
            return result;
        }
        result = super.getDataList(cloudJson);
        return result;
    }

    public Object getFileParams() {
        return mFileParams;
    }

    @Override
    public Map<String, Object> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setFileParams(Object fileParams) {
        mFileParams = fileParams;
    }
}
