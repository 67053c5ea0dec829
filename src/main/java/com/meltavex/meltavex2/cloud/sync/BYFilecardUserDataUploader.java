package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

/**
 * Uploads the user's own data on filecards (favourites) changed since the last upload, each naming its
 * filecard by filecardCloudId.
 */
public class BYFilecardUserDataUploader extends BYAbstractUploader<Map<String, Object>> {

    public BYFilecardUserDataUploader() {
        super("filecardUserData");
    }

    @Override
    protected List<Map<String, Object>> load() {
        // Flagged rows only, as in the statistics upload. The card's local id gives way to its
        // cloud id under filecardCloudId.
        return withCloudIds(data().getSyncTableDAO().loadRows("by_filecard_user_data", "changed = 1"),
                "fk_filecard_id", "filecardCloudId", BYAbstractUploader::filecardCloudId, "id", "fk_filecard_id");
    }

    @Override
    protected void uploaded(List<Map<String, Object>> items, JsonArray keys) {
        // Clears the flags on the whole table.
        data().getSyncTableDAO().removeChangedFlags("by_filecard_user_data");
    }
}
