// Stand-in for android.net.http.AndroidHttpClient, which SDK 35 no longer has: the members the
// app calls, over Apache HttpClient 4.5.
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public final class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(String userAgent) {
        // Unlike Android's client, this one follows redirects and allows requests on the main
        // thread.
        client = HttpClientBuilder.create().setUserAgent(userAgent).build();
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void close() {
        try {
            client.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
