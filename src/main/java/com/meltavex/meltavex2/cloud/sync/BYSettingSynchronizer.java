package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Downloads the settings changed on the user's other devices into by_option; a setting changed here and not yet uploaded is kept.
 */
public class BYSettingSynchronizer extends BYAbstractSynchronizer<JsonObject> {

    public BYSettingSynchronizer() {
        super("setting", JsonObject.class);
    }

    @Override
    protected void store(List<JsonObject> received) {
        // Settings are matched by their "key" column rather than by a numeric id.
        data().getSyncTableDAO().storeRows("by_option", rows(received), "key");
    }
}
