/*
 * Downloads an image over HTTP into a caller-supplied byte buffer and reports the outcome as an
 * int status code. It retries up to four times with growing timeouts and sends a Range request to
 * resume a partial body. intepret checks the URL syntax and passes the size cap (MAXIMAGESIZE
 * kilobytes) to loadByteFromUrl, which also updates an optional URLProgress as bytes arrive. One
 * static ByteCache, created by the first init call, is shared by every instance and returned by
 * getCache.
 */
package com.lenovo.vctl.weaverth.phone.helper.imageloader;

import android.content.Context;

import com.lenovo.vctl.weaverth.base.util.Log;
import com.lenovo.vctl.weaverth.phone.cache.ByteCache;
import com.lenovo.vctl.weaverth.phone.cache.MemByteCache;
import com.lenovo.vctl.weaverth.phone.cache.SdBytesStore;
import com.lenovo.vctl.weaverth.phone.helper.HttpExHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpImageIntepretor implements ProtocolIntepretor {

    private static final String TAG = "HttpImageIntepretor";
    /**
     * Status codes: 0 is success and negatives mark other failures. The only positive value marks
     * network trouble; it is the starting result and is kept when every attempt ends in a socket
     * error.
     */
    private static final int FAILURE_NETWORK = 1;
    private static final int SUCCESS = 0;
    private static final int FAILURE_UNKNOWN = -1;
    private static final int FAILURE_SERVER = -2;
    private static final int FAILURE_OVERSIZE = -3;
    private static final int FAILURE_INVALIDURL = -4;

    /**
     * Size cap in kilobytes: intepret multiplies it by 1024, so 300 allows 307200 bytes. It is
     * public and non-final, so a change applies to all later loads.
     */
    public static int MAXIMAGESIZE = 300;

    /**
     * Static, so one cache serves all instances; it stays null until init runs.
     */
    private static ByteCache imageCache = null;

    @Override
    public ByteCache getCache() {
        return imageCache;
    }

    @Override
    public boolean init(Context context) {
        // Only the first call creates the cache, and later calls keep it even with a different
        // context. Without a context the cache is memory-only; with one it is an SdBytesStore.
        if (imageCache == null) {
            if (context == null) {
                imageCache = new MemByteCache();
            } else {
                imageCache = new SdBytesStore(true, context);
            }
        }
        return true;
    }

    /**
     * Appends the body of imageurl to outStream and returns one of the status codes. maxsize
     * limits only the bytes added by this call, not those the buffer already held. If the thread
     * is interrupted, the loop stops and the current result is returned.
     */
    public static int loadByteFromUrl(String imageurl, URLProgress p, int maxsize,
            ByteArrayOutputStream outStream) throws InterruptedException {
        int result = FAILURE_NETWORK;
        int retry = 0;

        InputStream inStream = null;
        int totalct = -1;
        URL url = null;
        HttpURLConnection connection = null;
        String imagehost = null;
        Log.d(TAG, "loading image url:" + imageurl);

        if (p != null) {
            p.progress = 0;
        }

        // Bytes the caller's buffer held on entry; every size check and the Range offset subtract
        // it, so only this download's bytes count.
        int imgsize = outStream.size();

        while (retry < 4 && !Thread.currentThread().isInterrupted()) {
            try {
                url = new URL(imageurl);
                imagehost = url.getHost();
                connection = (HttpURLConnection) url.openConnection();
                if (connection == null) {
                    Log.d(TAG, "failed to retrieve connection:" + imageurl);
                    result = FAILURE_UNKNOWN;
                    break;
                }

                // The timeout doubles per attempt: retry 0 gives 4000 ms, then 8000 and 16000, and
                // 32000 ms on the fourth and last attempt.
                int timeoutetry = (int) Math.pow(2.0, retry + 2) * 1000;
                connection.setDoInput(true);
                connection.setReadTimeout(timeoutetry);
                connection.setConnectTimeout(timeoutetry);
                int statuscode = 0;
                int contentlength = -1;
                // With no buffer, the request is rejected up front when the status is not 200 or
                // the declared length exceeds maxsize. An unknown length (-1) passes here and is
                // checked after reading; a known length is recorded in totalct.
                if (outStream == null) {
                    outStream = new ByteArrayOutputStream();
                    connection.connect();
                    statuscode = connection.getResponseCode();
                    if (statuscode != HttpURLConnection.HTTP_OK
                            || (statuscode == HttpURLConnection.HTTP_OK)
                            && ((contentlength = connection.getContentLength()) > maxsize)) {
                        Log.d(TAG, "failed to load imageurl:" + imageurl
                                + ", statuscode:" + statuscode + ", content length:"
                                + contentlength + ", method:"
                                + connection.getRequestMethod());
                        result = statuscode != HttpURLConnection.HTTP_OK ? FAILURE_SERVER : FAILURE_OVERSIZE;
                        break;
                    }
                    totalct = contentlength;
                    inStream = connection.getInputStream();

                    if (p != null) {
                        p.total = connection.getContentLength();
                    }
                } else {
                    // try resume broken download
                    connection.addRequestProperty("Range", "bytes=" + (outStream.size() - imgsize) + "-");

                    connection.connect();

                    statuscode = connection.getResponseCode();
                    // A 200 reply to a range request restarts the body, so bytes buffered by
                    // earlier attempts are dropped before reading it.
                    if (statuscode != HttpURLConnection.HTTP_PARTIAL
                            && statuscode != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "failed to load imageurl:" + imageurl
                                + ", statuscode:" + statuscode + ", content length:"
                                + contentlength + ", method:"
                                + connection.getRequestMethod());
                        result = FAILURE_SERVER;
                        break;
                    }
                    // For example, 100 bytes on entry plus 400 from earlier attempts shrink back
                    // to 100, and progress restarts from zero.
                    if (statuscode == HttpURLConnection.HTTP_OK) {
                        byte[] kept = outStream.toByteArray();
                        outStream.reset();
                        outStream.write(kept, 0, imgsize);
                        if (p != null) {
                            p.progress = 0;
                        }
                    }
                    inStream = connection.getInputStream();
                }

                int readCount = 0;
                byte[] buffer = new byte[2048];
                boolean oversize = false;

                while ((readCount = inStream.read(buffer)) != -1
                        && !Thread.currentThread().isInterrupted()) {
                    outStream.write(buffer, 0, readCount);
                    // Checked after each chunk is written, so when this fails the buffer may
                    // already hold up to 2048 bytes past maxsize.
                    if (outStream.size() - imgsize > maxsize) {
                        oversize = true;
                        break;
                    }
                    if (p != null) {
                        p.progress += readCount;
                        // Progress is held one below total while reading (4999 of 5000), so the
                        // full count is reported only on success below.
                        if (p.progress >= p.total) {
                            p.progress = p.total - 1;
                        }
                    }
                }

                if (oversize) {
                    Log.e(TAG, "failed to load imageurl because of over-size:"
                            + imageurl);
                    result = FAILURE_OVERSIZE;
                    break;
                }

                // The continue skips the increment at the loop end, so this retry++ counts the
                // attempt once. While totalct is -1 this test cannot pass, because sizes are never
                // negative.
                if (outStream.size() - imgsize < totalct) {
                    // incomplete download, retry and resume with a Range request
                    retry++;
                    continue;
                }

                // A length mismatch is tolerated only for a GZIPInputStream, whose decoded size
                // can differ from the declared length.
                if ((outStream.size() - imgsize != totalct) && (totalct != -1)) {

                    if ((inStream != null) && (inStream instanceof GZIPInputStream)) {
                        Log.d(TAG, "This response is GZIP!");
                    } else {
                        Log.e(TAG, "content not match: totalct[" + totalct + "],"
                                + "out.size():[" + (outStream.size() - imgsize) + "]," + "imageurl"
                                + imageurl);

                        result = FAILURE_UNKNOWN;
                        break;
                    }

                } else if (outStream.size() - imgsize > maxsize) {
                    // content length was unknown, so check the downloaded size
                    Log.e(TAG, "failed to load imageurl because of over-size:"
                            + imageurl);
                    result = FAILURE_OVERSIZE;
                    break;
                }

                if (p != null) {
                    p.progress = p.total;
                }

                Log.d(TAG, "image loaded: " + imageurl);
                result = SUCCESS;
                break;
            } catch (SocketTimeoutException te) {
                // retry with a longer timeout
            } catch (SocketException se) {
                // retry
            } catch (FileNotFoundException fe) {
                // Treated as a server failure and not retried, unlike socket errors.
                HttpExHandler.uncaughtException(fe, false);
                result = FAILURE_SERVER;
                break;
            } catch (Exception e) {
                // Other errors are logged and retried, leaving result unchanged.
                HttpExHandler.uncaughtException(e, false);
            } finally {
                // Runs after every attempt, including a success and the continue above, so the
                // stream and connection are released before the next try.
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (Exception e) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }

                if (imagehost != null) {
                    try {
                        // Resolves the host only to log the remote address; any failure here is
                        // printed and ignored.
                        InetAddress ip = InetAddress.getByName(imagehost);
                        Log.d(TAG, "loading image url:" + imageurl
                                + ", remote addr:" + ip.getHostAddress());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached after a caught exception; break and continue skip it.
            retry++;
        }

        return result;
    }

    @Override
    public int intepret(String url, URLProgress p, ByteArrayOutputStream out) throws Exception {
        int ret = FAILURE_UNKNOWN;
        try {
            // Parsed only for validation: the object is discarded, and loadByteFromUrl parses the
            // URL again.
            new URL(url);
        } catch (MalformedURLException e) {
            Log.e(TAG, "invalid url:" + url);
            return FAILURE_INVALIDURL;
        }
        ret = loadByteFromUrl(url, p, MAXIMAGESIZE * 1024, out);
        return ret;
    }

    @Override
    public boolean isValidUrl(String url) {
        boolean valid = true;
        try {
            new URL(url);
        } catch (MalformedURLException e) {
            Log.e(TAG, "invalid url:" + url);
            valid = false;
        }
        return valid;
    }
}
