// A stand-in for the insurer's servers (API, info files, update check, service-center list, error log)
// and for Google's geocoding web service, for running the app here. It is not the real service.
package stubserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** HTTPS on 127.0.0.1; the Host header picks the service. Request and response plumbing live here. */
public final class StubServer {
    static final ObjectMapper JSON = new ObjectMapper();

    private final HttpsServer https;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    public final Insurer insurer;

    private StubServer(Path dataDir, Path keyStore, char[] password, int port) throws Exception {
        insurer = new Insurer(dataDir);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(pool);
        https.createContext("/", this::handle);
    }

    /** Settings: -Dstubserver.data (stubs/server/data), -Dstubserver.keystore (target/stub-server/server.p12),
     *  -Dstubserver.password (changeit, as build/certificate.sh uses), -Dstubserver.port (443).
     *  Robolectric loads test classes again in its own class loader, where ServerListener.server is null; so
     *  the controls are also put in the system properties under JDK types: "stubserver.reset" (Runnable),
     *  "stubserver.logs" (Supplier of the logged entries), "stubserver.timeStampingAuthority" (Consumer). */
    public static StubServer start() throws Exception {
        StubServer s = new StubServer(
                Path.of(System.getProperty("stubserver.data", "stubs/server/data")),
                Path.of(System.getProperty("stubserver.keystore", "target/stub-server/server.p12")),
                System.getProperty("stubserver.password", "changeit").toCharArray(),
                Integer.getInteger("stubserver.port", 443));
        s.https.start();
        // The JDK's TLS classes pick their EC parameters once: before Robolectric puts Conscrypt first
        // among the security providers, which cannot give them.
        javax.net.ssl.SSLContext.getDefault().createSSLEngine();
        System.getProperties().put("stubserver.reset", (Runnable) s.insurer::reset);
        System.getProperties().put("stubserver.logs", (Supplier<?>) s.insurer::logs);
        System.getProperties().put("stubserver.timeStampingAuthority", (Consumer<String>) s.insurer::setTimeStampingAuthority);
        return s;
    }

    public void stop() {
        for (String k : List.of("stubserver.reset", "stubserver.logs", "stubserver.timeStampingAuthority"))
            System.getProperties().remove(k);
        https.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server listening on https://127.0.0.1:" + s.https.getAddress().getPort());
    }

    private void handle(HttpExchange ex) {
        Res res;
        try {
            Req req = new Req(ex);
            // The Insurer's lock lets only one request at a time reach it, though four pool
            // threads accept connections.
            synchronized (insurer) {
                res = insurer.route(req);
            }
        } catch (Fail f) {
            res = f.res;
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, Insurer.obj("status", 500, "detail", String.valueOf(e)));
        }
        try {
            byte[] out = res.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(res.status, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** A JSON answer. */
    static final class Res {
        final int status;
        final String body;

        Res(int status, Object body) {
            this.status = status;
            try {
                this.body = JSON.writeValueAsString(body);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Thrown to answer at once with an error. */
    static final class Fail extends RuntimeException {
        final Res res;

        Fail(int status, String detail) {
            this(new Res(status, Insurer.obj("status", status, "detail", detail)));
        }

        Fail(Res res) {
            super(res.body, null, false, false);
            this.res = res;
        }
    }

    /** One request with its query and (form, multipart or JSON) body fields. */
    static final class Req {
        final String method, host, path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Integer> fileSizes = new LinkedHashMap<>();
        private final HttpExchange ex;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), query);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = header("Content-Type");
            type = type == null ? "" : type;
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            } else if (type.startsWith("application/json") && body.length > 0) {
                JSON.readTree(body).fields().forEachRemaining(e -> form.put(e.getKey(), e.getValue().asText()));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A required field: missing or empty answers 400. */
        String need(String name) {
            String v = form.get(name);
            if (v == null || v.isBlank()) throw new Fail(400, "missing field " + name);
            return v.trim();
        }

        String opt(String name) {
            String v = form.get(name);
            return v == null || v.isBlank() || v.equals("null") ? null : v.trim();
        }

        /** The user and password of a Basic Authorization header, or null. */
        String[] basic() {
            String a = header("Authorization");
            if (a == null || !a.regionMatches(true, 0, "Basic ", 0, 6)) return null;
            String s = new String(Base64.getDecoder().decode(a.substring(6).trim()), StandardCharsets.UTF_8);
            int i = s.indexOf(':');
            return i < 0 ? null : new String[] {s.substring(0, i), s.substring(i + 1)};
        }

        String bearer() {
            String a = header("Authorization");
            return a != null && a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }

        private static void parseUrlEncoded(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
        }

        /** ESLog sends its values unencoded (FormBody.addEncoded), so a value that is not valid encoding is kept as is. */
        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String type) {
            String boundary = type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4).replaceFirst("\r\n$", "");
                String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
                if (name.equals(head)) continue;
                if (head.toLowerCase().contains("filename=")) {
                    // Unlike a real upload endpoint, the stub keeps no file contents, only the
                    // length of each file part, which is its byte count because the body was read
                    // as ISO-8859-1.
                    fileSizes.put(name, content.length());
                } else {
                    form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }
}
