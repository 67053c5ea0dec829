// Stand-in for the app's REST server: sharing a user's lesson and joining a learn group.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import standin.StandInServer.ApiError;
import standin.StandInServer.Handler;
import standin.StandInServer.Request;

/**
 * /User/&lt;id&gt;/Share/Lesson/&lt;lesson cloud id&gt; (POST) shares one of the user's uploaded lessons and answers
 * the link to it, the same link each time. LearnGroup/&lt;join code&gt; (GET) answers the name of the learn group in
 * the data's "learnGroups" that has the code; LearnGroup/&lt;join code&gt;/Join (POST) files the user's request to
 * join it and answers the group's content: {"contentName", "contentTypeName", "showHint"} (its "studyContent").
 * Anonymous accounts may not join (403).
 */
class LessonResource {

    private final ServerState state;

    LessonResource(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handler> user) {
        user.put("Share", this::share);
        user.put("LearnGroup", this::learnGroup);
    }

    private Object share(Request request) throws ApiError {
        if (request.path.length != 2 || !request.path[0].equals("Lesson") || !"POST".equals(request.method)) {
            throw new ApiError(404, "NOT_FOUND");
        }
        String lessonCloudId = request.path[1];
        if (!hasLesson(request.user, lessonCloudId)) {
            throw new ApiError(404, "LESSON_NOT_FOUND");
        }
        JsonObject shares = state.object(state.root(), "shares");
        String token = null;
        for (Map.Entry<String, JsonElement> share : shares.entrySet()) {
            JsonObject shared = share.getValue().getAsJsonObject();
            if (shared.get("owner").getAsString().equals(request.user.get("cloudId").getAsString()) && shared.get("lesson").getAsString().equals(lessonCloudId)) {
                token = share.getKey();
            }
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
            JsonObject shared = new JsonObject();
            shared.add("owner", request.user.get("cloudId"));
            shared.addProperty("lesson", lessonCloudId);
            shares.add(token, shared);
        }
        return "http://" + request.exchange.getRequestHeaders().getFirst("Host") + "/share/" + token;
    }

    private boolean hasLesson(JsonObject user, String cloudId) {
        for (JsonElement lesson : state.entities(user, "lesson")) {
            JsonObject record = lesson.getAsJsonObject();
            if (cloudId.equals(state.string(record, "cloudId", "")) && !(record.has("deleted") && record.get("deleted").getAsBoolean())) {
                return true;
            }
        }
        return false;
    }

    private Object learnGroup(Request request) throws ApiError {
        JsonObject group = null;
        for (JsonElement element : state.array(state.root(), "learnGroups")) {
            if (request.path.length > 0 && request.path[0].equals(state.string(element.getAsJsonObject(), "joinCode", null))) {
                group = element.getAsJsonObject();
            }
        }
        if (group == null) {
            throw new ApiError(404, "LEARN_GROUP_NOT_FOUND");
        }
        if (request.path.length == 1 && "GET".equals(request.method)) {
            JsonObject answer = new JsonObject();
            answer.add("name", group.get("name"));
            return answer;
        }
        if (request.path.length != 2 || !request.path[1].equals("Join") || !"POST".equals(request.method)) {
            throw new ApiError(404, "NOT_FOUND");
        }
        if (request.user.has("anonymous") && request.user.get("anonymous").getAsBoolean()) {
            throw new ApiError(403, "REGISTRATION_REQUIRED");
        }
        if (!state.array(group, "requests").contains(request.user.get("cloudId"))) {
            state.array(group, "requests").add(request.user.get("cloudId"));
        }
        JsonObject answer = new JsonObject();
        answer.add("contentName", group.get("contentName"));
        answer.add("contentTypeName", group.get("contentTypeName"));
        answer.addProperty("showHint", group.has("studyContent") && group.get("studyContent").getAsBoolean());
        return answer;
    }
}
