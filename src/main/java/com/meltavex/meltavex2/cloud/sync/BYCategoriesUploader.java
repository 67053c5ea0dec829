package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;
import com.meltavex.meltavex2.model.BYCategory;

import java.util.List;

/**
 * Uploads the categories made or changed here; new ones get their cloud ids from the server.
 */
public class BYCategoriesUploader extends BYAbstractUploader<BYCategory> {

    public BYCategoriesUploader() {
        super("category");
    }

    @Override
    protected List<BYCategory> load() {
        return data().getCategoryDAO().loadCategoriesForUpload();
    }

    @Override
    protected void uploaded(List<BYCategory> items, JsonArray keys) {
        // keys holds one cloud id per item, in the same order. keys.get(i) belongs to
        // items.get(i), and a shorter array throws.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCloudId(keys.get(i).getAsLong());
            items.get(i).setChanged(false);
        }
        data().getCategoryDAO().updateCategories(items);
    }
}
