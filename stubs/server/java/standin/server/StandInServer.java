// Stand-in for every server the app talks to (test code, never started by the app itself).
// It listens on 127.0.0.1 as an HTTP proxy: plain HTTP arrives as absolute-URI requests, HTTPS as
// CONNECT host:443, after which it speaks TLS itself with a certificate for the hosts the code
// names (keystore from -Dstandin.keystore, default target/standin.p12, password "standin").
// start() points the JVM at it through http(s).proxyHost/Port and javax.net.ssl.trustStore.
package standin.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {
    /** One request as received: query and form (or JSON / Base64-JSON body) members in params. */
    public static final class Request {
        public final String method, host, path, query, body;
        public final Map<String, String> params;

        Request(String method, String host, String path, String query, Map<String, String> params, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.params = Collections.unmodifiableMap(params);
            this.body = body;
        }

        public String param(String key) {
            return params.get(key);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query);
        }
    }

    private static final String PASSWORD = "standin";
    private static final Pattern PAY = Pattern.compile("/pay/proxy/([^/]+)/([^/]+)\\.php");
    private static final Pattern CONFIG = Pattern.compile("/config/([^/]+)/[^/]+$");

    private final ServerSocket server;
    private final SSLContext tls;
    private final Path data;
    private final Accounts accounts;
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(Path home, Path keystore) throws Exception {
        if (!Files.isRegularFile(keystore))
            throw new IOException("no keystore at " + keystore + " (made by keytool, see README.md, The server stand-in)");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        data = home.resolve("data");
        accounts = new Accounts(Rsa.publicKey(home.resolve("keys/app_public.pem")),
                Rsa.privateKey(home.resolve("keys/server_private_pkcs8.pem")), this::log);
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::acceptLoop);
    }

    /**
     * Starts on a free loopback port and points this JVM at it: http/https proxy properties and the
     * trust store (must run before the JVM's first HTTPS use). Files: -Dstandin.home (default
     * stubs/server: data/ and keys/), -Dstandin.keystore (default target/standin.p12).
     */
    public static StandInServer start() {
        try {
            Path keystore = Paths.get(System.getProperty("standin.keystore", "target/standin.p12")).toAbsolutePath();
            StandInServer s = new StandInServer(Paths.get(System.getProperty("standin.home", "stubs/server")).toAbsolutePath(), keystore);
            String port = String.valueOf(s.port());
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", port);
            }
            System.setProperty("javax.net.ssl.trustStore", keystore.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            s.log("listening on 127.0.0.1:" + port);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Stops listening, closes open connections and takes the proxy properties back. */
    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
        String port = String.valueOf(port());
        for (String scheme : new String[] {"http", "https"}) {
            if (port.equals(System.getProperty(scheme + ".proxyPort"))) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
        log("stopped");
    }

    /** Every request received so far, oldest first. */
    public List<Request> received() {
        return new ArrayList<>(received);
    }

    /**
     * The last code made for a target: a phone as the app sends it ("1-5550100") or an email;
     * "captcha" (or "captcha:" + device id) for the image code; "inherit:" + uid for a transfer code.
     */
    public String lastCode(String target) {
        return accounts.lastCode(target);
    }

    /** The stand-in's log lines (also printed to System.out with the prefix "[standin] "). */
    public List<String> log() {
        return new ArrayList<>(log);
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[standin] " + line);
    }

    // ---------------------------------------------------------------- connections

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        open.add(s);
        try {
            s.setSoTimeout(120_000);
            // unbuffered until CONNECT, so no TLS bytes are read ahead of the handshake
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = line(in)) != null) {
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                Map<String, String> h = headers(in);
                // A real proxy would open a connection to the named host here. This one opens none
                // and answers the tunnelled requests itself, so the 200 is sent without any check
                // that the host exists.
                if (rl[0].equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    String host = rl[1].replaceFirst(":\\d+$", "");
                    SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
                    t.setUseClientMode(false);
                    open.add(t);
                    InputStream tin = new BufferedInputStream(t.getInputStream());
                    OutputStream tout = new BufferedOutputStream(t.getOutputStream());
                    String inner;
                    while ((inner = line(tin)) != null)
                        if (!inner.isEmpty() && !exchange(tin, tout, inner.split(" "), headers(tin), host)) break;
                    t.close();
                    open.remove(t);
                    return;
                }
                // Plain HTTP requests are answered here as well, and are never forwarded to the
                // host named in their URI.
                if (!exchange(in, out, rl, h, null)) return;
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString("ISO-8859-1");
    }

    private static Map<String, String> headers(InputStream in) throws IOException {
        Map<String, String> h = new LinkedHashMap<>();
        String l;
        while ((l = line(in)) != null && !l.isEmpty()) {
            int i = l.indexOf(':');
            if (i > 0) h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
        }
        return h;
    }

    private static byte[] body(InputStream in, Map<String, String> h) throws IOException {
        if (h.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int n;
            while ((n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0) {
                b.write(in.readNBytes(n));
                line(in);
            }
            for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) { } // trailers
            return b.toByteArray();
        }
        String len = h.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    /** Reads one request's body, answers it; false when the connection is to close. */
    private boolean exchange(InputStream in, OutputStream out, String[] rl, Map<String, String> h, String tunnelHost) throws IOException {
        String method = rl[0], target = rl.length > 1 ? rl[1] : "/", host, pathQuery;
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI u = URI.create(target);
            host = u.getHost();
            pathQuery = (u.getRawPath() == null || u.getRawPath().isEmpty() ? "/" : u.getRawPath()) + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        } else {
            host = tunnelHost != null ? tunnelHost : h.getOrDefault("host", "").replaceFirst(":\\d+$", "");
            pathQuery = target;
        }
        byte[] raw = body(in, h);
        int q = pathQuery.indexOf('?');
        String path = q < 0 ? pathQuery : pathQuery.substring(0, q), query = q < 0 ? "" : pathQuery.substring(q + 1);
        Map<String, String> params = new LinkedHashMap<>();
        form(params, query);
        String act = params.getOrDefault("act", "");
        String text = new String(raw, StandardCharsets.UTF_8);
        if (raw.length > 0) {
            String json = text.trim();
            if (!json.startsWith("{") && json.indexOf('&') < 0) {
                try { // the BI reports post Base64 of their JSON
                    String d = new String(Base64.getMimeDecoder().decode(json), StandardCharsets.UTF_8);
                    if (d.trim().startsWith("{")) json = d.trim();
                } catch (IllegalArgumentException notBase64) {
                }
            }
            if (json.startsWith("{")) params.putAll(Json.flat(json));
            else form(params, text);
        }
        Request r = new Request(method, host == null ? "" : host.toLowerCase(Locale.ROOT), path, query, params, text);
        received.add(r);
        Object[] reply;
        try {
            reply = route(r, act);
        } catch (RuntimeException e) {
            log("error answering " + r + ": " + e);
            reply = new Object[] {500, "text/plain", e.toString()};
        }
        int status = (Integer) reply[0];
        byte[] body = reply[2] instanceof byte[] ? (byte[]) reply[2] : String.valueOf(reply[2]).getBytes(StandardCharsets.UTF_8);
        // The HTTP version on the request line is never read. The connection stays open unless the
        // client sends Connection: close, even for HTTP/1.0, which closes by default in HTTP
        // itself.
        boolean keep = !"close".equalsIgnoreCase(h.get("connection"));
        log(r + (params.isEmpty() ? "" : " " + brief(params)) + " -> " + status + (status == 404 ? " (unknown)" : ""));
        // Any status other than 200 or 404 gets the reason phrase Error. HTTP's usual phrase for a
        // 500 is Internal Server Error.
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error") + "\r\nContent-Type: " + reply[1]
                + "\r\nContent-Length: " + body.length + "\r\nConnection: " + (keep ? "keep-alive" : "close") + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (!method.equals("HEAD")) out.write(body);
        out.flush();
        return keep;
    }

    private static void form(Map<String, String> into, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception e) {
                into.put(pair, "");
            }
        }
    }

    private static String brief(Map<String, String> p) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getValue();
            if (sb.length() > 1) sb.append(", ");
            sb.append(e.getKey()).append('=').append(v.length() > 40 ? v.substring(0, 37) + "..." : v);
        }
        return sb.append('}').toString();
    }

    // ---------------------------------------------------------------- answers

    private static final String JSON = "application/json; charset=utf-8";

    /** {status, content type, body (String or byte[])}. */
    private Object[] route(Request r, String act) {
        String host = r.host, path = r.path, file = path.substring(path.lastIndexOf('/') + 1);
        if (file.equals("sdkinit.js") || file.equals("privateswitch.js") || file.equals("mobilecode.js") || file.equals("appinit.js")) {
            Matcher m = CONFIG.matcher(path);
            return dataFile(file, m.find() ? m.group(1) : "");
        }
        if (file.endsWith("whitelist.json")) return dataFile("gles3_whitelist.json", "");
        if (host.contains("-sdk-api") || host.startsWith("pay-region.")) {
            Matcher m = PAY.matcher(path);
            if (m.find()) {
                if (m.group(2).startsWith("getorderid")) return new Object[] {200, JSON, accounts.order(m.group(1), r.params)};
                if (!m.group(2).equals("callback")) return new Object[] {200, JSON, accounts.confirm(m.group(1), r.params)};
            }
            if (file.equals("checkorder.php")) return new Object[] {200, JSON, accounts.confirm(r.params.getOrDefault("channel", ""), r.params)};
            int dot = act.indexOf('.');
            String kind = dot < 0 ? "" : act.substring(0, dot), action = act.substring(dot + 1);
            if (kind.equals("services") || kind.equals("usercenter")) return page(r);
            if (action.equalsIgnoreCase("getcode")) return new Object[] {200, "image/png", accounts.captcha(r.params)};
            String answer = act.isEmpty() ? null : accounts.handle(action, r.params);
            if (answer != null) return new Object[] {200, JSON, answer};
        } else if (host.contains("-mcenter.") || host.contains("-push-api.") || host.startsWith("pt-tracking.") || path.startsWith("/sdkpush")) {
            return new Object[] {200, JSON, Json.of(Json.obj("retcode", 0, "retmsg", "success", "data", Json.obj()))};
        } else if (host.startsWith("sdklogs.") || host.startsWith("report")) {
            return new Object[] {200, JSON, "{\"code\":0}"};
        }
        if (path.endsWith(".html")) return page(r);
        return new Object[] {404, "text/plain", "not found: " + r};
    }

    private Object[] dataFile(String name, String pkg) {
        try {
            String text = new String(Files.readAllBytes(data.resolve(name)), StandardCharsets.UTF_8).replace("{package}", pkg);
            return new Object[] {200, name.endsWith(".js") ? "application/javascript; charset=utf-8" : JSON, text};
        } catch (IOException e) {
            return new Object[] {404, "text/plain", "no data file " + name};
        }
    }

    private static Object[] page(Request r) {
        String t = r.toString().replace("&", "&amp;").replace("<", "&lt;");
        return new Object[] {200, "text/html; charset=utf-8", "<html><body><h3>Stand-in page</h3><p>" + t + "</p></body></html>"};
    }
}
