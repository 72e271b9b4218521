/*
 * Deserializes server JSON with Gson into a model type that extends AbstractJsonModel, for use as
 * an IJsonHandler. getDataList rejects an empty response. It parses the rest through
 * bytesToJsonObject into the class given at construction and stores that single result in
 * mResultClouds before handing over to the superclass. Parsing also copies the model's error code
 * and info into the handler and sets the success flag from its status. The objectToJsonObject
 * overloads convert an object by writing it to JSON and reading that text back as another type.
 */
package com.lenovo.vctl.weaverth.parse.handler.gson;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import java.io.IOException;

public class GsonHandle<T extends AbstractJsonModel> extends IJsonHandler<T> {
    public final static String TAG = "HistoryListJsonHandler";

    private Gson gson = new Gson();
    private Class<T> type;

    public GsonHandle(Context context, String token, Class<T> type) {
        super(context, token);
        this.type = type;
    }

    public static <K extends AbstractJsonModel> GsonHandle<K> createGsonHandle(Class<K> type, Context context,
            String token) {
        return new GsonHandle<K>(context, token, type);
    }

    /**
     * Returns null when the parsed object is not an AbstractJsonModel, including when Gson yields
     * null; in that case mErrorCode and mErrorInfo are left unchanged.
     */
    public <U> U bytesToJsonObject(String response, Class<U> transformClazz) {
        Object object = this.gson.fromJson(response, transformClazz);
        U mmResponse = null;
        if (object instanceof AbstractJsonModel) {
            mmResponse = ((U) object);
            // Only the exact status string "200" sets the success flag, and nothing here ever
            // clears it.
            if ("200".equals(((AbstractJsonModel) mmResponse).getStatus())) {
                ((AbstractJsonModel) mmResponse).setReqSuccess(true);
            }
            mErrorCode = ((AbstractJsonModel) mmResponse).getError_code();
            mErrorInfo = ((AbstractJsonModel) mmResponse).getError_info();
        }
        return mmResponse;
    }

    /**
     * Converts by a round trip: the object is written to JSON and read back as voClazz, so only
     * fields whose JSON names match carry over.
     */
    public <V> V objectToJsonObject(Object object, Class<V> voClazz) {
        String responseBytes = this.gson.toJson(object);
        V obj = null;
        if (responseBytes != null && !responseBytes.isEmpty()) {
            obj = this.gson.fromJson(responseBytes, voClazz);
        }

        return obj;
    }

    public <V> List<V> objectToJsonObject(Object object, TypeToken<List<V>> typeToken) {
        String responseBytes = this.gson.toJson(object);
        List<V> obj = null;
        if (responseBytes != null && !responseBytes.isEmpty()) {
            obj = this.gson.fromJson(responseBytes, typeToken.getType());
        }
        return obj;
    }

    public <V> List<V> objectToJsonObject(Object object, Class<V> voClazz, Type type) {
        String responseBytes = this.gson.toJson(object);
        List<V> obj = null;
        if (responseBytes != null && !responseBytes.isEmpty()) {
            obj = this.gson.fromJson(responseBytes, type);
        }
        return obj;
    }

    @Override
    public List<T> getDataList(String response) throws IOException {
        List<T> jsonList = null;
        if (response == null || response.equals("")) {
            Logger.e(TAG, "GsonHandle error!");
        } else {
            // The parsed model, even if null, becomes the only element of a new mResultClouds list
            // before the superclass call, whose result is returned.
            T resultModel = bytesToJsonObject(response, type);
            mResultClouds = new ArrayList<T>();
            mResultClouds.add(resultModel);
            jsonList = super.getDataList(response);
        }

        return jsonList;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map getParams() {
        return mParams;
    }
}
