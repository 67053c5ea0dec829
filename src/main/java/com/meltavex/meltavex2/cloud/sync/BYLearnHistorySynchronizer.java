package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the learning sessions' history of the user's devices into by_learn_history.
 */
public class BYLearnHistorySynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYLearnHistorySynchronizer() {
        super("learnHistory", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        // Keyed by learn method, device, date and exam reference together.
        data().getSyncTableDAO().storeRows("by_learn_history", rows(received), "fk_learn_method_id", "hardwareID", "date", "exam_ref");
    }
}
