/*
 * Loads the by_option rows with changed = 1 for the base class to upload, then clears the flags
 * after the upload.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;

import java.util.List;
import java.util.Map;

/**
 * Uploads the settings changed since the last upload.
 */
public class BYSettingUploader extends BYAbstractUploader<Map<String, Object>> {

    public BYSettingUploader() {
        super("setting");
    }

    @Override
    protected List<Map<String, Object>> load() {
        return data().getSyncTableDAO().loadRows("by_option", "changed = 1");
    }

    @Override
    protected void uploaded(List<Map<String, Object>> items, JsonArray keys) {
        // Only the table name is passed, so items and keys go unused here.
        data().getSyncTableDAO().removeChangedFlags("by_option");
    }
}
