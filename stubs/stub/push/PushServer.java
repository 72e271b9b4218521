// Stand-in for the push server the push library's engine talks to: a small HTTP server on
// 127.0.0.1:8070 that hands out push tickets and answers polls with the messages queued for an
// app's sid, in the PollReponse XML the engine's parser reads.
package stub.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@code /ticket?did=&sid=} gives {"pt": ..., "expired": ...}; {@code /poll?did=&sid=&ack=}
 * answers the messages queued for the sid (and the system messages, sids "rsys...") that the ack does not cover yet. Messages are queued
 * with {@link #queue}, or for the holder of a ticket with {@link #queueForTicket}.
 */
public class PushServer {
    public static final int PORT = 8070;

    private static PushServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, String> tickets = new HashMap<String, String>();
    private final List<Message> messages = new ArrayList<Message>();
    private long lastId = 0;
    private int polls = 0;

    private static class Message {
        final long id;
        final String sid;
        final String body;

        Message(long id, String sid, String body) {
            this.id = id;
            this.sid = sid;
            this.body = body;
        }
    }

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized PushServer start() {
        if (running == null) {
            running = new PushServer();
        }
        return running;
    }

    private PushServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (PushServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** Queues a message body for the app registered under sid; returns its message id. */
    public synchronized long queue(String sid, String body) {
        Message m = new Message(++lastId, sid, body);
        messages.add(m);
        return m.id;
    }

    /**
     * Queues a message body for the app that holds push ticket pt, as a server pushes to the
     * channel a user reported; nothing when no running push server gave that ticket.
     */
    public static void queueForTicket(String pt, String body) {
        PushServer s;
        synchronized (PushServer.class) {
            s = running;
        }
        if (s != null) {
            s.queueTicket(pt, body);
        }
    }

    private synchronized void queueTicket(String pt, String body) {
        for (Map.Entry<String, String> e : tickets.entrySet()) {
            if (e.getValue().equals(pt)) {
                queue(e.getKey(), body);
            }
        }
    }

    /** The ticket handed to this sid, or null. */
    public synchronized String ticket(String sid) {
        return tickets.get(sid);
    }

    /** How many polls have been answered. */
    public synchronized int polls() {
        return polls;
    }

    /** Messages still queued (not yet acknowledged) for the sid. */
    public synchronized int pending(String sid) {
        int n = 0;
        for (Message m : messages) {
            if (m.sid.equals(sid)) {
                n++;
            }
        }
        return n;
    }

    private synchronized String ticketAnswer(String sid) {
        String pt = UUID.randomUUID().toString().replace("-", "");
        tickets.put(sid, pt);
        long expired = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        return "{\"pt\":\"" + pt + "\",\"expired\":" + expired + "}";
    }

    /**
     * The ack "R1:n" says the messages up to id n were received: they are dropped; the rest for
     * the sid are answered, with the highest id as the new RepID.
     */
    private synchronized String pollAnswer(String sid, String ack) {
        polls++;
        long acked = 0;
        if (ack != null && ack.startsWith("R1:")) {
            try {
                acked = Long.parseLong(ack.substring(3));
            } catch (NumberFormatException e) {
                acked = 0;
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PollReponse>");
        StringBuilder list = new StringBuilder();
        long repId = acked;
        for (Iterator<Message> it = messages.iterator(); it.hasNext();) {
            Message m = it.next();
            // system messages (sids "rsys...") go to every polling device
            if (!m.sid.equals(sid) && !m.sid.startsWith("rsys")) {
                continue;
            }
            if (m.id <= acked) {
                it.remove();
                continue;
            }
            list.append("<Message><SID>").append(escape(m.sid)).append("</SID><MSGID>").append(m.id)
                    .append("</MSGID><Body>").append(escape(m.body)).append("</Body></Message>");
            repId = Math.max(repId, m.id);
        }
        sb.append("<RepID>R1:").append(repId).append("</RepID>");
        sb.append("<Messages>").append(list).append("</Messages></PollReponse>");
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        ex.getRequestBody().close();
        String sid = q.get("sid");
        if (sid == null || sid.isEmpty() || q.get("did") == null) {
            send(ex, 400, "text/plain", "sid and did are needed");
        } else if (path.equals("/ticket")) {
            send(ex, 200, "application/json", ticketAnswer(sid));
        } else if (path.equals("/poll")) {
            synchronized (this) {
                if (!tickets.containsKey(sid)) {
                    send(ex, 401, "text/plain", "not registered");
                    return;
                }
            }
            send(ex, 200, "text/xml", pollAnswer(sid, q.get("ack")));
        } else {
            send(ex, 404, "text/plain", "");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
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
