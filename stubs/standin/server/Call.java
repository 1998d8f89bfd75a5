/*
 * Server stand-in (not part of the app): a replacement for the app's servers, written from the
 * app's own callers. See StandInServer.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request and its answer. Reads query parameters, form fields, multipart parts and JSON
 * bodies; answers in the envelope each part of the app reads:
 * <ul>
 * <li>shell and {@code houzai/*}: {@code {"code":"1000","message":…,"data":…}}
 * ({@link #shellOk}, {@link #shellFail});</li>
 * <li>module {@code /api/*}: {@code {"code":1,"msg":…,"data":…}} ({@link #apiOk}, {@link #apiFail});</li>
 * <li>news CMS: {@code {"code":"1",…}} ({@link #cmsOk}).</li>
 * </ul>
 * A request whose token is missing, unknown, ended or lapsed gets HTTP 401 ({@link #houzaiSession},
 * {@link #apiSession}).
 */
public final class Call {

    /** Success code of the shell and of the module's houzai paths. */
    public static final String SHELL_OK = "1000";
    /** Generic failure code of the shell ("API error"). */
    public static final String SHELL_ERROR = "9999";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    private final HttpExchange exchange;
    private final StandInServer server;
    private final String path;
    private final Map<String, List<String>> query;
    private byte[] body;
    private Map<String, List<String>> form;
    private List<Part> parts;
    private JsonElement json;
    private int status;

    Call(HttpExchange exchange, StandInServer server) {
        this.exchange = exchange;
        this.server = server;
        this.path = Routes.normalize(exchange.getRequestURI().getPath());
        this.query = decodeForm(exchange.getRequestURI().getRawQuery());
    }

    // ---- request

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The path without leading slash, e.g. "houzai/authuser/login". */
    public String path() {
        return path;
    }

    public SchoolState state() {
        return server.state();
    }

    /** The server's own base URL, e.g. "http://127.0.0.1:8765". */
    public String baseUrl() {
        return server.url();
    }

    /** A server path ("/files/1.jpg") as an absolute URL; other values (empty, absolute) as they are. */
    public String absolute(String pathOrUrl) {
        return pathOrUrl != null && pathOrUrl.startsWith("/") ? baseUrl() + pathOrUrl : pathOrUrl;
    }

    /** A request header (names are case-insensitive). */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Every value of a query parameter, in order (a URL may name one twice); empty when absent. */
    public List<String> queryValues(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** A parameter from the query, the form body or a multipart text part, in that order. */
    public String param(String name) {
        String value = query(name);
        if (value != null) {
            return value;
        }
        List<String> values = form().get(name);
        if (values != null && !values.isEmpty()) {
            return values.get(0);
        }
        Part part = part(name);
        return part == null || part.filename != null ? null : part.text();
    }

    public byte[] body() throws IOException {
        if (body == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            body = out.toByteArray();
        }
        return body;
    }

    /** The JSON body, or JsonNull when there is none or it is no JSON. */
    public JsonElement json() {
        if (json == null) {
            try {
                String text = new String(body(), StandardCharsets.UTF_8).trim();
                json = text.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text);
            } catch (IOException | JsonSyntaxException e) {
                json = JsonNull.INSTANCE;
            }
        }
        return json;
    }

