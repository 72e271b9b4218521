/*
 * Sends HTTP GET and POST requests over HttpURLConnection, routing through the system default HTTP
 * proxy when one is set, and wraps a 200 response's body stream and headers in an HttpResponse.
 * Parameters are form-encoded as key=value pairs joined by "&" with UTF-8 URL-encoded values, and
 * List or String[] values expand into repeated keys. The parameter overload of doGet builds a
 * query string, appends it to the request and delegates to the header overload. Each request
 * replaces the connection and stream held in the instance fields, and any status other than 200
 * yields null after logging.
 */
package com.lenovo.vctl.weaverth.net;

import android.net.Proxy;

import com.lenovo.vctl.weaverth.util.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 现有实现：1）基本的HTTP GET、POST实现
 */
public class NetConnect {
    private static final String TAG = "NetConnect";

    /**
     * Idicates GET method
     */
    public static final int GET = 1;

    /**
     * Idicates POST method
     */
    public static final int POST = 2;

    /**
     * Idicates POST file method
     */
    public static final int POST_FILE = 3;

    /**
     * Idicates local file
     */
    public static final int LOCAL_STRING = 4;

    /**
     * Idicates extended GET method
     */
    public static final int GET_EX = 5;

    private static final String HTTP_GET = "GET";
    /**
     * http post method type string
     */
    public static final String HTTP_POST = "POST";
    // 用户代理字符串
    private static final String USER_AGENT = "User-Agent";
    /**
     * Every builder appends this after each pair, so a trailing one is left unless the caller
     * strips it.
     */
    private static final String PARAM_DELIMITER = "&";

    /**
     * 默认字符集
     */
    public static final String CHAR_ENCODE = "UTF-8";

    /**
     * The only status either request treats as success; it has the same value as
     * HttpURLConnection.HTTP_OK.
     */
    public static final int RESPONSE_OK = 200;

    /**
     * Body stream of the latest request; it is handed to HttpResponse and not closed here.
     */
    private InputStream mInputStream = null;

    /**
     * Connection of the latest doGet or doPost; each call overwrites it.
     */
    private HttpURLConnection mUrlConn = null;

    // Default Timeout Time
    public static final int DEFAULT_TIME_OUT = 10 * 1000;

    // 设备类型
    public static final String DEVICE_DEFAULT = "UNKNOW";
    public static final String DEVICE_PHONE = "PHONE";
    public static final String DEVICE_TV = "TV";

