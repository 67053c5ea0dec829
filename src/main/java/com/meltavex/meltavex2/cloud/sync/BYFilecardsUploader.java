/*
 * Collects the changed filecards whose lessons have cloud ids and builds a JSON record for each.
 * Each record carries the lesson's cloud id and any extras its spec calls for. After the server
 * answers, the returned cloud ids are stored back on the cards. uploaded relies on the keys lining
 * up one-to-one with the cards.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYFilecardCloze;
import com.meltavex.meltavex2.model.BYFilecardMultipleChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the filecards made or changed here, each with its lesson's cloud id (lessonCloudId)
 * and, by its spec, its choices or cloze items; new ones get their cloud ids from the server.
 */
public class BYFilecardsUploader extends BYAbstractUploader<BYFilecard> {

    public BYFilecardsUploader() {
        super("filecard");
    }

    @Override
    protected List<BYFilecard> load() {
        List<BYFilecard> filecards = new ArrayList<>();
        for (BYFilecard filecard : data().getFilecardDAO().loadFilecardsForUpload()) {
            // A card whose lesson has no cloud id yet is skipped, so every record sent carries a
            // lessonCloudId.
            if (lessonCloudId(filecard.getLessonId()) != null) {
                filecards.add(filecard);
            }
        }
        return filecards;
    }

    @Override
    protected JsonElement toJson(BYFilecard filecard) {
        JsonObject record = GSON.toJsonTree(filecard).getAsJsonObject();
        record.addProperty("lessonCloudId", lessonCloudId(filecard.getLessonId()));
        // Spec 1 adds a choices array and spec 2 adds a clozedMap, both loaded from the DAO. The
        // temporary object carries only the filecard id the DAO lookup needs. Any other spec is
        // sent with lessonCloudId alone.
        if (filecard.getSpec() == 1) {
            BYFilecardMultipleChoice multipleChoice = new BYFilecardMultipleChoice();
            multipleChoice.setFilecardId(filecard.getFilecardId());
            record.add("choices", GSON.toJsonTree(data().getFilecardDAO().loadChoices(multipleChoice)));
        } else if (filecard.getSpec() == 2) {
            BYFilecardCloze cloze = new BYFilecardCloze();
            cloze.setFilecardId(filecard.getFilecardId());
            record.add("clozedMap", GSON.toJsonTree(data().getFilecardDAO().loadClozeInputItems(cloze)));
        }
        return record;
    }

    @Override
    protected void uploaded(List<BYFilecard> items, JsonArray keys) {
        // keys is read by index, so it must hold at least as many entries as items, in the same
        // order. For example, with cards A and B and keys [501, 502], A gets cloud id 501 and B
        // gets 502. Both are marked unchanged and written back in one update.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCloudId(keys.get(i).getAsLong());
            items.get(i).setChanged(false);
        }
        data().getFilecardDAO().updateFilecards(items);
    }
}
