/*
 * Collects the status, error_code and error_info values of a reply into a list of strings, in the
 * order their keys appear in the object. Null or empty input and a set loop status both give null,
 * with nothing logged. Otherwise the base getDataList produces the result.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the status and error fields of an anonymous report reply.
 */
public class ReportAnonJsonHandler extends IJsonHandler<String> {
    /**
     * Loop counter for isDead, reset to 0 at the start of each parse.
     */
    private int mCount;
    public ReportAnonJsonHandler(Context context, String url) {
        super(context, url);
    }

    @Override
    public List<String> getDataList(String data) throws IOException {
        if (data != null && !data.equals("")){
            mCount = 0;
            this.mResultClouds = new ArrayList<String>();
            JsonReader jsonReader = null;
            try{
                jsonReader = new JsonReader(new StringReader(data));

                jsonReader.beginObject();
                // Names are matched case-sensitively, so "Status" would be skipped. Example:
                // {"status":0,"error_code":"E1","x":1} yields ["0","E1"].
                while (jsonReader.hasNext() && (this.mCount = super.isDead(this.mCount)) > 0) {
                    String name = jsonReader.nextName();
                    if (name == null) {
                        continue;
                    }
                    if ("status".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        // nextInt also accepts a numeric string such as "1". A non-integer value
                        // throws NumberFormatException out of this method.
                        int status = jsonReader.nextInt();
                        this.mResultClouds.add("" + status);
                    }else if ("error_code".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        this.mResultClouds.add(jsonReader.nextString());
                    }else if("error_info".equals(name)
                            && jsonReader.peek() != JsonToken.NULL){
                        this.mResultClouds.add(jsonReader.nextString());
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

           if(!super.getLoopStatus()){
               return super.getDataList(data);
           }
        }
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
}
