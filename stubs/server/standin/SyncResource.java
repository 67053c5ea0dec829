// Stand-in for the app's REST server: stores each kind of a user's synchronised data and serves it back.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer.ApiError;
import standin.StandInServer.Handler;
import standin.StandInServer.Request;

/**
 * The data resources of /User/&lt;id&gt;/:
 * <ul>
 * <li>POST Sync/&lt;kind&gt; with the records the app holds ({"cloudID":..,"lastModified":..} objects anywhere in
 * the body): answers the stored records of that kind that the app lacks or holds in an older state;</li>
 * <li>GET Sync/&lt;kind&gt;: answers every stored record of that kind;</li>
 * <li>POST Upload/&lt;kind&gt; with a JSON array of records: stores them, giving a new cloud id to each record of a
 * cloud-id kind that has none; answers the records' keys in the order sent;</li>
 * <li>POST Delete with {"&lt;kind&gt;":[{"cloudID":..,"lastModified":..}]}: marks those records deleted;</li>
 * <li>PUT Media/&lt;file name&gt; stores a media binary; GET Media/&lt;cloud id&gt; answers it;
 * POST Sync/mediaBinary with the media whose binaries the app holds answers the media records whose binaries it
 * lacks.</li>
 * </ul>
 */
class SyncResource {

    /** The fields that identify a record of each kind; "cloudId" kinds get their ids from this server. */
    static final Map<String, String[]> KEYS = new HashMap<>();
    /** The names the app gives those fields in the records it holds, where they differ ("cloudID" for "cloudId"). */
    static final Map<String, String[]> HELD_KEYS = new HashMap<>();

    static {
        for (String kind : new String[]{"category", "lesson", "filecard", "media"}) {
            KEYS.put(kind, new String[]{"cloudId"});
            HELD_KEYS.put(kind, new String[]{"cloudID"});
        }
        KEYS.put("filecardLearnMethod", new String[]{"filecardCloudId", "learnEngineId"});
        HELD_KEYS.put("filecardLearnMethod", new String[]{"card_ref", "method_ref"});
        KEYS.put("learnSelection", new String[]{"categoryCloudId", "learnMethodId"});
        KEYS.put("learnHistory", new String[]{"fk_learn_method_id", "hardwareID", "date", "exam_ref"});
        KEYS.put("filecardStatistics", new String[]{"filecardCloudId", "hardwareID"});
        KEYS.put("filecardUserData", new String[]{"filecardCloudId"});
        KEYS.put("setting", new String[]{"key"});
        KEYS.put("answerStatistics", new String[]{"uuid"});
        KEYS.put("answerStatisticsDetails", new String[]{"answerStatisticId"});
        KEYS.put("learnSessionStatistic", new String[]{"learn_session_id"});
        // made on the server side (by teachers and the prediction model): the app only downloads them
        KEYS.put("glossary", new String[]{"glossary_cloud_id"});
        KEYS.put("learnGroupExam", new String[]{"learn_group_exam_id"});
        KEYS.put("predictionFeature", new String[]{"card_cloudID"});
        KEYS.put("predictionLesson", new String[]{"lesson_cloudID"});
        KEYS.put("predictionNormalize", new String[]{"prediction_normalize_id"});
        KEYS.put("predictionOffset", new String[]{"prediction_offset_id"});
        KEYS.put("predictionWeight", new String[]{"prediction_weight_id"});
    }

    private final ServerState state;

    SyncResource(ServerState state) {
        this.state = state;
    }

    void register(Map<String, Handler> user) {
        user.put("Sync", this::sync);
        user.put("Upload", this::upload);
        user.put("Delete", this::delete);
        user.put("Media", this::media);
    }

    private String kind(Request request) throws ApiError {
        if (request.path.length != 1 || !(KEYS.containsKey(request.path[0]) || request.path[0].equals("mediaBinary"))) {
            throw new ApiError(404, "NOT_FOUND");
        }
        return request.path[0];
    }

