/*
 * Runs HTTP requests against the configured API and turns the JSON replies into model objects or
 * handler-built lists. The static getParseData builds the URL from an ApiAction, makes a GET or
 * POST with a fixed retry count and parses the body with Gson through bytesToJsonObject. The
 * instance getParseData lets an IJsonHandler supply URL, params, timeouts and headers, picks a
 * GET, POST, file upload or local-content path, and has the handler parse the body. getParseResp
 * and getSingleParseResp wrap that call and fold any failure into a Response. Failures are logged
 * to the analytics tracker by recordHttp and mapped to WeaverException codes, and the per-thread
 * handleNetwkFailure flag chooses which codes are used.
 */
package com.lenovo.vctl.weaverth.parse;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.lenovo.lps.reaper.sdk.AnalyticsTracker;
import com.lenovo.lps.reaper.sdk.params.EventParams;
import com.lenovo.vctl.weaverth.common.log.Logger;
import com.lenovo.vctl.weaverth.util.log.LogUtils;
import com.lenovo.vctl.weaverth.account.ApiAction;
import com.lenovo.vctl.weaverth.account.WeaverException;
import com.lenovo.vctl.weaverth.config.ConfigManager;
import com.lenovo.vctl.weaverth.model.Response;
import com.lenovo.vctl.weaverth.model.VideoFileInfo;
import com.lenovo.vctl.weaverth.model.json.AbstractJsonModel;
import com.lenovo.vctl.weaverth.net.HttpPostFile;
import com.lenovo.vctl.weaverth.net.HttpRequest;
import com.lenovo.vctl.weaverth.net.HttpResponse;
import com.lenovo.vctl.weaverth.net.NetConnect;
import com.lenovo.vctl.weaverth.parse.handler.AccountPicJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.IJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.MultiFileHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadAudioJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadImageJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadMsgVideoJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadPicJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadPicShareJsonHandler;
import com.lenovo.vctl.weaverth.parse.handler.UploadVideoJsonHandler;
import com.lenovo.vctl.weaverth.parse.task.ICloudTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class JsonParse {

    private static final String TAG = "JsonParse";
    /**
     * Prefix added to the error code whenever handleNetwkFailure is set to false for the current
     * thread, giving codes such as RUNTIME_ERROR_33333.
     */
    private static String RUNTIME = "RUNTIME_";
    /**
     * Per-thread switch read in every failure branch: when it holds Boolean.FALSE, failures throw
     * the prefixed ERROR_33333 code; when it is unset (null) or TRUE, they throw the more specific
     * ERROR_11111, ERROR_11112 or ERROR_99999 codes.
     */
    public static final ThreadLocal<Boolean> handleNetwkFailure = new ThreadLocal<Boolean>();
    /**
     * Set to true for the calling thread at the start of each instance getParseData call, before
     * any null check.
     */
    public static final ThreadLocal<Boolean> networkUsed = new ThreadLocal<Boolean>();

    /**
     * Analytics sink for recordHttp; while it is null, failed requests are only thrown, not
     * tracked.
     */
    public static AnalyticsTracker mAnalyticsTracker = null;
    public static String mUserId = null;

    /**
     * Number of attempts in the static getParseData; with 2, a timeout or I/O error on the first
     * attempt is swallowed and only the second one throws.
     */
    private static int mRetry = 2;

    /**
     * flag: 1 = GET, 2 = POST.
     */
    public static <T extends AbstractJsonModel> T getParseData(final Context context, final ApiAction apiAction,
            final Map<String, Object> params, final int flag, Class<T> cz) throws WeaverException {
        // Stays null unless a response with a body arrives, so a flag other than 1 or 2 returns
        // null after one pass.
        T entity = null;
        NetConnect netConnect = new NetConnect();
        String apiUrl = ICloudTask.getApi(context, apiAction);
        if (apiUrl == null || apiUrl.isEmpty()) {
            Logger.warn(TAG, "HTTP url is null !!! ");
            throw new WeaverException("ERROR_11111", "Http url null");
        } else {
            HttpResponse response = null;
            // Each pass that gets a response, even one with no body, breaks out at once; only the
            // network exceptions caught below lead to another pass, and only until i reaches
            // mRetry - 1.
            for (int i = 0; i < mRetry; i++) {
                try {
                    HttpRequest req = new HttpRequest(apiUrl, 0, 0, "PHONE");
                    if (flag == 1)
                        response = netConnect.doGet(req,
                                IJsonHandler.getExtraHttpHeaders(context, "PHONE"),
                                IJsonHandler.getHttpUserAgent(context, "PHONE"));
                    else if (flag == 2) {
                        response = netConnect.doPost(params, req,
                                IJsonHandler.getExtraHttpHeaders(context, "PHONE"),
                                IJsonHandler.getHttpUserAgent(context, "PHONE"));
                    }

                    if (response != null && response.getHttpInputStream() != null) {
                        entity = bytesToJsonObject(response, cz);
                    }
                    // Leaving the loop here means one reply, good or bad, ends the retries; error
                    // codes inside a parsed body are not retried.
                    break;
                } catch (JsonParseException jpe) {
                    Logger.info(TAG, "Json parse fail, " + apiUrl, jpe);
                    if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                        throw new WeaverException(RUNTIME + "ERROR_33333", jpe.getMessage());
                    } else {
                        throw new WeaverException("ERROR_99999", jpe.getMessage());
                    }
                } catch (SocketTimeoutException ste) {
                    // On an earlier attempt the exception is dropped and the loop tries again;
                    // e.g. with mRetry = 2, a timeout at i = 0 retries and a timeout at i = 1
                    // throws ERROR_11112.
                    if (i == mRetry - 1) {
                        Logger.info(TAG, "Socket timeout!!!" + apiUrl, ste);
                        if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                            throw new WeaverException(RUNTIME + "ERROR_33333", ste.getMessage());
                        } else {
                            throw new WeaverException("ERROR_11112", ste.getMessage());
                        }
                    }
                } catch (UnknownHostException uhe) {
                    if (i == mRetry - 1) {
                        Logger.info(TAG, "A UnknownHost exception, maybe network problem, " + apiUrl, uhe);
                        if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                            throw new WeaverException(RUNTIME + "ERROR_33333", uhe.getMessage());
                        } else {
                            throw new WeaverException("ERROR_11111", uhe.getMessage());
                        }
                    }
                } catch (IOException ioe) {
                    if (i == mRetry - 1) {
                        Logger.info(TAG, "Json data io fail, " + apiUrl, ioe);
                        if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                            throw new WeaverException(RUNTIME + "ERROR_33333", ioe.getMessage());
                        } else {
                            throw new WeaverException("ERROR_11111", ioe.getMessage());
                        }
                    }
                }
            }

        }
        return entity;
    }

    /**
     * Same as the call above with flag 2, so the request is always a POST.
     */
    public static <T extends AbstractJsonModel> T getParseData(final Context context, final ApiAction apiAction,
            final Map<String, Object> params, Class<T> cz) throws WeaverException {
        return getParseData(context, apiAction, params, 2, cz);
    }

    /**
     * Reads the whole body into memory, decodes it with the platform default charset through
     * ByteArrayOutputStream.toString(), and parses it into cz.
     */
    public static <T extends AbstractJsonModel> T bytesToJsonObject(HttpResponse response, Class<T> cz)
            throws IOException {
        AbstractJsonModel ajm = null;
        if (response != null && response.getHttpInputStream() != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copyStream(response.getHttpInputStream(), output);
            ajm = bytesToJsonObject(output.toString(), cz);
            // The model is marked successful only when the HTTP status equals
            // NetConnect.RESPONSE_OK and its error_code is null or empty; a 200 reply carrying an
            // error_code stays unsuccessful.
            if (response.getResponseCode() == NetConnect.RESPONSE_OK && ajm != null && (ajm.getError_code() == null || TextUtils.isEmpty(ajm.getError_code()))) {
            	ajm.setReqSuccess(true);
            }
            // The input stream is closed only after parsing has returned; if reading or parsing
            // throws, this line is skipped.
            closeStreamSilently(response.getHttpInputStream());
        }
        return (T) ajm;
    }

    /**
     * A new Gson instance per call; Gson returns null for an empty string, which the caller above
     * checks before setting success.
     */
    public static <T extends AbstractJsonModel> T bytesToJsonObject(String result, Class<T> cz) {
        Gson gsonFromJavaBean = new Gson();
        return gsonFromJavaBean.fromJson(result, cz);
    }

    /**
     * Closes a possibly null stream and drops any IOException, for cleanup where a close failure
     * must not hide the result.
     */
    public static void closeStreamSilently(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e2) {
        }
    }

    /**
     * Copies until read returns -1, 512 bytes at a time, and closes neither stream, so the caller
     * owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[512];
        for (int len; (len = input.read(buffer)) != -1;) {
            output.write(buffer, 0, len);
        }
    }

    /**
     * Synchronized because the static tracker and user id are shared by every thread that reports
     * a failure.
     */
    public static synchronized void recordHttp(String api, String reason) {
    	if (mAnalyticsTracker != null) {
			Logger.debug(TAG, "recordHttp userid= " + mUserId + ", url=" + api + ", time="
					+ System.currentTimeMillis() + ", failreason=" + reason);
			try {
				// Event fields are keyed by slot 1 to 3: device type, timestamp in milliseconds
				// and the failure reason string passed in.
				EventParams attrs = new EventParams();
				attrs.put(1, "deviceType", "PHONE");
				attrs.put(2, "time", String.valueOf(System.currentTimeMillis()));
				attrs.put(3, "FailReason", reason);
				// A null user id is sent as an empty string.
				mAnalyticsTracker.trackEvent("Http", api, mUserId == null ? "" : mUserId, 0, attrs);
			} catch (RuntimeException e) {
				LogUtils.error(TAG, "recordHttp error:", e);
			}
		}

    }

    /**
     * Fills the handler with params and the URL from ConfigManager, then runs the request with
     * hasFile set to true; a null apiAction returns null without touching the network.
     */
    public <T> List<T> getParseData(final Context context, final ApiAction apiAction, final Map<String, Object> params,
            final IJsonHandler<T> mJsonHandler, int httpType) {
        if (apiAction == null) {
            Logger.error(TAG, "choice is null");
            return null;
        } else {

            // Params and URL must be stored on the handler before the delegate call, since that
            // call reads both back from the handler.
            mJsonHandler.setParams(params);
            String url = ConfigManager.getInstance(context).buildUrl(apiAction);
            mJsonHandler.setUrl(url);

            return getParseData(mJsonHandler, httpType, true);
        }
    }

    /**
     * httpType: 1 = GET, 2 = POST, 3 = file upload, 4 = local content, 5 = GET with params,
     * anything else = GET.
     */
    public <T> List<T> getParseData(IJsonHandler<T> jsonHandler, int httpType, boolean hasFile) {
        // Declared outside the retry loop so the finally block below can close whichever stream
        // the latest attempt opened.
        InputStream stream = null;
        try {
            networkUsed.set(true);
            if (jsonHandler == null) {
                return null;
            }
            // Both helpers are replaced on every call, so these fields hold the objects from the
            // latest call on this instance.
            mNetConnect = new NetConnect();
            mHttpPostFile = new HttpPostFile();
            List<T> arrayList = null;
            // One attempt, or two when httpRetry is true, which is the default.
            int tryTimes = 1;
            if (httpRetry) {
            	tryTimes = 2;
            }
            String http = "";
            for (int i = 0; i < tryTimes; i++) {
                try {
                    // LOCAL_STRING (type 4) skips the network completely: the handler parses its
                    // own local content and the result is returned at once.
                    if (httpType == NetConnect.LOCAL_STRING) {
                        return jsonHandler.getDataList(jsonHandler.getLocalContent());

                    }
                    long startTime = System.currentTimeMillis();

                    http = jsonHandler.getUrl();
                    // A missing URL is tracked and thrown; the catch blocks below handle only JSON
                    // and I/O exceptions, so this exception reaches the outer catch and the
                    // caller.
                    if (http == null || http.isEmpty()) {
                        Logger.warn(TAG, "HTTP url is null !!! ");

                        recordHttp(http, "ERROR_11111:Http url null");
                        throw new WeaverException("ERROR_11111", "Http url null");
                    } else {
                        HttpResponse response = null;
                        HttpRequest req = new HttpRequest(http, jsonHandler.getConnectTimeout(),
                                jsonHandler.getReadTimeout(), "PHONE");
                        if (httpType == NetConnect.GET)
                            response = mNetConnect.doGet(req, jsonHandler.getExtraHttpHeaders("PHONE"),
                                    jsonHandler.getHttpUserAgent("PHONE"));
                        else if (httpType == NetConnect.GET_EX)
                            response = mNetConnect.doGet(req, jsonHandler.getParams(),
                                    jsonHandler.getExtraHttpHeaders("PHONE"),
                                    jsonHandler.getHttpUserAgent("PHONE"));
                        else if (httpType == NetConnect.POST)
                            response = mNetConnect.doPost(jsonHandler.getParams(), req,
                                    jsonHandler.getExtraHttpHeaders("PHONE"),
                                    jsonHandler.getHttpUserAgent("PHONE"));
                        else if (httpType == NetConnect.POST_FILE) {
                            // For POST_FILE (type 3) the handler's concrete class picks how file
                            // params are read and which part name is used; the first matching
                            // instanceof branch wins.
                            if (jsonHandler instanceof UploadImageJsonHandler)
                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((UploadImageJsonHandler) jsonHandler).getFileParams(), http,
                                        HttpPostFile.IMAGE_NAME);
                            else if (jsonHandler instanceof UploadVideoJsonHandler) {
                                // The video, audio and message-video branches set headers and user
                                // agent on the upload helper first; the image-style branches send
                                // without them.
                                mHttpPostFile.setRequestProperty(jsonHandler.getExtraHttpHeaders("PHONE"),
                                        jsonHandler.getHttpUserAgent("PHONE"));

                                // When the video info says an earlier upload exists, the file is
                                // sent under IMAGE_NAME; otherwise it is sent under VIDEO_NAME.
                                boolean up = ((VideoFileInfo) ((UploadVideoJsonHandler) jsonHandler).getFileParams())
                                        .isLastUploadExsist();
                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((UploadVideoJsonHandler) jsonHandler).getFileParams(), http,
                                        up ? HttpPostFile.IMAGE_NAME : HttpPostFile.VIDEO_NAME);
                            }
                            else if (jsonHandler instanceof UploadAudioJsonHandler) {
                                mHttpPostFile.setRequestProperty(jsonHandler.getExtraHttpHeaders("PHONE"),
                                        jsonHandler.getHttpUserAgent("PHONE"));

                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((UploadAudioJsonHandler) jsonHandler).getFileParams(), http,
                                        HttpPostFile.AUDIO_NAME);
                            } else if (jsonHandler instanceof AccountPicJsonHandler)
                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((AccountPicJsonHandler) jsonHandler).getFileParams(), http,
                                        HttpPostFile.IMAGE_NAME);
                            else if (jsonHandler instanceof UploadPicJsonHandler) {
                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((UploadPicJsonHandler) jsonHandler).getFileParams(), http,
                                        HttpPostFile.IMAGE_NAME);
                            } else if (jsonHandler instanceof UploadPicShareJsonHandler) {
                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((UploadPicShareJsonHandler) jsonHandler).getFileParams(), http,
                                        HttpPostFile.IMAGE_NAME);
                            } else if (jsonHandler instanceof UploadMsgVideoJsonHandler) {
                                mHttpPostFile.setRequestProperty(jsonHandler.getExtraHttpHeaders("PHONE"),
                                        jsonHandler.getHttpUserAgent("PHONE"));

                                boolean up = ((VideoFileInfo) ((UploadMsgVideoJsonHandler) jsonHandler).getFileParams())
                                        .isLastUploadExsist();
                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((UploadMsgVideoJsonHandler) jsonHandler).getFileParams(), http,
                                        up ? HttpPostFile.IMAGE_NAME : HttpPostFile.VIDEO_NAME);
                            }
                            else if (jsonHandler instanceof MultiFileHandler) {
                                response = mHttpPostFile.doPostFile(jsonHandler.getParams(),
                                        ((MultiFileHandler) jsonHandler).getFile(), http,
                                        HttpPostFile.IMAGE_NAME);
                            }
                            else {
                                // A handler type not listed above cannot be uploaded, so null is
                                // returned without any request.
                                return null;
                            }
                        } else
                            response = mNetConnect.doGet(req, jsonHandler.getExtraHttpHeaders("PHONE"),
                                    jsonHandler.getHttpUserAgent("PHONE"));

                        // The assignment stores the stream so the finally block can close it even
                        // when parsing throws.
                        if (response != null && (stream = response.getHttpInputStream()) != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            copyStream(stream, baos);
                            String result = baos.toString();

                            long endTime = System.currentTimeMillis();

                            Logger.debug(TAG, "url:[" + http + "]," + "time spent:[" + (endTime - startTime) + "]" + ",result:[" + result
                                    + "]");
                            // A non-empty body ends the loop; response headers are given to the
                            // handler before getDataList so the parsing step can read them.
                            if (result.length() > 0) {
                                jsonHandler.setResponseHeaders(response.getResponseHeaders());
                                arrayList = jsonHandler.getDataList(result);
                                break;
                            } else {
                                // An empty body is not retried: it is tracked and thrown at once,
                                // with the prefixed code when handleNetwkFailure is false.
                                if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                                    recordHttp(http, RUNTIME + "ERROR_33333:Host null data");
                                    throw new WeaverException(RUNTIME + "ERROR_33333", "Host null data");
                                } else {
                                    recordHttp(http, "ERROR_11111:Host null data");
                                    throw new WeaverException("ERROR_11111", "Host null data");
                                }
                            }
                        } else if (httpType == NetConnect.POST_FILE) {
                            // A missing upload response returns null instead of sending the file
                            // again; for the other types the loop moves on to the next attempt.
                            return null;
                        }
                        // no response body: try again
                    }

                } catch (MalformedJsonException mje) {
                    // MalformedJsonException is an IOException subclass, so this handler must come
                    // before the IOException one; malformed JSON is thrown on the first attempt.
                    Logger.info(TAG, "Json parse fail, " + http, mje);
                    if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                        recordHttp(http, RUNTIME + "ERROR_33333:" + mje.getMessage());
                        throw new WeaverException(RUNTIME + "ERROR_33333", mje.getMessage());
                    } else {
                        recordHttp(http, "ERROR_99999:" + mje.getMessage());
                        throw new WeaverException("ERROR_99999", mje.getMessage());
                    }
                } catch (SocketTimeoutException ste) {
                    // Only the last attempt reports; e.g. with tryTimes = 2 a timeout at i = 0 is
                    // dropped and the request is sent again, and a timeout at i = 1 is tracked and
                    // thrown.
                    if (i == tryTimes - 1) {
                        Logger.info(TAG, "Socket timeout!!!" + http, ste);
                        if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                            recordHttp(http, RUNTIME + "ERROR_33333:" + ste.getMessage());
                            throw new WeaverException(RUNTIME + "ERROR_33333", ste.getMessage());
                        } else {
                            recordHttp(http, "ERROR_11112:" + ste.getMessage());
                            throw new WeaverException("ERROR_11112", ste.getMessage());
                        }
                    }
                } catch (UnknownHostException uhe) {
                    if (i == tryTimes - 1) {
                        Logger.info(TAG, "A UnknownHost exception, maybe network problem, " + http, uhe);
                        if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                            recordHttp(http, RUNTIME + "ERROR_33333:" + uhe.getMessage());
                            throw new WeaverException(RUNTIME + "ERROR_33333", uhe.getMessage());
                        } else {
                            recordHttp(http, "ERROR_11111:" + uhe.getMessage());
                            throw new WeaverException("ERROR_11111", uhe.getMessage());
                        }
                    }
                } catch (IOException ioe) {
                    // Any other I/O failure follows the same last-attempt rule and is mapped to
                    // ERROR_11111 or the prefixed ERROR_33333.
                    if (i == tryTimes - 1) {
                        Logger.info(TAG, "Json data io fail, " + http, ioe);
                        if (handleNetwkFailure.get() != null && !handleNetwkFailure.get().booleanValue()) {
                            recordHttp(http, RUNTIME + "ERROR_33333:" + ioe.getMessage());
                            throw new WeaverException(RUNTIME + "ERROR_33333", ioe.getMessage());
                        } else {
                            recordHttp(http, "ERROR_11111:" + ioe.getMessage());
                            throw new WeaverException("ERROR_11111", ioe.getMessage());
                        }
                    }
                } finally {
                    // Runs after every attempt, including the ones that return or throw, so the
                    // body stream of each attempt is closed.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Logger.info(TAG, "Close IO stream fail!" + http, e);
                        }
                    }
                }
            }
            // Null when every attempt ended without a response body; e.g. two GETs that both
            // return a null response give null here, not an exception.
            return arrayList;
        } catch (Throwable t) {
            // WeaverException and other checked exceptions reach the caller undeclared
            throw sneakyThrow(t);
        }
    }


    /**
     * Folds the list and any failure into one Response. A thrown WeaverException is kept as it is,
     * other exceptions are wrapped, and an error code the handler recorded while parsing becomes
     * the exception even when a list was returned.
     */
    public <T> Response<List<T>> getParseResp(IJsonHandler<T> jsonHandler, int httpType, boolean hasFile) {
        List<T> list = null;
        WeaverException ex = null;
        try {
            list = getParseData(jsonHandler, httpType, hasFile);
            if (jsonHandler.getErrorCode() != null) {
                ex = new WeaverException(jsonHandler.getErrorCode(), jsonHandler.getErrorInfo());
            }
        } catch (Exception ee) {
            ex = ee instanceof WeaverException ? (WeaverException) ee : new WeaverException(ee);
        }

        return Response.result(list, ex);

    }

    /**
     * Like getParseResp but keeps only the first element; an empty or null list gives a null
     * object, still paired with any handler error code.
     */
    public <T> Response<T> getSingleParseResp(IJsonHandler<T> jsonHandler, int httpType, boolean hasFile) {
        List<T> list = null;
        T obj = null;
        WeaverException ex = null;
        try {
            list = getParseData(jsonHandler, httpType, hasFile);
            if (list != null && list.size() > 0) {
                obj = list.get(0);
            }
            if (jsonHandler.getErrorCode() != null) {
                ex = new WeaverException(jsonHandler.getErrorCode(), jsonHandler.getErrorInfo());
            }
        } catch (Exception ee) {
            ex = ee instanceof WeaverException ? (WeaverException) ee : new WeaverException(ee);
        }

        return Response.result(obj, ex);

    }

    private NetConnect mNetConnect;
    private HttpPostFile mHttpPostFile;
    /**
     * Read by the instance getParseData to choose between one and two attempts.
     */
    private boolean httpRetry = true;

    public void setHttpRetry(boolean httpRetry) {
        this.httpRetry = httpRetry;
    }

    // Throws any Throwable without the compiler requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The unchecked cast lets the compiler infer E as RuntimeException at the call site, so
        // any Throwable, checked or not, is rethrown unchanged; the method never returns normally,
        // and the return type only lets callers write throw sneakyThrow(t).
        throw (E) thrown;
    }

}
