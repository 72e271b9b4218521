// Stand-in for the app's HTTP API server (with ApiServer): one parsed request, its query,
// form and multipart parameters and uploaded files.
package stub.api;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    public final String path;
    public final Map<String, List<String>> params = new HashMap<String, List<String>>();
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        addEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            if (b >= 0) {
                parseMultipart(body, type.substring(b + "boundary=".length()).trim());
            }
        } else if (body.length > 0) {
            addEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private void add(String name, String value) {
        List<String> v = params.get(name);
        if (v == null) {
            v = new ArrayList<String>();
            params.put(name, v);
        }
        v.add(value);
    }

    private void addEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headersEnd + 4);
            if (next < 0) {
                break;
            }
            int end = next - 2; // the CRLF before the delimiter
            byte[] content = new byte[Math.max(0, end - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = attr(headers, "name");
            if (name != null) {
                if (attr(headers, "filename") != null) {
                    files.put(decode(name), content);
                } else {
                    add(decode(name), decode(new String(content, StandardCharsets.UTF_8).trim()));
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        String k = " " + key + "=\"";
        int i = headers.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = headers.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int s = i + k.length();
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