    private Object sync(Request request) throws Exception {
        String kind = kind(request);
        if ("GET".equals(request.method)) {
            return state.entities(request.user, kind);
        }
        String[] heldKeys = HELD_KEYS.getOrDefault(kind.equals("mediaBinary") ? "media" : kind, KEYS.get(kind));
        Map<String, Long> held = new HashMap<>();
        collectHeld(request.json(), heldKeys, held);
        JsonArray answer = new JsonArray();
        if (kind.equals("mediaBinary")) {
            for (JsonElement media : state.entities(request.user, "media")) {
                JsonObject record = media.getAsJsonObject();
                if (!held.containsKey(key(record, KEYS.get("media"))) && !bool(record, "deleted")
                        && state.binaries(request.user).has(state.string(record, "filename", ""))) {
                    answer.add(record);
                }
            }
            return answer;
        }
        for (JsonElement element : state.entities(request.user, kind)) {
            JsonObject record = element.getAsJsonObject();
            Long heldModified = held.get(key(record, KEYS.get(kind)));
            if (heldModified == null || number(record, "lastModified") > heldModified) {
                answer.add(record);
            }
        }
        return answer;
    }

    /** Collects the key and last change of each record the app says it holds: the objects that carry all heldKeys. */
    private void collectHeld(JsonElement element, String[] heldKeys, Map<String, Long> held) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> collectHeld(child, heldKeys, held));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (Arrays.stream(heldKeys).allMatch(object::has)) {
                held.put(key(object, heldKeys), number(object, "lastModified"));
            } else {
                object.entrySet().forEach(entry -> collectHeld(entry.getValue(), heldKeys, held));
            }
        }
    }

    private Object upload(Request request) throws Exception {
        String kind = kind(request);
        JsonElement body = request.json();
        if (!body.isJsonArray()) {
            throw new ApiError(400, "EXPECTED_ARRAY");
        }
        String[] keyFields = KEYS.get(kind);
        if (keyFields == null) {
            throw new ApiError(404, "NOT_FOUND");
        }
        boolean cloudIdKind = keyFields[0].equals("cloudId");
        JsonArray stored = state.entities(request.user, kind);
        JsonArray keys = new JsonArray();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject record = element.getAsJsonObject();
            if (cloudIdKind && number(record, "cloudId") <= 0) {
                record.addProperty("cloudId", state.nextCloudId());
            }
            for (int i = 0; i < stored.size(); i++) {
                if (key(stored.get(i).getAsJsonObject(), keyFields).equals(key(record, keyFields))) {
                    stored.remove(i);
                    break;
                }
            }
            stored.add(record);
            keys.add(cloudIdKind ? record.get("cloudId") : new com.google.gson.JsonPrimitive(key(record, keyFields)));
        }
        return keys;
    }

    private Object delete(Request request) throws Exception {
        for (Map.Entry<String, JsonElement> kind : request.json().getAsJsonObject().entrySet()) {
            if (!KEYS.containsKey(kind.getKey())) {
                throw new ApiError(404, "NOT_FOUND");
            }
            for (JsonElement gone : kind.getValue().getAsJsonArray()) {
                for (JsonElement element : state.entities(request.user, kind.getKey())) {
                    JsonObject record = element.getAsJsonObject();
                    if (number(record, "cloudId") == number(gone.getAsJsonObject(), "cloudID")) {
                        record.addProperty("deleted", true);
                        record.addProperty("lastModified", number(gone.getAsJsonObject(), "lastModified"));
                    }
                }
            }
        }
        return "";
    }

    private Object media(Request request) throws Exception {
        if (request.path.length != 1) {
            throw new ApiError(404, "NOT_FOUND");
        }
        if ("PUT".equals(request.method)) {
            state.binaries(request.user).addProperty(request.path[0], Base64.getEncoder().encodeToString(request.body()));
            return "";
        }
        for (JsonElement element : state.entities(request.user, "media")) {
            JsonObject record = element.getAsJsonObject();
            String filename = state.string(record, "filename", "");
            if (request.path[0].equals(String.valueOf(number(record, "cloudId"))) && state.binaries(request.user).has(filename)) {
                return Base64.getDecoder().decode(state.binaries(request.user).get(filename).getAsString());
            }
        }
        throw new ApiError(404, "NOT_FOUND");
    }

    private static String key(JsonObject record, String[] fields) {
        StringBuilder key = new StringBuilder();
        for (String field : fields) {
            key.append(record.has(field) ? record.get(field).toString() : "null").append('|');
        }
        return key.toString();
    }

    private static long number(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    private static boolean bool(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
