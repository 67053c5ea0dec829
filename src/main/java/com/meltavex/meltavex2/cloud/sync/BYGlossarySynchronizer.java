package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the glossary's terms and definitions from the server into by_glossary.
 */
public class BYGlossarySynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYGlossarySynchronizer() {
        super("glossary", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        // Rows are stored by glossary_cloud_id, as the server sends them.
        data().getSyncTableDAO().storeRows("by_glossary", rows(received), "glossary_cloud_id");
    }
}
