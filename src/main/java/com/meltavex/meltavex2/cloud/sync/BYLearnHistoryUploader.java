/*
 * Uploads the changed learn-history rows as plain column maps, then clears the table's changed
 * flags.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

/**
 * Uploads the learning sessions' history recorded since the last upload.
 */
public class BYLearnHistoryUploader extends BYAbstractUploader<Map<String, Object>> {

    public BYLearnHistoryUploader() {
        super("learnHistory");
    }

    @Override
    protected List<Map<String, Object>> load() {
        List<Map<String, Object>> rows = data().getSyncTableDAO().loadRows("by_learn_history", "changed = 1");
        // The local key learn_history_id is dropped from each row before sending. The download
        // side stores rows keyed by learn method, device, date and exam reference instead.
        rows.forEach(row -> row.remove("learn_history_id"));
        return rows;
    }

    @Override
    protected void uploaded(List<Map<String, Object>> items, JsonArray keys) {
        data().getSyncTableDAO().removeChangedFlags("by_learn_history");
    }
}
