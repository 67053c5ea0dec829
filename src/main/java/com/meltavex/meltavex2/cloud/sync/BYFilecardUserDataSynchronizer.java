package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the user's own data on filecards (favourites) into by_filecard_user_data; each
 * record names its filecard by filecardCloudId.
 */
public class BYFilecardUserDataSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYFilecardUserDataSynchronizer() {
        super("filecardUserData", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        // The cloud id is turned into this device's filecard id. Rows are stored by that id alone,
        // one per card.
        data().getSyncTableDAO().storeRows("by_filecard_user_data",
                rowsWithLocalIds(received, "filecardCloudId", "fk_filecard_id", data().getFilecardDAO()::loadIdForCloudId), "fk_filecard_id");
    }
}
