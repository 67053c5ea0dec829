// Stand-in for the app's REST server (the real one cannot be had): a small HTTP server on a loopback port.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Serves the app's REST calls under /Brainyoo2/REST from the accounts and data in {@link ServerState}.
 * Each resource under /User/&lt;cloudId&gt;/ has one handler in {@link #userResources}; add a resource there.
 * Errors are answered with their status and {"error":{"message":..,"reference":..,"userMessage":..}}.
 *
 * Run: java standin.StandInServer [--port N] [--data file.json] [--user name:password]...
 */
public class StandInServer {

    public static final String REST_PATH = "/Brainyoo2/REST";

    /** A failed request: answered with this status and the error body that the app parses. */
    public static class ApiError extends Exception {
        final int status;
        final String userMessage;

        public ApiError(int status, String message) {
            this(status, message, null);
        }

        public ApiError(int status, String message, String userMessage) {
            super(message);
            this.status = status;
            this.userMessage = userMessage;
        }
    }

    /** One request: the user it is made for (null before authentication), the path below the resource, the query. */
    public static class Request {
        public final HttpExchange exchange;
        public final String method;
        public final String[] path;
        public final Map<String, String> query;
        public JsonObject user;
        private byte[] body;

        Request(HttpExchange exchange, String[] path) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        }

        /** The request body, unzipped when the app sent it gzip-compressed. */
        public byte[] body() throws IOException {
            if (body == null) {
                InputStream in = exchange.getRequestBody();
                if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    byte[] raw = in.readAllBytes();
                    in = raw.length == 0 ? new ByteArrayInputStream(raw) : new GZIPInputStream(new ByteArrayInputStream(raw));
                }
                body = in.readAllBytes();
            }
            return body;
        }

        public String text() throws IOException {
            return new String(body(), StandardCharsets.UTF_8);
        }

        public JsonElement json() throws IOException, ApiError {
            try {
                JsonElement element = GSON.fromJson(text(), JsonElement.class);
                if (element == null) {
                    throw new ApiError(400, "EMPTY_BODY");
                }
                return element;
            } catch (com.google.gson.JsonParseException e) {
                throw new ApiError(400, "MALFORMED_JSON");
            }
        }
    }

    /** What a handler answers: a JsonElement as JSON, a String as text, a byte[] as octets, a Status as is. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer with its own status code. */
    public static class Status {
        final int code;
        final Object body;

        public Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    static final Gson GSON = new Gson();

    private final ServerState state;
    private final HttpServer server;
    /** Resources that need no user, by name after /User/. */
    private final Map<String, Handler> publicResources = new HashMap<>();
    /** Resources of the signed-in user, by name after /User/&lt;cloudId&gt;/. */
    private final Map<String, Handler> userResources = new HashMap<>();

    public StandInServer(ServerState state, int port) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(REST_PATH + "/User/", this::dispatch);
        new UserResource(state).register(publicResources, userResources);
        new SyncResource(state).register(userResources);
        new ShopResource(state).register(userResources);
        new BackupResource(state).register(userResources);
        new LessonResource(state).register(userResources);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value the app's SERVER_URL preference takes to talk to this server. */
    public String url() {
        return "http://127.0.0.1:" + port() + REST_PATH;
    }

    public ServerState state() {
        return state;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String rest = exchange.getRequestURI().getRawPath().substring((REST_PATH + "/User/").length());
            String[] segments = Arrays.stream(rest.split("/")).filter(s -> !s.isEmpty())
                    .map(s -> URLDecoder.decode(s, StandardCharsets.UTF_8)).toArray(String[]::new);
            if (segments.length == 0) {
                throw new ApiError(404, "NOT_FOUND");
            }
            Handler open = publicResources.get(segments[0]);
            Object answer;
            synchronized (state) {
                if (open != null) {
                    answer = open.handle(new Request(exchange, Arrays.copyOfRange(segments, 1, segments.length)));
                } else {
                    Request request = new Request(exchange, segments.length > 2 ? Arrays.copyOfRange(segments, 2, segments.length) : new String[0]);
                    request.user = state.authenticate(exchange);
                    if (!segments[0].equals(request.user.get("cloudId").getAsString())) {
                        throw new ApiError(403, "WRONG_USER");
                    }
                    Handler handler = segments.length > 1 ? userResources.get(segments[1]) : null;
                    if (handler == null) {
                        throw new ApiError(404, "NOT_FOUND");
                    }
                    answer = handler.handle(request);
                }
                state.save();
            }
            send(exchange, answer instanceof Status ? ((Status) answer).code : 200, answer instanceof Status ? ((Status) answer).body : answer);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            error.addProperty("reference", Long.toHexString(System.nanoTime()));
            error.addProperty("userMessage", e.userMessage);
            JsonObject body = new JsonObject();
            body.add("error", error);
            send(exchange, e.status, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "");
        }
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes;
        if (body instanceof byte[]) {
            bytes = (byte[]) body;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else if (body instanceof JsonElement) {
            bytes = GSON.toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        } else {
            bytes = String.valueOf(body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        File data = null;
        Map<String, String> users = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": data = new File(args[i + 1]); break;
                case "--user": users.put(args[i + 1].split(":", 2)[0], args[i + 1].split(":", 2)[1]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        ServerState state = data == null ? new ServerState() : ServerState.load(data);
        users.forEach((name, password) -> {
            if (state.user(name) == null) {
                state.addUser(name, password);
            }
        });
        StandInServer server = new StandInServer(state, port).start();
        System.out.println("Stand-in REST server at " + server.url() + " (SERVER_URL)");
    }
}
