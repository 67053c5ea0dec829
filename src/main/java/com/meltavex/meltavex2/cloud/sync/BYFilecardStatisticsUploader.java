package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

/**
 * Uploads the answer counts of the filecards changed since the last upload, each naming its
 * filecard by filecardCloudId.
 */
public class BYFilecardStatisticsUploader extends BYAbstractUploader<Map<String, Object>> {

    public BYFilecardStatisticsUploader() {
        super("filecardStatistics");
    }

    @Override
    protected List<Map<String, Object>> load() {
        // Only rows flagged changed go up. The card is named by its cloud id, since the local
        // fk_filecard_id means nothing on the server.
        return withCloudIds(data().getSyncTableDAO().loadRows("by_filecard_statistics", "changed = 1"),
                "fk_filecard_id", "filecardCloudId", BYAbstractUploader::filecardCloudId, "filecard_statistics_id", "fk_filecard_id");
    }

    @Override
    protected void uploaded(List<Map<String, Object>> items, JsonArray keys) {
        data().getSyncTableDAO().removeChangedFlags("by_filecard_statistics");
    }
}
