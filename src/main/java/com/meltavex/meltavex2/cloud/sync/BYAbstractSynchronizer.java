package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.cloud.util.BYIOUtil;
import com.meltavex.meltavex2.persistence.BYDataManager;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Downloads one kind of data: posts the records the device holds to Sync/&lt;kind&gt; (their cloud
 * ids and last changes, written by the DAO), receives the server's records that are new or newer
 * as a JSON array and stores them through the DAO.
 */
public abstract class BYAbstractSynchronizer<T> {

    /**
     * A Gson instance can be shared across threads once built, so one static instance serves every
     * synchronizer.
     */
    protected static final Gson GSON = new Gson();
    private final String kind;
    private final Type type;

    protected BYAbstractSynchronizer(String kind, Type type) {
        this.kind = kind;
        this.type = type;
    }

    /**
     * All records are converted before store is called. A failure while converting stores nothing
     * from this download.
     */
    public void beginDownload(BYRESTConnector restConnector) throws Exception {
        List<T> received = new ArrayList<>();
        for (JsonElement record : download(restConnector)) {
            T item = fromJson(record);
            if (item != null) {
                received.add(item);
            }
        }
        store(received);
    }

    protected JsonArray download(BYRESTConnector restConnector) throws Exception {
        return download(restConnector, kind, this::sendHeld);
    }

    /** Posts what held writes to Sync/&lt;kind&gt; and answers the server's records. */
    protected static JsonArray download(BYRESTConnector restConnector, String kind, HeldWriter held) throws Exception {
        OutputStream out = restConnector.generatePostRequestStream(false, "/Sync/" + kind);
        held.write(out);
        // A one-element array because the lambda cannot assign a local variable. An answer that is
        // not a JSON array throws in getAsJsonArray.
        JsonArray[] records = new JsonArray[1];
        restConnector.closeOutputStream(out, connection -> records[0] =
                JsonParser.parseString(BYIOUtil.getInstance().toString(connection.getInputStream())).getAsJsonArray());
        return records[0];
    }

    protected interface HeldWriter {
        void write(OutputStream out) throws Exception;
    }

    /** Writes the records the device holds; none by default, so the server answers all it has. */
    protected void sendHeld(OutputStream out) throws Exception {
        // An empty JSON object, not an empty array.
        out.write("{}".getBytes(StandardCharsets.UTF_8));
    }

    /** The item a record stands for, or null to skip it (for instance when what it belongs to is not here). */
    protected T fromJson(JsonElement record) {
        return GSON.fromJson(record, type);
    }

    protected abstract void store(List<T> received) throws Exception;

    protected static BYDataManager data() {
        return MeltaVex2.dataManager();
    }

    /** The long in the record's field, or null when the field is missing or null. */
    protected static Long cloudId(JsonElement record, String field) {
        JsonElement value = record.getAsJsonObject().get(field);
        // A value that is not a number throws.
        return value == null || value.isJsonNull() ? null : value.getAsLong();
    }

    /** A record as a table row, integral numbers as Long. */
    protected static Map<String, Object> row(JsonElement record) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : record.getAsJsonObject().entrySet()) {
            JsonElement value = field.getValue();
            Object cell = null;
            // JSON null, objects and arrays fall through and become null cells.
            if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                cell = value.getAsBoolean();
            } else if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                double number = value.getAsDouble();
                // An integral number becomes a Long and any other stays a Double, e.g. 3.0 gives
                // 3L and 2.5 gives 2.5.
                cell = number == Math.rint(number) ? (Object) value.getAsLong() : (Object) number;
            } else if (value.isJsonPrimitive()) {
                cell = value.getAsString();
            }
            row.put(field.getKey(), cell);
        }
        return row;
    }

    /** The records as rows that are not flagged changed. */
    protected static List<Map<String, Object>> rows(List<JsonObject> records) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject record : records) {
            Map<String, Object> row = row(record);
            // Downloaded rows hold the server's state, so they are not marked as local changes.
            row.put("changed", 0L);
            rows.add(row);
        }
        return rows;
    }

    /** The records as rows whose referenced item is here, with its local id (localId of the record's cloud id) in idColumn. */
    protected static List<Map<String, Object>> rowsWithLocalIds(List<JsonObject> records, String cloudIdField, String idColumn, Function<Long, Long> localId) {
        List<Map<String, Object>> rows = rows(records);
        // Sets idColumn as a side effect of the test. A row is dropped when its cloud id is
        // missing, not a Long, or unknown here; e.g. cloud id 42 with no local item.
        rows.removeIf(row -> {
            Object cloudId = row.get(cloudIdField);
            Long id = cloudId instanceof Long ? localId.apply((Long) cloudId) : null;
            row.put(idColumn, id);
            return id == null;
        });
        return rows;
    }
}
