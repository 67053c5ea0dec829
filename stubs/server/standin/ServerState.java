// Stand-in for the app's REST server: its accounts and the data it stores per user, kept as JSON.
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

/**
 * The server's state as one JSON document (the format of the --data file, see README):
 * <pre>
 * {"maintenance": false, "webUrl": "...",
 *  "users": [{"username": "anna", "password": "secret", "cloudId": "u1", "anonymous": false, "locked": false,
 *             "authorities": [{"authority": "school", "expirationDate": 0,
 *                              "features": [{"featureId": 1, "featureCode": "NO_IN_APP_PURCHASES"}]}],
 *             "data": {"category": [...], "lesson": [...], ...}, "binaries": {"filename": "base64"}}],
 *  "shop": {"com.meltavex.meltavex2": {"categories": [...], "products": {"1": [...]}}}}
 * </pre>
 * Uploads land in the user's "data"; with a data file every change is written back to it.
 */
public class ServerState {

    private final JsonObject root;
    private final File file;

    public ServerState() {
        this(new JsonObject(), null);
    }

    public ServerState(JsonObject root, File file) {
        this.root = root;
        this.file = file;
    }

    public static ServerState load(File file) throws IOException {
        JsonObject root = file.exists()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        return new ServerState(root, file);
    }

    synchronized void save() throws IOException {
        if (file != null) {
            Files.write(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(root).getBytes(StandardCharsets.UTF_8));
        }
    }

    public JsonObject root() {
        return root;
    }

    JsonArray array(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }

    JsonObject object(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonObject());
        }
        return object.getAsJsonObject(name);
    }

    String string(JsonObject object, String name, String fallback) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    /** Adds an account with a new cloud id and returns it. */
    public synchronized JsonObject addUser(String username, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("cloudId", "u" + nextCloudId());
        user.addProperty("anonymous", false);
        array(root, "users").add(user);
        return user;
    }

    public synchronized JsonObject user(String username) {
        for (JsonElement element : array(root, "users")) {
            if (string(element.getAsJsonObject(), "username", "").equalsIgnoreCase(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The account these credentials open: its own password, or a single sign-on cookie "BYSSO=..." that this
     * server issued for it. An empty user name with a cookie stands for the cookie's account.
     */
    JsonObject userForCredentials(String username, String password) {
        String cookieOwner = password.startsWith("BYSSO=") ? string(object(root, "sso"), password.substring(6), null) : null;
        JsonObject user = user(username.isEmpty() && cookieOwner != null ? cookieOwner : username);
        if (user == null) {
            return null;
        }
        boolean passwordMatches = password.equals(string(user, "password", null));
        return passwordMatches || string(user, "username", "").equalsIgnoreCase(cookieOwner) ? user : null;
    }

    /**
     * The account that the Authorization header names: HTTP basic with user name and password, or an empty user
     * name and a single sign-on cookie "BYSSO=..." as the password.
     */
    JsonObject authenticate(HttpExchange exchange) throws StandInServer.ApiError {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            throw new StandInServer.ApiError(401, "UNAUTHORIZED");
        }
        String credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        String name = colon < 0 ? credentials : credentials.substring(0, colon);
        String password = colon < 0 ? "" : credentials.substring(colon + 1);
        JsonObject user = userForCredentials(name, password);
        if (user == null) {
            throw new StandInServer.ApiError(401, "UNAUTHORIZED");
        }
        if (user.has("locked") && user.get("locked").getAsBoolean()) {
            throw new StandInServer.ApiError(401, "ACCOUNT_LOCKED");
        }
        return user;
    }

    /** Issues a single sign-on cookie value for the account. */
    String newSsoToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        object(root, "sso").addProperty(token, string(user, "username", ""));
        return token;
    }

    long nextCloudId() {
        long next = root.has("nextCloudId") ? root.get("nextCloudId").getAsLong() : 1000;
        root.addProperty("nextCloudId", next + 1);
        return next;
    }

    /** The stored records of one kind of the user's data. */
    public synchronized JsonArray entities(JsonObject user, String kind) {
        return array(object(user, "data"), kind);
    }

    /** The user's media binaries, base64 by file name. */
    JsonObject binaries(JsonObject user) {
        return object(user, "binaries");
    }
}
