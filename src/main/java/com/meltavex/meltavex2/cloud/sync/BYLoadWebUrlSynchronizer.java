/*
 * Fetches one string from the WebUrl resource of the user service and stores it under WEB_URL_KEY
 * in the app's private preferences.
 */
package com.meltavex.meltavex2.cloud.sync;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meltavex.meltavex2.MeltaVex2;
import com.meltavex.meltavex2.cloud.BYRESTConnector;

import java.util.List;

/**
 * Loads the address of the web app from WebUrl into the preference WEB_URL, where the lesson
 * screen reads it.
 */
public class BYLoadWebUrlSynchronizer extends BYAbstractSynchronizer<String> {

    public BYLoadWebUrlSynchronizer() {
        super("webUrl", String.class);
    }

    @Override
    protected JsonArray download(BYRESTConnector restConnector) throws Exception {
        // Wraps the single answer in a one-element array, so the base flow's fromJson and store
        // steps handle it like any list of records.
        JsonArray answer = new JsonArray();
        answer.add((String) restConnector.requestResourceFromUserService(String.class, "WebUrl", null, false, true));
        return answer;
    }

    @Override
    protected String fromJson(JsonElement record) {
        return record.getAsString();
    }

    @Override
    protected void store(List<String> received) {
        // Only the first received element is used. apply() writes the preference asynchronously,
        // without waiting for the write to finish.
        MeltaVex2.applicationContext.getSharedPreferences(MeltaVex2.packageName, Context.MODE_PRIVATE).edit()
                .putString(BYRESTConnector.WEB_URL_KEY, received.get(0)).apply();
    }
}
