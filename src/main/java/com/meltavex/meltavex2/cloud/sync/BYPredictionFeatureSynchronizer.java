package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the prediction features of the filecards into by_prediction_feature; each record
 * names its filecard by card_cloudID.
 */
public class BYPredictionFeatureSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYPredictionFeatureSynchronizer() {
        super("predictionFeature", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        // card_cloudID is mapped to the local filecard id, so a filecard not yet stored here has
        // no id to link to.
        data().getSyncTableDAO().storeRows("by_prediction_feature",
                rowsWithLocalIds(received, "card_cloudID", "fk_filecardID", data().getFilecardDAO()::loadIdForCloudId), "fk_filecardID");
    }
}
