// Stand-in for the app's server (test/dev only): a small HTTP/1.1 server on 127.0.0.1 that does
// the real work in memory, seeded from stubs/backend/data.json. It prints the OTPs it issues.
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's PHP routes under /login/api/ (any method, query and body merged, always HTTP
 * 200 with one line of JSON), static images under .../images/, uploads under .../uploads/ and
 * barcodes at any path ending in /barcode or /barcode.php (?text=...).
 */
public final class Backend {
    private final ServerSocket server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Thread acceptor = new Thread(this::acceptLoop, "backend-accept");
    private final Api api;

    private Backend(ServerSocket server, Api api) {
        this.server = server;
        this.api = api;
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public static Backend start(int port) throws IOException {
        Object seed = Json.parse(new String(resource("data.json"), StandardCharsets.UTF_8));
        @SuppressWarnings("unchecked")
        Api api = new Api((Map<String, Object>) seed);
        Backend b = new Backend(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), api);
        b.acceptor.setDaemon(true);
        b.acceptor.start();
        return b;
    }

    public int port() {
        return server.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/login/api/";
    }

    public void stop() {
        try {
            server.close();
            acceptor.join(2000);
        } catch (IOException | InterruptedException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** Saved orders: order code -> order (customer, items, measurements, postures, images, form). */
    public Map<String, Map<String, Object>> orders() {
        synchronized (api) {
            return new LinkedHashMap<>(api.orders);
        }
    }

    /** The user of this mobile (store, master and the registration's fields), or null. */
    public Map<String, Object> user(String mobile) {
        synchronized (api) {
            return api.users.get(mobile);
        }
    }

    /** The last OTP or reset token issued for this mobile, or null. */
    public String lastOtp(String mobile) {
        synchronized (api) {
            return api.lastOtp.get(mobile);
        }
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + b.baseUrl());
    }

    /** Reads a seed file or image from the classpath root, else from -Dbackend.dir or stubs/backend. */
    static byte[] resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        String dir = System.getProperty("backend.dir");
        for (String d : dir != null ? new String[] {dir} : new String[] {"stubs/backend", "."}) {
            Path p = Paths.get(d, name);
            if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        }
        return null;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            Socket s = null;
            try {
                s = server.accept();
                Socket client = s;
                pool.execute(() -> serve(client));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                try {
                    if (s != null) s.close();
                } catch (IOException ignored) {
                    // nothing to release
                }
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(90_000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String request = line(in);
            int from = request.indexOf(' ');
            int to = request.lastIndexOf(' ');
            if (from < 0) return;
            String target = to > from ? request.substring(from + 1, to) : request.substring(from + 1);
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int c = h.indexOf(':');
                if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            OutputStream out = s.getOutputStream();
            if (headers.getOrDefault("expect", "").equalsIgnoreCase("100-continue")) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = body(in, headers);
            String host = headers.getOrDefault("host", "127.0.0.1:" + port());
            Object[] reply = handle(target, headers.getOrDefault("content-type", ""), body, "http://" + host + "/login/api/");
            byte[] data = (byte[]) reply[2];
            // Each reply carries Connection: close and the socket is closed after this one
            // request, so unlike a default HTTP/1.1 server no keep-alive or pipelined second
            // request on the same connection is ever served.
            out.write(("HTTP/1.1 " + reply[0] + "\r\nContent-Type: " + reply[1] + "\r\nContent-Length: " + data.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(data);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent garbage; nothing to answer
        }
    }

    /** Returns {status line, content type, body bytes}. */
    private Object[] handle(String target, String contentType, byte[] body, String base) {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
        Map<String, Object> params = new LinkedHashMap<>();
        if (q >= 0) form(params, target.substring(q + 1));
        List<Object[]> files = new ArrayList<>();
        if (contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) multipart(params, files, contentType, body);
        else form(params, new String(body, StandardCharsets.UTF_8));
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (name.equals("barcode") || name.equals("barcode.php")) return barcode(Api.s(params, "text"));
            for (String dir : new String[] {"/images/", "/uploads/"}) {
                int at = path.indexOf(dir);
                if (at >= 0 && !name.isEmpty() && !path.contains("..")) {
                    byte[] data = dir.equals("/images/") ? resource("images/" + path.substring(at + dir.length())) : api.upload(name);
                    if (data != null) return new Object[] {"200 OK", mime(name), data};
                }
            }
            if (path.startsWith("/login/api/") && name.endsWith(".php")) {
                Map<String, Object> reply;
                synchronized (api) {
                    reply = api.call(name, params, files, base);
                }
                if (reply != null) return new Object[] {"200 OK", "application/json; charset=UTF-8", Json.write(reply).getBytes(StandardCharsets.UTF_8)};
            }
        } catch (Exception e) {
            return new Object[] {"200 OK", "application/json; charset=UTF-8", Json.write(Api.err("500", "Server error: " + e)).getBytes(StandardCharsets.UTF_8)};
        }
        return new Object[] {"404 Not Found", "application/json", Json.write(Api.err("404", "Not found: " + path)).getBytes(StandardCharsets.UTF_8)};
    }

    private static Object[] barcode(String text) throws Exception {
        if (text.isEmpty()) return new Object[] {"400 Bad Request", "application/json", Json.write(Api.err("400", "text is required")).getBytes(StandardCharsets.UTF_8)};
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 300, 80);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(m, "PNG", png);
        return new Object[] {"200 OK", "image/png", png.toByteArray()};
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) break;
            if (c != '\r') b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                b.write(in.readNBytes(n));
                line(in);
            }
            while (!line(in).isEmpty()) {
                // trailers
            }
            return b.toByteArray();
        }
        String len = headers.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    /**
     * PHP-style parsing of a raw a=b&c=d string: split on '&', then the first '='; a bare key gets
     * ""; %XX and '+' (a space) are decoded; bracket keys nest; the last duplicate wins.
     */
    static void form(Map<String, Object> into, String raw) {
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            // Key names are kept as sent, unlike PHP, which turns dots and spaces in a top-level
            // name into underscores; a field sent as a.b stays a.b here.
            put(into, decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> root, String key, Object value) {
        int open = key.indexOf('[');
        List<String> parts = new ArrayList<>();
        parts.add(open > 0 ? key.substring(0, open) : key);
        String rest = open > 0 ? key.substring(open) : "";
        while (rest.startsWith("[") && rest.indexOf(']') > 0) {
            parts.add(rest.substring(1, rest.indexOf(']')));
            rest = rest.substring(rest.indexOf(']') + 1);
        }
        if (!rest.isEmpty()) parts = List.of(key);
        Map<String, Object> m = root;
        for (int i = 0; i < parts.size() - 1; i++) {
            Object next = m.get(parts.get(i));
            if (!(next instanceof Map)) m.put(parts.get(i), next = new LinkedHashMap<String, Object>());
            m = (Map<String, Object>) next;
        }
        String last = parts.get(parts.size() - 1);
        // An empty bracket appends under String.valueOf(m.size()): for a[x]=1&a[]=2 the map
        // already holds one entry, so the key is "1", whereas PHP picks the next integer index, 0,
        // ignoring string keys.
        m.put(last.isEmpty() && parts.size() > 1 ? String.valueOf(m.size()) : last, value);
    }

    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                b.writeBytes(String.valueOf(c == '+' ? ' ' : c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    /** Text parts go into params; file parts become {field name, file name, bytes}. */
    private static void multipart(Map<String, Object> params, List<Object[]> files, String contentType, byte[] body) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split(java.util.regex.Pattern.quote("--" + boundary));
        for (String part : parts) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            String field = attribute(head, "name");
            String file = attribute(head, "filename");
            // CodeJava's MultipartUtility writes one CRLF too many before the closing boundary;
            // image files never end in CRLF, so file parts lose all trailing CRLFs.
            do {
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            } while (file != null && content.endsWith("\r\n"));
            if (field == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) files.add(new Object[] {field, file, bytes});
            else put(params, field, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
