/*
 * Stores the received normalisation rows in by_prediction_normalize as they arrive, keyed by
 * prediction_normalize_id. Unlike the feature and lesson synchronizers, it turns no cloud id into
 * a local one.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the prediction model's normalisation (mean and deviation) into by_prediction_normalize.
 */
public class BYPredictionNormalizeSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYPredictionNormalizeSynchronizer() {
        super("predictionNormalize", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        data().getSyncTableDAO().storeRows("by_prediction_normalize", rows(received), "prediction_normalize_id");
    }
}
