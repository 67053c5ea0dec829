/*
 * Builds one JSON object per changed selection row, turning its category and lesson ids into cloud
 * ids. The table's changed flags are cleared after the upload.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltavex.meltavex2.persistence.dao.BYSyncTableDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads the learn selections changed here: which lessons of a category are chosen for a learn
 * method, as {"categoryCloudId":..,"learnMethodId":..,"lessonCloudIds":[..]}.
 */
public class BYLearnSelectionUploader extends BYAbstractUploader<JsonObject> {

    public BYLearnSelectionUploader() {
        super("learnSelection");
    }

    @Override
    protected List<JsonObject> load() {
        BYSyncTableDAO tableDAO = data().getSyncTableDAO();
        List<JsonObject> selections = new ArrayList<>();
        for (Map<String, Object> row : tableDAO.loadRows("by_learn_selection", "changed = 1")) {
            // A selection whose category has no cloud id is left out entirely, lessons included.
            Long categoryCloudId = categoryCloudId((Long) row.get("fk_category_id"));
            if (categoryCloudId == null) {
                continue;
            }
            JsonObject selection = new JsonObject();
            selection.addProperty("categoryCloudId", categoryCloudId);
            // The learn method id is sent as stored, untranslated. It is the same value the
            // synchronizer matches against fk_learn_method_id.
            selection.addProperty("learnMethodId", (Long) row.get("fk_learn_method_id"));
            // The deleted flag is true only when the column equals 1. A deleted selection is still
            // sent with its lesson list.
            selection.addProperty("deleted", (Long) row.get("deleted") == 1);
            JsonArray lessons = new JsonArray();
            for (Map<String, Object> lesson : tableDAO.loadRows("by_learn_selection_lesson", "fk_learn_selection_id = ?", "" + row.get("learn_selection_id"))) {
                // Lessons without a cloud id are dropped, so the array can be shorter than the
                // stored links.
                Long lessonCloudId = lessonCloudId((Long) lesson.get("fk_lesson_id"));
                if (lessonCloudId != null) {
                    lessons.add(lessonCloudId);
                }
            }
            selection.add("lessonCloudIds", lessons);
            selections.add(selection);
        }
        return selections;
    }

    @Override
    protected void uploaded(List<JsonObject> items, JsonArray keys) {
        data().getSyncTableDAO().removeChangedFlags("by_learn_selection");
    }
}
