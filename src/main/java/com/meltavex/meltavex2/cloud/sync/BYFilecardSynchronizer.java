package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonElement;
import com.meltavex.meltavex2.model.BYChoice;
import com.meltavex.meltavex2.model.BYFilecard;
import com.meltavex.meltavex2.model.BYFilecardCloze;
import com.meltavex.meltavex2.model.BYFilecardMultipleChoice;
import com.meltavex.meltavex2.persistence.dao.BYFilecardDAO;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the filecards that are new or changed on the server, each with its lesson's cloud id
 * (lessonCloudId) and, by its spec, its choices or cloze items. On the first sync the table is
 * empty, so every card is new.
 */
public class BYFilecardSynchronizer extends BYAbstractSynchronizer<BYFilecard> {

    /**
     * True on the first sync. The table is empty then, so the lookup by cloud id is skipped and
     * every card is inserted.
     */
    private final boolean firstSync;

    public BYFilecardSynchronizer(boolean firstSync) {
        super("filecard", BYFilecard.class);
        this.firstSync = firstSync;
    }

    @Override
    protected void sendHeld(OutputStream out) throws Exception {
        data().getFilecardDAO().sendFilecardsForSync(out);
    }

    @Override
    protected BYFilecard fromJson(JsonElement record) {
        // Null when the card's lesson has no local row; the card cannot be placed without it.
        Long lessonId = data().getLessonDAO().loadIdForCloudId(cloudId(record, "lessonCloudId"));
        if (lessonId == null) {
            return null;
        }
        int spec = record.getAsJsonObject().get("spec").getAsInt();
        // spec picks the class: 1 reads choices, 2 cloze items, and any other value gives a plain
        // card. A record without spec throws here.
        BYFilecard filecard = GSON.fromJson(record, spec == 1 ? BYFilecardMultipleChoice.class : spec == 2 ? BYFilecardCloze.class : BYFilecard.class);
        filecard.setLessonId(lessonId);
        filecard.setChanged(false);
        return filecard;
    }

    @Override
    protected void store(List<BYFilecard> received) throws Exception {
        BYFilecardDAO filecardDAO = data().getFilecardDAO();
        List<BYFilecard> updated = new ArrayList<>();
        for (BYFilecard filecard : received) {
            Long id = firstSync ? null : filecardDAO.loadIdForCloudId(filecard.getCloudId());
            List<BYChoice> choices = filecard instanceof BYFilecardMultipleChoice ? ((BYFilecardMultipleChoice) filecard).getChoices() : new ArrayList<>();
            // A copy, because choices is cleared below and a new card's choices are put back from
            // it.
            List<BYChoice> newChoices = new ArrayList<>(choices);
            if (id == null) {
                // saveFilecard writes the choices as they are, so they follow once the card has its id
                choices.clear();
                filecardDAO.saveFilecard(filecard);
                choices.addAll(newChoices);
            } else {
                filecard.setFilecardId(id);
                updated.add(filecard);
            }
            for (BYChoice choice : choices) {
                choice.setFilecardId(filecard.getFilecardId());
            }
            if (id == null) {
                filecardDAO.saveChoices(choices);
            }
        }
        // Updates go in one batch after the loop. New cards were saved one at a time so each had
        // its id before its choices.
        filecardDAO.updateFilecards(updated);
    }
}
