/*
 * For each received selection, finds the local category by cloud id and the matching unchanged
 * local selection row. It then replaces that selection's lesson links with the lessons named by
 * cloud id. A selection with no such local row is skipped, not created.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltavex.meltavex2.persistence.dao.BYSyncTableDAO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads which lessons of a category are chosen for learning with a learn method
 * ({"categoryCloudId":..,"learnMethodId":..,"lessonCloudIds":[..]}); a selection changed here and
 * not yet uploaded is kept.
 */
public class BYLearnSelectionSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYLearnSelectionSynchronizer() {
        super("learnSelection", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        BYSyncTableDAO tableDAO = data().getSyncTableDAO();
        for (JsonObject selection : received) {
            Long categoryId = data().getCategoryDAO().loadIdForCloudId(cloudId(selection, "categoryCloudId"));
            // learnMethodId is matched directly against fk_learn_method_id, with no cloud id
            // lookup. An unknown category gives an empty list, which the check below skips.
            List<Map<String, Object>> stored = categoryId == null ? new ArrayList<>() : tableDAO.loadRows("by_learn_selection",
                    "fk_category_id = ? AND fk_learn_method_id = ? AND changed = 0", "" + categoryId, "" + cloudId(selection, "learnMethodId"));
            if (stored.isEmpty()) {
                continue;
            }
            // Only the first matching row is used. Its old lesson links are deleted before the new
            // ones are stored, so the received list replaces the selection rather than adding to
            // it.
            Object selectionId = stored.get(0).get("learn_selection_id");
            tableDAO.deleteRows("by_learn_selection_lesson", "fk_learn_selection_id = ?", "" + selectionId);
            List<Map<String, Object>> lessons = new ArrayList<>();
            for (JsonElement lessonCloudId : selection.getAsJsonArray("lessonCloudIds")) {
                // Lesson cloud ids with no local lesson are dropped. For example, receiving [11,
                // 12] when only 11 is known locally yields a single link row.
                Long lessonId = data().getLessonDAO().loadIdForCloudId(lessonCloudId.getAsLong());
                if (lessonId != null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("fk_learn_selection_id", selectionId);
                    row.put("fk_lesson_id", lessonId);
                    lessons.add(row);
                }
            }
            tableDAO.storeRows("by_learn_selection_lesson", lessons, "fk_learn_selection_id", "fk_lesson_id");
        }
    }
}
