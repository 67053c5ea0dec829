// Stand-in for the app's REST server: sign-in, single sign-on cookie, web URL, rights and push token of a user.
package standin;

import com.google.gson.JsonObject;

import java.util.Map;

import standin.StandInServer.ApiError;
import standin.StandInServer.Handler;
import standin.StandInServer.Request;
import standin.StandInServer.Status;

/** The account resources: /User/PreCall, Login, UserID, username, RegisterBundleApp; /User/&lt;id&gt;/WebUrl, Authorities, Firebase. */
class UserResource {

    private final ServerState state;

    UserResource(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handler> open, Map<String, Handler> user) {
        open.put("PreCall", this::preCall);
        open.put("Login", this::login);
        open.put("UserID", this::cookie);
        open.put("username", this::username);
        open.put("RegisterBundleApp", this::registerBundleApp);
        user.put("WebUrl", this::webUrl);
        user.put("Authorities", request -> state.array(request.user, "authorities"));
        user.put("Firebase", this::firebaseToken);
    }

    private Object preCall(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("is_maintenance", String.valueOf(state.root().has("maintenance") && state.root().get("maintenance").getAsBoolean()));
        return answer;
    }

    /** Checks the credentials and answers the account; startSession=true counts a new sync session. */
    private Object login(Request request) throws ApiError {
        JsonObject user = signedIn(request);
        if ("true".equals(request.query.get("startSession"))) {
            user.addProperty("sessions", (user.has("sessions") ? user.get("sessions").getAsInt() : 0) + 1);
        }
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"cloudId", "username", "anonymous"}) {
            answer.add(field, user.get(field));
        }
        return answer;
    }

    /** Sets the single sign-on cookie BYSSO for the signed-in user named in ?username=. */
    private Object cookie(Request request) throws ApiError {
        JsonObject user = signedIn(request);
        if (!user.get("username").getAsString().equalsIgnoreCase(request.query.getOrDefault("username", ""))) {
            throw new ApiError(403, "WRONG_USER");
        }
        request.exchange.getResponseHeaders().add("Set-Cookie", "BYSSO=" + state.newSsoToken(user) + "; Path=/");
        JsonObject answer = new JsonObject();
        answer.add("cloudId", user.get("cloudId"));
        return answer;
    }

    private Object username(Request request) throws ApiError {
        return signedIn(request).get("username").getAsString();
    }

    /** Registers a bundle app for the account in the body: 201 when new, 200 when it was registered before. */
    private Object registerBundleApp(Request request) throws Exception {
        if (request.path.length != 1) {
            throw new ApiError(404, "NOT_FOUND");
        }
        JsonObject credentials = state.object(request.json().getAsJsonObject(), "user");
        JsonObject user = state.userForCredentials(state.string(credentials, "username", ""), state.string(credentials, "password", ""));
        if (user == null) {
            throw new ApiError(401, "UNAUTHORIZED");
        }
        com.google.gson.JsonArray bundles = state.array(user, "bundles");
        for (com.google.gson.JsonElement bundle : bundles) {
            if (bundle.getAsString().equals(request.path[0])) {
                return new Status(200, "already registered");
            }
        }
        bundles.add(request.path[0]);
        return new Status(201, "registered");
    }

    private Object webUrl(Request request) {
        return state.string(state.root(), "webUrl", "http://" + request.exchange.getRequestHeaders().getFirst("Host") + "/web");
    }

    /** POST stores the device's push token; GET .../Firebase/delete removes it. */
    private Object firebaseToken(Request request) throws Exception {
        if ("POST".equals(request.method) && request.path.length == 0) {
            request.user.addProperty("firebaseToken", request.text());
        } else if (request.path.length == 1 && request.path[0].equals("delete")) {
            request.user.remove("firebaseToken");
        } else {
            throw new ApiError(404, "NOT_FOUND");
        }
        return "";
    }

    private JsonObject signedIn(Request request) throws ApiError {
        request.user = state.authenticate(request.exchange);
        return request.user;
    }
}
