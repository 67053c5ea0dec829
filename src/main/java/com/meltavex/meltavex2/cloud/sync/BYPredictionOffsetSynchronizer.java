/*
 * Stores the received offset rows in by_prediction_offset unchanged, keyed by
 * prediction_offset_id. No cloud id is mapped to a local id.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the prediction model's offsets into by_prediction_offset.
 */
public class BYPredictionOffsetSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYPredictionOffsetSynchronizer() {
        super("predictionOffset", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        data().getSyncTableDAO().storeRows("by_prediction_offset", rows(received), "prediction_offset_id");
    }
}
