package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the answer counts of the filecards per installation (hardwareID) into
 * by_filecard_statistics; each record names its filecard by filecardCloudId.
 */
public class BYFilecardStatisticsSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYFilecardStatisticsSynchronizer() {
        super("filecardStatistics", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        // Each record's filecardCloudId becomes this device's fk_filecard_id. Rows are stored per
        // fk_filecard_id and hardwareID.
        data().getSyncTableDAO().storeRows("by_filecard_statistics",
                rowsWithLocalIds(received, "filecardCloudId", "fk_filecard_id", data().getFilecardDAO()::loadIdForCloudId), "fk_filecard_id", "hardwareID");
    }
}
