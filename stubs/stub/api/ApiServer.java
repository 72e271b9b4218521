// Stand-in for the app's HTTP API server: a small in-memory server on 127.0.0.1 (port 8000, else
// 4000) that answers the config call with addresses on itself and does the work of each endpoint
// the app's tasks call, in the JSON shapes the app's parse handlers read. Its files are served
// whole, or, asked with a Range of bytes a-b, that block (206), b capped at the file's last byte.
package stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every API name of the config is served at {@code /api/<name>}; a part adds its endpoints with
 * {@link #register}. Accounts, tokens and files live in memory for the life of the server.
 */
public class ApiServer {
    /** Config path the app syncs from: {@code <domain>:<port>/1.0/config/getConfig.json}. */
    public static final String CONFIG_PATH = "/1.0/config/getConfig.json";
    public static final String API_PREFIX = "/api/";
    public static final String FILE_PREFIX = "/files/";
    public static final String CONFIG_VERSION = "1";
    /** A file request's {@code Range: bytes=a-b}. */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d+)");

    /** One endpoint: the JSON answer to a request. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** Ends an endpoint with the server's error answer. */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String info) {
            super(info);
            this.code = code;
        }
    }

    private static ApiServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;
    private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();

    public final Accounts accounts = new Accounts();
    public final Files files = new Files();

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized ApiServer start() {
        if (running == null) {
            running = new ApiServer();
        }
        return running;
    }

    /** The running server, or null. */
    public static synchronized ApiServer get() {
        return running;
    }

    private ApiServer() {
        HttpServer s = null;
        int p = 0;
        for (int candidate : new int[] {8000, 4000}) {
            try {
                s = HttpServer.create(new InetSocketAddress("127.0.0.1", candidate), 0);
                p = candidate;
                break;
            } catch (BindException e) {
                // taken: try the next port
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (s == null) {
            throw new IllegalStateException("ports 8000 and 4000 are both taken");
        }
        server = s;
        port = p;
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        AccountApi.install(this);
        FileApi.install(this);
        LoginApi.install(this);
        StatsApi.install(this);
        NoticeApi.install(this);
        FeedApi.install(this);
        CallsApi.install(this);
        ChatApi.install(this);
        ProfileApi.install(this);
        ContactsApi.install(this);
        ShowsApi.install(this);
        MiscApi.install(this);
        PushApi.install(this);
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (ApiServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** e.g. "http://127.0.0.1:8000" */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public int port() {
        return port;
    }

    /** Answers requests to {@code /api/<apiName>} with the endpoint. */
    public synchronized void register(String apiName, Endpoint endpoint) {
        endpoints.put(apiName, endpoint);
    }

    /** The endpoint that answers {@code /api/<apiName>}, or null. */
    public synchronized Endpoint endpoint(String apiName) {
        return endpoints.get(apiName);
    }

    /** Seeds an account; returns its user id. */
    public String addAccount(String countryCode, String phone, String password, String name) {
        return accounts.add(countryCode, phone, password, name).userId;
    }

    /** A token for the account of this phone, as a login would give. */
    public String tokenFor(String phone) {
        return accounts.login(accounts.byPhone(phone));
    }

    /** The config answer: every API name mapped to its path here, and this server's address. */
    Json config() {
        Json config = Json.obj();
        for (String name : ApiNames.ALL) {
            config.put(name, entry(API_PREFIX + name));
        }
        // the app puts "http://" in front of this value
        config.put("http-server", entry("127.0.0.1:" + port));
        config.put("HTTPS_UserLogin", entry(url() + API_PREFIX + "UserLogin"));
        config.put("config-version-v2", entry(CONFIG_VERSION));
        config.put("create_group_score", entry("50"));
        return Json.obj().put("config", config);
    }

    private static Json entry(String value) {
        return Json.obj().put("value", value).put("version", CONFIG_VERSION);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex);
            String path = req.path;
            if (path.equals(CONFIG_PATH)) {
                send(ex, 200, "application/json", config().toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(FILE_PREFIX)) {
                byte[] data = files.get(path.substring(FILE_PREFIX.length()));
                if (data == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
                    long from = range.matches() ? Long.parseLong(range.group(1)) : data.length;
                    if (from < data.length) {
                        // a block of the file: bytes a to b, b capped at its last byte
                        int to = (int) Math.min(Long.parseLong(range.group(2)), data.length - 1);
                        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                        send(ex, 206, "application/octet-stream", Arrays.copyOfRange(data, (int) from, to + 1));
                    } else {
                        send(ex, 200, "application/octet-stream", data);
                    }
                }
            } else if (path.startsWith(API_PREFIX)) {
                Endpoint endpoint;
                synchronized (this) {
                    endpoint = endpoints.get(path.substring(API_PREFIX.length()));
                }
                Object answer;
                if (endpoint == null) {
                    answer = Json.error("ERROR_00404", "no such api: " + path);
                } else {
                    try {
                        answer = endpoint.handle(req);
                    } catch (ApiError e) {
                        answer = Json.error(e.code, e.getMessage());
                    }
                }
                send(ex, 200, "application/json", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }
}
