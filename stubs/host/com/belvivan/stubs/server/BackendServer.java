package com.belvivan.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN (stubs/): stands in for the app's backend, which cannot be had. A small in-memory server on
 * 127.0.0.1 that answers the endpoints the app's Retrofit interfaces call, under one root:
 * /mobile/*, /shop/*, /community/*, /partner/*, /newapp/*, the web pages /out/*.html and the uploaded
 * files /uploads/*, and the device-discovery piece's /api/v2/realip. Replies are {code, msg, data}:
 * code 1 = success, -1 = log in again (token missing or unknown), 0 = refused, with the reason in msg.
 * Query, form and multipart parameters are merged (first value wins); GET and POST are both accepted
 * on every path. State lives in BackendData, seeded at start.
 *
 * Report client paths (com.belvivan.appcredit.utils.NetUtils, on the root), all POST form:
 *   newapp/report/getReportList  and newapp/report/getPatterList (page, num, type, token)
 *                                 -> data {list: [ReportListItemModel]}; type 0 = all
 *   newapp/report/deleteReport   and newapp/report/deletePatterReport (id, token)
 *   newapp/report/getProductList (token) -> data [{name, type}]
 *   newapp/report/userIsPatter   (token) -> data boolean
 *
 * Pay: the pay endpoints hand back an order (data.info: an Alipay-style order string, or a WeChat PayReq
 * JSON) and keep it unpaid; only a test's own markPaid(orderId) pays it.
 */
public final class BackendServer {
    private static BackendServer instance;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String root;
    private final BackendData db;
    private final BackendApi api;

    /** Starts the server once per JVM and returns it. */
    public static synchronized BackendServer get() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    private BackendServer() throws IOException {
        // The port the build reserved for it (system property stub.server.port), else a free one.
        int port = Integer.getInteger("stub.server.port", 0);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        db = new BackendData(root);
        api = new BackendApi(db);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it, so a daemon
        // starter lets the JVM end when the app or the tests are done.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** "http://127.0.0.1:port/", the one base the app is pointed at. */
    public String root() {
        return root;
    }

    /** The last SMS code issued to this phone (null if none); it is also printed to stdout. */
    public String lastSmsCode(String phone) {
        synchronized (db) {
            return db.lastSms.get(phone);
        }
    }

    /** A fresh token for a user that exists (seeded: 13800000001 .. 13800000004). */
    public String loginToken(String phone) {
        synchronized (db) {
            BackendData.User u = db.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user " + phone);
            }
            return db.issueToken(u);
        }
    }

    /** Marks a pay order paid, as the pay provider's notice would: the phone it unlocks shows, a paid post goes out pinned. */
    public void markPaid(String orderId) {
        synchronized (db) {
            BackendData.PayOrder o = db.payOrders.get(orderId);
            if (o == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            o.paid = true;
            BackendData.Post p = o.kind.equals("circle") ? db.post(o.targetId) : null;
            if (p != null) {
                p.visible = true;
                p.isTop = 1;
                p.time = BackendData.now();
            }
        }
    }

    /** Releases a newer app version: the version check then answers it, with this APK to download. Returns its url. */
    public String releaseVersion(int versionCode, byte[] apk) {
        synchronized (db) {
            db.uploads.put("app-" + versionCode + ".apk", apk);
            db.versionCode = versionCode;
            db.apkUrl = db.root + "uploads/app-" + versionCode + ".apk";
            return db.apkUrl;
        }
    }

    /** The id of the last pay order handed out (null if none). */
    public String lastOrderId() {
        synchronized (db) {
            return db.lastOrderId;
        }
    }

    /** One request: its merged parameters, its files and the user its token names (null if none). */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        String method;
        BackendData.User user;
        boolean badToken;

        void put(String key, String value) {
            params.putIfAbsent(key, value);
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int integer(String key, int dflt) {
            try {
                return (int) Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Upload file(String name) {
            return files.stream().filter(f -> f.name.equals(name)).findFirst().orElse(null);
        }
    }

    static final class Upload {
        final String name, filename;
        final byte[] bytes;

        Upload(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** A reply with its own code and msg; thrown to refuse, returned to answer. */
    static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object data;

        Reply(int code, String msg, Object data) {
            super(msg, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/uploads/")) {
                byte[] bytes;
                synchronized (db) {
                    bytes = db.uploads.get(path.substring("/uploads/".length()));
                }
                String type = path.endsWith(".png") ? "image/png"
                        : path.matches(".*\\.jpe?g$") ? "image/jpeg" : "application/octet-stream";
                send(ex, bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
                return;
            }
            if (path.equals("/api/v2/realip")) {
                // the device-discovery piece's real-IP query: the caller's address as this server sees it
                String ip = ex.getRemoteAddress().getAddress().getHostAddress();
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(Map.of("ip", ip)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex, body);
            if (path.startsWith("/out/") && path.endsWith(".html")) {
                String html;
                synchronized (db) {
                    html = api.page(path.substring(5, path.length() - 5), r);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "<h1>404</h1>" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            BackendApi.Route route = api.routes.get(path.substring(1));
            if (route == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            synchronized (db) {
                Reply reply;
                try {
                    Object out = route.run(r);
                    reply = out instanceof Reply ? (Reply) out : new Reply(1, "成功", out);
                } catch (Reply refused) {
                    reply = refused;
                }
                envelope.put("code", reply.code);
                envelope.put("msg", reply.getMessage());
                envelope.put("data", reply.data);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        form(ex.getRequestURI().getRawQuery(), r);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        }
        synchronized (db) {
            String token = r.get("token");
            r.user = db.userByToken(token);
            r.badToken = !token.isEmpty() && r.user == null;
        }
        return r;
    }

    private static void form(String text, Req r) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            r.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: parts with a filename become files, the others parameters. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blankLine, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (name != null && filename != null) {
                r.files.add(new Upload(name, filename, content));
            } else if (name != null) {
                r.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
