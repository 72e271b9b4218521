/*
 * Turns a server reply string into a one-element list holding a RecommendationToday, walking the
 * JSON once with a streaming JsonReader. The top-level object's userId and page go straight onto
 * the model. The pics array is rebuilt into a fresh list of PictureToDownload objects, and the
 * users array into a fresh list of Recommendation objects, before each list is set on the model.
 * error_code and error_info land in the inherited mErrorCode and mErrorInfo. The list finally
 * returned is whatever the base getDataList gives back once mResultClouds has been filled.
 */
package com.lenovo.vctl.weaverth.parse.handler;

import android.content.Context;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.lenovo.vctl.weaverth.util.log.Logger2;
import com.lenovo.vctl.weaverth.model.Recommendation;
import com.lenovo.vctl.weaverth.model.RecommendationToday;
import com.lenovo.vctl.weaverth.model.RecommendationToday.PictureToDownload;

import java.io.StringReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parses the json data of today's recommendation.
 */
public class RecommendationTodayJsonHandler extends IJsonHandler<RecommendationToday> {

    /**
     * Log tag used only for the warning about empty input.
     */
    private static final String TAG = "RecommendationToday";

    public RecommendationTodayJsonHandler(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns null, after a warning, for null or empty input. Otherwise it replaces mResultClouds
     * with a new list, parses, and defers to the base getDataList. Any reader exception (malformed
     * text, nextLong on a non-numeric value, or an unexpected token type) propagates after the
     * finally closes the reader, leaving mResultClouds as the empty new list. Example:
     * {"userId":12,"pics":[{"picUrl":"a","picUrlMD5":"m"}],"users":[]} yields one
     * RecommendationToday with userId 12, a one-entry picture list and an empty user list.
     */
    @Override
    public List<RecommendationToday> getDataList(String data) throws IOException {
        if(data != null && !data.equals("")){
            this.mResultClouds = new ArrayList<RecommendationToday>();
            JsonReader jsonReader = null;

            try{
                // A single model is built per reply and filled key by key, so a key missing from
                // the JSON leaves that field at the model's default.
                RecommendationToday recommendationToday = new RecommendationToday();

                jsonReader = new JsonReader(new StringReader(data));
                jsonReader.beginObject();

                // Key names are compared ignoring case. Each branch also requires the value not to
                // be JSON null; a null value falls through to skipValue, which consumes it so the
                // reader stays aligned on the next name.
                while(jsonReader.hasNext()){
                    String name = jsonReader.nextName();
                    if(name != null){
                        if(name.equalsIgnoreCase("status")
                                && jsonReader.peek() != JsonToken.NULL){
                            // status is consumed and discarded. It still has to be read, or the
                            // next nextName call would meet a value instead of a name.
                            jsonReader.nextString();
                        }else if(name.equalsIgnoreCase("error_code")
                                && jsonReader.peek() != JsonToken.NULL){
                            mErrorCode = jsonReader.nextString();
                        }else if(name.equalsIgnoreCase("error_info")
                                && jsonReader.peek() != JsonToken.NULL){
                            mErrorInfo = jsonReader.nextString();
                        }else if(name.equalsIgnoreCase("userId")
                                && jsonReader.peek() != JsonToken.NULL){
                            // nextLong accepts a number or a numeric string. A fractional or
                            // non-numeric value throws NumberFormatException and aborts the whole
                            // parse.
                            recommendationToday.setUserId(jsonReader.nextLong());
                        }else if(name.equalsIgnoreCase("page")
                                && jsonReader.peek() != JsonToken.NULL){
                            recommendationToday.setPage(jsonReader.nextString());
                        }else if(name.equalsIgnoreCase("pics")
                                && jsonReader.peek() != JsonToken.NULL){
                            jsonReader.beginArray();
                            PictureToDownload pictureToDownload;
                            // Every element of pics becomes one PictureToDownload, even when it
                            // has neither picUrl nor picUrlMD5, so the list length matches the
                            // array length.
                            List<PictureToDownload> picturesList = new ArrayList<PictureToDownload>();
                            while(jsonReader.hasNext()){
                                jsonReader.beginObject();
                                pictureToDownload = new PictureToDownload();
                                while(jsonReader.hasNext()){
                                    String strTemp = jsonReader.nextName();
                                    if(strTemp != null){
                                        if(strTemp.equalsIgnoreCase("picUrl")
                                                && jsonReader.peek() != JsonToken.NULL){
                                            pictureToDownload.setUrl(jsonReader.nextString());
                                        }else if(strTemp.equalsIgnoreCase("picUrlMD5")
                                                && jsonReader.peek() != JsonToken.NULL){
                                            pictureToDownload.setMD5(jsonReader.nextString());
                                        }else{
                                            jsonReader.skipValue();
                                        }
                                    }
                                }
                                // Each endObject and endArray pairs with its begin call. The inner
                                // loop ends only once the reader reaches that object's closing
                                // brace, so these calls find the expected token.
                                jsonReader.endObject();
                                picturesList.add(pictureToDownload);
                            }
                            jsonReader.endArray();
                            // If pics appears twice, setPicturesList is called again with the
                            // later array's list.
                            recommendationToday.setPicturesList(picturesList);
                        }else if(name.equalsIgnoreCase("users")
                                && jsonReader.peek() != JsonToken.NULL){
                            jsonReader.beginArray();
                            Recommendation recommendation;
                            // Each users entry maps onto one Recommendation: id, userId and
                            // flowerNum are read as longs, picUrl and md5Url as strings, and other
                            // keys are skipped.
                            List<Recommendation> recommendationList = new ArrayList<Recommendation>();
                            while(jsonReader.hasNext()){
                                jsonReader.beginObject();
                                recommendation = new Recommendation();
                                while(jsonReader.hasNext()){
                                    String strTemp = jsonReader.nextName();
                                    if(strTemp != null){
                                        if(strTemp.equalsIgnoreCase("id")
                                                && jsonReader.peek() != JsonToken.NULL){
                                            recommendation.setId(jsonReader.nextLong());
                                        }else if(strTemp.equalsIgnoreCase("userId")
                                                && jsonReader.peek() != JsonToken.NULL){
                                            recommendation.setUserId(jsonReader.nextLong());
                                        }else if(strTemp.equalsIgnoreCase("picUrl")
                                                && jsonReader.peek() != JsonToken.NULL){
                                            recommendation.setPictureUrl(jsonReader.nextString());
                                        }else if(strTemp.equalsIgnoreCase("flowerNum")
                                                && jsonReader.peek() != JsonToken.NULL){
                                            recommendation.setTotalFlowerNumber(jsonReader.nextLong());
                                        }else if(strTemp.equalsIgnoreCase("md5Url")
                                                && jsonReader.peek() != JsonToken.NULL){
                                            recommendation.setMD5Url(jsonReader.nextString());
                                        }else{
                                            jsonReader.skipValue();
                                        }
                                    }
                                }
                                jsonReader.endObject();
                                recommendationList.add(recommendation);
                            }
                            jsonReader.endArray();
                            recommendationToday.setRecommendedUsersList(recommendationList);
                        }else{
                            jsonReader.skipValue();
                        }
                    }
                }
                jsonReader.endObject();
                // The model is added only after endObject succeeds, so a reply that fails
                // mid-parse never adds a partial entry.
                this.mResultClouds.add(recommendationToday);
            }finally{
                if(jsonReader != null){
                    jsonReader.close();
                }
            }
            // mResultClouds must be filled before this call, since the base getDataList produces
            // the returned list.
            return super.getDataList(data);
        }else{
            Logger2.warn(TAG, "Check json format from server fail!");
            return null;
        }
    }

    /**
     * getParams and getUrl just expose fields held by the base class.
     */
    @Override
    public Map<String, Object> getParams() {
        return super.mParams;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }
}