    /**
     * 请求参数编码连接
     *
     * @param token
     * @param param
     * @return
     * @throws UnsupportedEncodingException
     */
    private String appendArrayParameters(String token, String[] param) throws UnsupportedEncodingException {
        // Each element becomes token=encoded&, keeping the trailing delimiter so appendParameters
        // can join it to later pairs; e.g. "id" with {"a b","c"} gives "id=a+b&id=c&". A null or
        // empty array returns null, so the caller appends nothing.
        StringBuilder sb = new StringBuilder();
        String ret = null;
        if (param != null && param.length > 0) {
            for (String p : param) {
                sb.append(token).append("=").append(URLEncoder.encode(p, CHAR_ENCODE)).append(PARAM_DELIMITER);
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * 请求参数编码连接
     *
     * @param paramsMap 参数列表
     * @return name1 = value1&name2=value2
     * @throws UnsupportedEncodingException
     */
    private String appendParameters(Map<String, Object> paramsMap) throws UnsupportedEncodingException {
        // Returning null here, rather than "", makes doPost skip writing a body.
        if (null == paramsMap || paramsMap.size() < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, Object> m : paramsMap.entrySet()) {
            String key = m.getKey();
            Object value = m.getValue();
            // Entries with a null key or value are dropped silently instead of being sent as
            // empty.
            if (key == null || value == null) {
                continue;
            }

            if (value instanceof String) {
                sb.append(key).append("=").append(URLEncoder.encode((String) value, CHAR_ENCODE)).append(PARAM_DELIMITER);

            } else if (value instanceof List) {

                String paramStr = appendListParameters(key, (List<?>) value);
                if (paramStr != null) {
                    sb.append(paramStr);
                }

            } else if (value instanceof String[]) {

                String paramStr = appendArrayParameters(key, (String[]) value);
                if (paramStr != null) {
                    sb.append(paramStr);
                }

            } else {
                // Any other type is sent as its String.valueOf text, e.g. Integer 5 becomes "5".
                sb.append(key).append("=").append(URLEncoder.encode(String.valueOf(value), CHAR_ENCODE)).append(PARAM_DELIMITER);
            }
        }

        // drop the trailing delimiter, if anything was appended
        if (sb.length() > 0) {
            // For {"a":"1","b":"x y"} the builder holds "a=1&b=x+y&", which becomes "a=1&b=x+y";
            // if every entry was skipped the result is "" rather than null.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 请求参数编码连接（List类型）
     *
     * @param token     参数名
     * @param paramsMap 参数列表
     * @return token=value1&token=value2&
     * @throws UnsupportedEncodingException
     */
    private String appendListParameters(String token, List<?> paramsMap) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        String ret = null;
        if (paramsMap != null && paramsMap.size() > 0) {
            for (Object p : paramsMap) {
                // Non-String elements are skipped, so a non-empty list of only Integers yields ""
                // instead of null.
                if (p instanceof String) {
                    sb.append(token).append("=").append(URLEncoder.encode((String) p, CHAR_ENCODE)).append(PARAM_DELIMITER);
                }
            }
            ret = sb.toString();
        }
        return ret;
    }

    /**
     * Send GET Method to specific server url <br>
     *
     * @param request   http请求对象
     * @param headers   额外请求头
     * @param userAgent User-Agent:
     * @return
     * @throws IOException
     */
    public HttpResponse doGet(HttpRequest request, Map<String, String> headers, String userAgent) throws IOException {
        final String url = request.getUrl();
        URL mUrl = new URL(url);
        // When the system reports a default proxy host, the connection is opened through an HTTP
        // proxy at that host and port; otherwise it connects directly.
        if (Proxy.getDefaultHost() != null) {
            // use the system's default HTTP proxy
            mUrlConn = (HttpURLConnection) mUrl.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())));
        } else {
            mUrlConn = (HttpURLConnection) mUrl.openConnection();
        }

        mUrlConn.setRequestMethod(HTTP_GET);// ("GET");

        int timeOut = request.getConnectTimeout();
        // Zero means unset and falls back to 10 seconds; negative values reach setConnectTimeout,
        // which rejects them with IllegalArgumentException.
        if (timeOut == 0) {
            timeOut = DEFAULT_TIME_OUT;
        }

        int readTimeOut = request.getReadTimeout();
        if (readTimeOut == 0) {
            readTimeOut = DEFAULT_TIME_OUT;
        }

        mUrlConn.setConnectTimeout(timeOut);
        mUrlConn.setReadTimeout(readTimeOut);

        // Only GET requests JSON; doPost sends no Accept header.
        mUrlConn.setRequestProperty("Accept", "application/json");

        if (userAgent != null) {
            mUrlConn.setRequestProperty(USER_AGENT, userAgent);
        }

        // Set before the extra headers, because setRequestProperty replaces a same-named value, so
        // callers can override Charset, Accept or User-Agent.
        mUrlConn.setRequestProperty("Charset", "UTF-8");
        if (headers != null) {
            appendExtraHttpHeaders(headers, mUrlConn);
        }
        Logger2.info(TAG, buildLog(HTTP_GET, url, null, userAgent));

        Logger2.trace(TAG, "    " + url);
        // getInputStream sends the request, so every header must already be set; HttpURLConnection
        // throws IOException here for 4xx and 5xx statuses, leaving the null branch below for
        // codes such as 204 or 3xx.
        mInputStream = mUrlConn.getInputStream();
        int responseCode = mUrlConn.getResponseCode();

        if (responseCode == RESPONSE_OK) {
            // The stream stays open and the caller must read and close it through HttpResponse.
            return new HttpResponse(mInputStream, mUrlConn.getHeaderFields(), responseCode);
        } else {
            Logger2.e(TAG, "HTTP doGet Method: [responseCode = " + responseCode + "]  URL= " + url);
            return null;
        }
    }

    /**
     * Send GET Method to specific server url <br>
     *
     * @param request   http请求对象
     * @param paramsMap 参数列表
     * @param headers   http请求头
     * @param userAgent User-Agent:
     * @return
     * @throws IOException
     */
    public HttpResponse doGet(HttpRequest request, Map<String, Object> paramsMap, Map<String, String> headers, String userAgent) throws IOException {
        // Unlike appendParameters, keys are not encoded and every value goes through toString, so
        // a List is sent as its toString text and a null value throws NullPointerException.
        StringBuffer sb = new StringBuffer();
        if(paramsMap != null && !paramsMap.isEmpty()){
            for (Map.Entry<String, Object> param : paramsMap.entrySet()) {
                String key = param.getKey();
                String value = param.getValue().toString();
                sb.append(key).append("=").append(URLEncoder.encode(value, CHAR_ENCODE)).append(PARAM_DELIMITER);
            }
            // Strips the trailing "&"; with no parameters the empty string is still passed to
            // appendParam.
            sb.deleteCharAt(sb.length() - 1);
        }
        request.appendParam(sb.toString());
        return doGet(request, headers, userAgent);
    }

    /**
     * Send POST Method to specific server url <br>
     *
     * @param paramsMap 参数列表
     * @param request   http请求对象
     * @param headers   额外请求头，key->header的名称，value->header的值
     * @param userAgent User-Agent:
     * @return
     * @throws IOException
     */
    public HttpResponse doPost(Map<String, Object> paramsMap, HttpRequest request, Map<String, String> headers, String userAgent) throws IOException {
        // Encoded before the connection is opened so the same string can be logged and then
        // written as the body.
        String paramStr = appendParameters(paramsMap);
        String url = request.getUrl();
        URL mUrl = new URL(url);
        if (Proxy.getDefaultHost() != null) {
            // use the system's default HTTP proxy
            mUrlConn = (HttpURLConnection) mUrl.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())));
        } else {
            mUrlConn = (HttpURLConnection) mUrl.openConnection();
        }

        mUrlConn.setRequestMethod(HTTP_POST); // ("POST");

        int timeOut = request.getConnectTimeout();
        if (timeOut == 0) {
            timeOut = DEFAULT_TIME_OUT;
        }

        int readTimeOut = request.getReadTimeout();
        if (readTimeOut == 0) {
            readTimeOut = DEFAULT_TIME_OUT;
        }

        mUrlConn.setConnectTimeout(timeOut);
        mUrlConn.setReadTimeout(readTimeOut);
        mUrlConn.setDoInput(true);
        // Required before getOutputStream can be used for the request body.
        mUrlConn.setDoOutput(true);
        if (userAgent != null) {
            mUrlConn.setRequestProperty(USER_AGENT, userAgent);
        }

        if (headers != null) {
            appendExtraHttpHeaders(headers, mUrlConn);
        }
        Logger2.info(TAG, buildLog(HTTP_POST, url, paramStr, userAgent));

        // With no parameters this traces "url?null".
        Logger2.trace(TAG, "    " + url + "?" + paramStr);
        // Write to the server address
        if (paramStr != null) {
            // getBytes uses the platform default charset; the values are already URL-encoded
            // ASCII, but the keys are not encoded.
            byte[] mData = paramStr.getBytes();
            mUrlConn.getOutputStream().write(mData, 0, mData.length);
        }

        // Runs even when there was no body, so an empty body is still opened and closed before
        // getResponseCode sends the request.
        mUrlConn.getOutputStream().flush();
        mUrlConn.getOutputStream().close();

        int responseCode = mUrlConn.getResponseCode();
        // Only logged here; the request continues to getInputStream, which throws for error
        // statuses.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            Logger2.e(TAG, "responseCode:" + responseCode);
        }
        // Browse Server Input Stream info.
        mInputStream = mUrlConn.getInputStream();

        if (responseCode == RESPONSE_OK) {
            return new HttpResponse(mInputStream, mUrlConn.getHeaderFields(), responseCode);
        } else {
            Logger2.e(TAG, "HTTP doPost Method: [responseCode = " + responseCode + "]  URL= " + url);
            return null;
        }
    }

    /**
     * Null keys are skipped and null values are sent as empty headers; a repeated name replaces
     * the earlier value, including the defaults set beforehand.
     */
    private void appendExtraHttpHeaders(Map<String, String> requestHeaders, HttpURLConnection mUrlConn) {
        if (requestHeaders != null) {
            for (Map.Entry<String, String> me : requestHeaders.entrySet()) {
                String key = me.getKey();
                String value = me.getValue();
                if (key != null) {
                    mUrlConn.setRequestProperty(key, value != null ? value : "");
                }
            }
        } else {
            Logger2.d(TAG, "extra headers is null.");
        }
    }

    /**
     * 获取http请求日志字符串
     *
     * @param method
     * @param url
     * @param paramStr
     * @param agent
     * @return
     */
    private String buildLog(String method, String url, String paramStr, String agent) {
        StringBuilder sb = new StringBuilder();
        // Null parameters or agent appear in the log as the text "null".
        sb.append("HTTP ").append(method).append(" URL:").append(url).append("---").append("PARAM:").append(paramStr).append("---").append("AGENT:")
                .append(agent);
        return sb.toString();
    }
}