    /** Fields of an application/x-www-form-urlencoded body (empty for other bodies). */
    public Map<String, List<String>> form() {
        if (form == null) {
            String type = contentType();
            if (isType(type, "application/x-www-form-urlencoded")) {
                try {
                    form = decodeForm(new String(body(), StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    form = Collections.emptyMap();
                }
            } else {
                form = Collections.emptyMap();
            }
        }
        return form;
    }

    /** Parts of a multipart body (empty for other bodies). */
    public List<Part> parts() {
        if (parts == null) {
            parts = new ArrayList<>();
            String type = contentType();
            int at = type.indexOf("boundary=");
            if (isType(type, "multipart/") && at >= 0) {
                String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim();
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
                try {
                    parts = parseMultipart(body(), boundary);
                } catch (IOException e) {
                    parts = new ArrayList<>();
                }
            }
        }
        return parts;
    }

    /** The first multipart part of this name, or null. */
    public Part part(String name) {
        for (Part part : parts()) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    /** The Content-Type header as sent ("" when absent). */
    private String contentType() {
        String type = header("Content-Type");
        return type == null ? "" : type.trim();
    }

    private static boolean isType(String contentType, String prefix) {
        return contentType.toLowerCase(Locale.ROOT).startsWith(prefix);
    }

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        /** The file name the app gave, or null for a plain field. */
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    // ---- sessions

    /**
     * The live session of the houzai paths' token (header Auth-Token), or null after answering
     * HTTP 401 in the shell's envelope.
     */
    public SchoolState.Session houzaiSession() throws IOException {
        SchoolState.Session session = state().liveSession(header("Auth-Token"));
        if (session == null) {
            send(401, envelope(false, "401", "登录已过期，请重新登录", null));
        }
        return session;
    }

    /**
     * The live session of the module's /api token (header token), or null after answering HTTP
     * 401 in the module's envelope.
     */
    public SchoolState.Session apiSession() throws IOException {
        SchoolState.Session session = state().liveSession(header("token"));
        if (session == null) {
            send(401, envelope(true, "401", "登录已过期，请重新登录", null));
        }
        return session;
    }

    // ---- answers

    public void shellOk(Object data) throws IOException {
        shellOk("操作成功", data);
    }

    public void shellOk(String message, Object data) throws IOException {
        send(200, envelope(false, SHELL_OK, message, data));
    }

    public void shellFail(String code, String message) throws IOException {
        send(200, envelope(false, code, message, null));
    }

    public void apiOk(Object data) throws IOException {
        apiOk("操作成功", data);
    }

    public void apiOk(String msg, Object data) throws IOException {
        send(200, envelope(true, "1", msg, data));
    }

    public void apiFail(int code, String msg) throws IOException {
        send(200, envelope(true, String.valueOf(code), msg, null));
    }

    /** The news CMS envelope: {@code {"code":"1","message":…,"data":…}}. */
    public void cmsOk(Object data) throws IOException {
        send(200, envelope(false, "1", "success", data));
    }

    /** {@code {"code":…,"message":…,"data":…}} (shell, string code) or {@code {"code":…,"msg":…,"data":…}} (module /api, number). */
    static JsonObject envelope(boolean api, String code, String message, Object data) {
        JsonObject object = new JsonObject();
        if (api) {
            object.addProperty("code", Integer.parseInt(code));
            object.addProperty("msg", message);
        } else {
            object.addProperty("code", code);
            object.addProperty("message", message);
        }
        object.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return object;
    }

    public void send(int status, JsonElement json) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] bytes) throws IOException {
        if (answered()) {
            throw new IllegalStateException("answered twice: " + path);
        }
        this.status = status;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public boolean answered() {
        return status != 0;
    }

    int status() {
        return status;
    }

    // ---- parsing

    private static Map<String, List<String>> decodeForm(String raw) {
        Map<String, List<String>> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return values;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> result = new ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int contentStart = headersEnd + headerEnd.length;
            int next = indexOf(body, nextDelimiter, contentStart);
            if (next < 0) {
                break;
            }
            String name = null;
            String filename = null;
            String type = null;
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equalsIgnoreCase("Content-Disposition")) {
                    Matcher n = NAME.matcher(value);
                    Matcher f = FILENAME.matcher(value);
                    name = n.find() ? n.group(1) : null;
                    filename = f.find() ? f.group(1) : null;
                } else if (key.equalsIgnoreCase("Content-Type")) {
                    type = value;
                }
            }
            result.add(new Part(name, filename, type, Arrays.copyOfRange(body, contentStart, next)));
            at = next + 2;
        }
        return result;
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
}
