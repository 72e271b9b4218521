/*
 * Reads a small JSON reply and returns, through the base getDataList, a one-element list holding
 * the status value as a string, or "" when status is absent or null. error_code and error_info go
 * into the inherited fields and are logged under the instance TAG. initDesc replaces the tag and
 * messages on the instance. Logs read TAG at call time, so initDesc must run before getDataList
 * for its tag to appear in that parse's logs.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses a simple json reply, keeping only its "status" field.
 */
public class SimpleHandler extends IJsonHandler<String> {
    /**
     * These are instance fields, not constants, so initDesc can replace them for each handler.
     */
    private String TAG = "UnInitialized";
    private String success = "business logic completed.";
    private String failure = "business failed";
    /**
     * Counter fed to isDead on each key; reset to 0 at the start of every parse.
     */
    private int mCount = 0;
    public SimpleHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<String> getDataList(String data) throws IOException {
        // Logged on every call, before the input is checked, so it also appears when the data is
        // empty.
        Logger2.debug(TAG, success);
        if (data != null && !data.equals("")){
            mCount = 0;
            this.mResultClouds = new ArrayList<String>();
            String lpsReturn = "";
            JsonReader jsonReader = null;
            try{
                jsonReader = new JsonReader(new StringReader(data));

                jsonReader.beginObject();
                // The loop runs only while isDead returns a positive value for the previous count.
                // All key names here are matched case-sensitively.
                while (jsonReader.hasNext() && (this.mCount = super.isDead(this.mCount)) > 0) {
                    String name = jsonReader.nextName();
                    if (name == null) {
                        continue;
                    }
                    if ("error_code".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        this.mErrorCode = jsonReader.nextString();
                        Logger2.error(TAG, "Error code: " + mErrorCode);
                    }else if("error_info".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        this.mErrorInfo = jsonReader.nextString();
                        Logger2.error(TAG, "Error info: " + mErrorInfo);
                    }else if ("status".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        // Later keys are read on, so endObject below finds the object's
                        // closing brace next and an error_code after status is still seen.
                        lpsReturn = jsonReader.nextString();
                    }else{
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
            }finally{
                if(jsonReader != null){
                    jsonReader.close();
                }
           }
            // Checked before the status is added, so a set loop status returns null and leaves
            // mResultClouds empty.
            if(super.getLoopStatus()){
                return null;
            }
            this.mResultClouds.add(lpsReturn);
            return super.getDataList(data);
        }
        else
            Logger2.error(TAG, "Get miss call with server error!");
        return null;
    }

    @Override
    public Map<String, Object> getParams() {
        return super.mParams;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }

    /**
     * Description of this parsing business
     * @param tag log tag
     * @param success message logged when parsing starts
     * @param failure message describing a failed business
     */
    public void initDesc(String tag, String success, String failure){
        this.TAG = tag;
        this.success = success;
        this.failure = failure;
    }

}
