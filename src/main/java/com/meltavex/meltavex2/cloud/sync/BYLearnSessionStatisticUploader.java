/*
 * Sends every row of the session statistics table and deletes each sent row afterwards.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

/**
 * Uploads the statistics of the learning sessions; once the server has them they are removed here.
 */
public class BYLearnSessionStatisticUploader extends BYAbstractUploader<Map<String, Object>> {

    public BYLearnSessionStatisticUploader() {
        super("learnSessionStatistic");
    }

    @Override
    protected List<Map<String, Object>> load() {
        // The always-true condition loads the whole table, not only changed rows.
        return data().getSyncTableDAO().loadRows("by_learn_session_statistic", "1 = 1");
    }

    @Override
    protected void uploaded(List<Map<String, Object>> items, JsonArray keys) {
        for (Map<String, Object> session : items) {
            // Rows are removed one at a time by learn_session_id. That value must be a String in
            // the row map for the cast to succeed.
            data().getSyncTableDAO().deleteRows("by_learn_session_statistic", "learn_session_id = ?", (String) session.get("learn_session_id"));
        }
    }
}
