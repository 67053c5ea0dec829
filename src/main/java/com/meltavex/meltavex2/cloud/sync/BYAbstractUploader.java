package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.cloud.util.BYIOUtil;
import com.meltavex.meltavex2.model.BYCategory;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYLesson;
import com.meltavex.meltavex2.persistence.BYDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Uploads one kind of data: posts what the DAO loads for upload to Upload/&lt;kind&gt; as a JSON
 * array; the server answers the records' keys in the same order (for records with cloud ids the
 * ids it gave them), and the DAO then stores those and clears its upload flags.
 */
public abstract class BYAbstractUploader<T> {

    protected static final Gson GSON = new Gson();
    private final String kind;

    protected BYAbstractUploader(String kind) {
        this.kind = kind;
    }

    public void beginUpload(BYRESTConnector restConnector) throws Exception {
        upload(restConnector, load());
    }

    protected void upload(BYRESTConnector restConnector, List<T> items) throws Exception {
        // An empty list sends nothing, and uploaded is not called.
        if (items.isEmpty()) {
            return;
        }
        JsonArray records = new JsonArray();
        for (T item : items) {
            records.add(toJson(item));
        }
        JsonArray[] keys = new JsonArray[1];
        // The keys must come back in the order sent, because uploaded pairs them with items by
        // position.
        restConnector.updateResource("Upload/" + kind, records.toString(), connection -> keys[0] =
                JsonParser.parseString(BYIOUtil.getInstance().toString(connection.getInputStream())).getAsJsonArray(), false, BYRESTConnector.POST);
        // Reached only when the request has returned without throwing.
        uploaded(items, keys[0]);
    }

    /** What is to go up. */
    protected List<T> load() throws Exception {
        // By default nothing goes up, so a subclass that does not override this never posts.
        return Collections.emptyList();
    }

    protected JsonElement toJson(T item) {
        return GSON.toJsonTree(item);
    }

    /** Called once the server has taken the items, with their keys in the order sent. */
    protected void uploaded(List<T> items, JsonArray keys) throws Exception {
    }

    protected static BYDataManager data() {
        return MeltaVex2.dataManager();
    }

    /**
     * The rows without their local columns, each with the cloud id of the item that idColumn
     * refers to in cloudIdField; rows whose item has no cloud id yet are left for a later upload.
     */
    protected static List<Map<String, Object>> withCloudIds(List<Map<String, Object>> rows, String idColumn, String cloudIdField, Function<Long, Long> cloudId, String... localColumns) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            // The row maps are changed in place, so the caller's rows lose their local columns
            // too.
            Long id = cloudId.apply((Long) row.get(idColumn));
            if (id != null) {
                row.put(cloudIdField, id);
                row.keySet().removeAll(Arrays.asList(localColumns));
                records.add(row);
            }
        }
        return records;
    }

    protected static Long categoryCloudId(long categoryId) {
        BYCategory category = data().getCategoryDAO().loadCategoryForId(categoryId);
        // Null when no category has this id locally.
        return category == null ? null : category.getCloudId();
    }

    protected static Long lessonCloudId(long lessonId) {
        BYLesson lesson = data().getLessonDAO().loadLessonForId(lessonId);
        return lesson == null ? null : lesson.getCloudId();
    }

    protected static Long filecardCloudId(long filecardId) {
        BYFilecard filecard = data().getFilecardDAO().loadFilecardForId(filecardId);
        return filecard == null ? null : filecard.getCloudId();
    }
}
