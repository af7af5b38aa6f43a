/*
 * Stand-in for the app's servers (main API, profile API, location/advisory hosts, image hosts and
 * the YouTube Data API). It runs in-process on 127.0.0.1 at an ephemeral port and is reached only
 * through the standard Java proxy settings: http.proxyHost/http.proxyPort for plain requests, and
 * https.proxyHost/https.proxyPort for https, whose CONNECT tunnel it ends in TLS with a key store
 * made at start and trusted by the launcher and the tests. The app's URLs stay as written.
 *
 * Requests are routed by path (the last one or two segments, so the same route serves every host
 * that names it). Seed data is read from stubs/server/data/*.json; what the app writes is kept in
 * the in-memory store and comes back in later reads.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {

    /** One route: computes the reply from the request and the store. */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** A parsed request: host, path, query and form parameters, and the body. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public String body = "";
        public byte[] rawBody = new byte[0];
        public Map<String, List<String>> headers = new HashMap<String, List<String>>();

        /** A query or form parameter, case-insensitive by name; "" when absent. */
        public String param(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue() == null ? "" : e.getValue();
                }
            }
            JsonObject json = jsonBody();
            if (json != null) {
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) {
                        return e.getValue().getAsString();
                    }
                }
            }
            return "";
        }

        /** The body as a JSON object, or null when it is not one. */
        public JsonObject jsonBody() {
            try {
                JsonElement e = new JsonParser().parse(body);
                return e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException ex) {
                return null;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return "";
        }
    }

    /** A reply with its own status, type and bytes; routes may also return JSON or a String. */
    public static class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        public Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInServer sCurrent;

    private final Map<String, Route> mRoutes = new HashMap<String, Route>();
    private final Map<String, JsonElement> mSeed = new HashMap<String, JsonElement>();
    /** What the app wrote, by collection name; routes keep it. */
    public final Map<String, List<JsonObject>> store = Collections.synchronizedMap(new HashMap<String, List<JsonObject>>());
    /** Every request seen, "host path?query", for tests that check what was sent. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger mIds = new AtomicInteger(1000);

    private HttpServer mHttp;
    private ServerSocket mTunnel;
    private SSLContext mTls;

    /** Starts the server and points the JVM's proxy settings at it. */
    public static StandInServer startAsProxy() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.mHttp.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.mTunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "");
        HttpsURLConnection.setDefaultSSLSocketFactory(server.mTls.getSocketFactory());
        sCurrent = server;
        return server;
    }

    public static StandInServer current() {
        return sCurrent;
    }

    public void stop() {
        mHttp.stop(0);
        try {
            mTunnel.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        if (sCurrent == this) {
            sCurrent = null;
        }
    }

    private void start() throws Exception {
        loadSeed(new File(System.getProperty("standin.data", "stubs/server/data")));
        Routes.registerAll(this);
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mHttp.setExecutor(Executors.newCachedThreadPool());
        mHttp.start();
        mTls = makeTls();
        mTunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptTunnels();
            }
        }, "standin-tunnel");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // ---------------------------------------------------------------- routes and data

    /**
     * Registers a route under a path's last segment, or its last two ("Customer/GetX"). A key may
     * add one parameter that the request must carry ("SelectCategoryNEW?moduletype=OBD"), so that
     * areas that share a path each serve their own requests; such routes are tried first.
     */
    public void route(String key, Route route) {
        mRoutes.put(key.toLowerCase(), route);
    }

    /** Seed data of stubs/server/data/NAME.json. */
    public JsonElement seed(String name) {
        JsonElement e = mSeed.get(name);
        if (e == null) {
            throw new IllegalStateException("no seed data " + name + ".json");
        }
        return e.deepCopy();
    }

    public JsonArray seedArray(String name) {
        return seed(name).getAsJsonArray();
    }

    /** The stored records of a collection (created empty on first use). */
    public List<JsonObject> records(String collection) {
        synchronized (store) {
            List<JsonObject> list = store.get(collection);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<JsonObject>());
                store.put(collection, list);
            }
            return list;
        }
    }

    public int nextId() {
        return mIds.incrementAndGet();
    }

    private void loadSeed(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("no seed data in " + dir.getAbsolutePath());
        }
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
                try {
                    mSeed.put(f.getName().substring(0, f.getName().length() - 5), new JsonParser().parse(in));
                } finally {
                    in.close();
                }
            }
        }
    }

    /** A small PNG, one solid colour that follows the name, for the image hosts. */
    public static Reply picture(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        try {
            URI uri = exchange.getRequestURI();
            request.method = exchange.getRequestMethod();
            // A request sent through the plain http proxy carries the full URL, so the host is
            // read from it, with the Host header as a fallback. A real proxy would forward the
            // request to that host. Here it is answered by a local route, and the host serves only
            // the log.
            request.host = uri.getHost() != null ? uri.getHost() : hostOf(exchange.getRequestHeaders().getFirst("Host"));
            request.path = uri.getRawPath();
            request.headers = exchange.getRequestHeaders();
            parseParams(uri.getRawQuery(), request.params);
            request.rawBody = readAll(exchange.getRequestBody());
            request.body = new String(request.rawBody, StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(request.body, request.params);
            }
            log.add(request.method + " " + request.host + request.path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            Route route = find(request);
            Object result;
            if (route == null) {
                System.err.println("[standin] no route for " + request.method + " " + request.host + request.path);
                result = new Reply(404, "text/plain", ("no route " + request.path).getBytes(StandardCharsets.UTF_8));
            } else {
                result = route.handle(request);
            }
            send(exchange, toReply(result));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private Route find(StandInServer.Request request) {
        String[] parts = request.path.split("/");
        List<String> keys = new ArrayList<String>();
        if (parts.length >= 2) {
            keys.add(parts[parts.length - 2] + "/" + parts[parts.length - 1]);
        }
        if (parts.length >= 1) {
            keys.add(parts[parts.length - 1]);
        }
        for (String key : keys) {
            for (Map.Entry<String, Route> e : mRoutes.entrySet()) {
                int q = e.getKey().indexOf('?');
                if (q > 0 && e.getKey().substring(0, q).equals(key.toLowerCase())) {
                    String[] cond = e.getKey().substring(q + 1).split("=", 2);
                    if (request.param(cond[0]).equalsIgnoreCase(cond[1])) {
                        return e.getValue();
                    }
                }
            }
            Route route = mRoutes.get(key.toLowerCase());
            if (route != null) {
                return route;
            }
        }
        // Prefix routes such as images: "images/" matches any path with that segment.
        for (int i = parts.length - 2; i >= 0; i--) {
            Route route = mRoutes.get(parts[i].toLowerCase() + "/");
            if (route != null) {
                return route;
            }
        }
        return null;
    }

    private static Reply toReply(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        String text = result instanceof JsonElement ? GSON.toJson((JsonElement) result) : String.valueOf(result);
        String type = result instanceof JsonElement ? "application/json; charset=utf-8" : "text/plain; charset=utf-8";
        return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.bytes);
        out.close();
    }

    private static String hostOf(String hostHeader) {
        if (hostHeader == null) {
            return "";
        }
        int colon = hostHeader.indexOf(':');
        return colon < 0 ? hostHeader : hostHeader.substring(0, colon);
    }

    static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(name, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- https: CONNECT tunnel ended in TLS

    private void acceptTunnels() {
        while (!mTunnel.isClosed()) {
            try {
                final Socket client = mTunnel.accept();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tunnel(client);
                    }
                }, "standin-connect");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers CONNECT, ends TLS here and pipes the plain requests to the HTTP server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            while (true) {
                String header = readLine(in);
                if (header == null || header.isEmpty()) {
                    break;
                }
            }
            if (line == null || !line.startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            // The target host and port named in the CONNECT line are read but never used. A real
            // proxy would open a tunnel to that target. Here every tunnel is answered at once,
            // ended in TLS with this server's own certificate, and piped to its own HTTP port.
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) mTls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            Socket plain = new Socket(InetAddress.getLoopbackAddress(), mHttp.getAddress().getPort());
            pipe(plain.getInputStream(), tls.getOutputStream(), tls, plain);
            pipe(tls.getInputStream(), plain.getOutputStream(), tls, plain);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    int n;
                    while ((n = from.read(buf)) > 0) {
                        to.write(buf, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                } finally {
                    try {
                        a.close();
                        b.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "standin-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    /** A key store with a certificate for the https hosts, made by the JDK's keytool. */
    private static SSLContext makeTls() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "standin-tls");
        File store = new File(dir, "standin.p12");
        char[] pass = "standin".toCharArray();
        if (!store.exists()) {
            dir.mkdirs();
            String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                    "-keysize", "2048", "-dname", "CN=www.googleapis.com", "-ext", "SAN=dns:www.googleapis.com",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", "standin", "-keypass", "standin").inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(store);
        try {
            ks.load(in, pass);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }
}
