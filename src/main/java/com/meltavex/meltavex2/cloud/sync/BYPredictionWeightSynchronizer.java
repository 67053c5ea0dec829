/*
 * Stores the received weight rows in by_prediction_weight unchanged, keyed by
 * prediction_weight_id. No cloud id is mapped to a local id.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the prediction model's weights into by_prediction_weight.
 */
public class BYPredictionWeightSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYPredictionWeightSynchronizer() {
        super("predictionWeight", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        data().getSyncTableDAO().storeRows("by_prediction_weight", rows(received), "prediction_weight_id");
    }
}
