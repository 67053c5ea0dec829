/*
 * Sends the local deletions of categories, lessons, filecards and media as one POST. It overrides
 * beginUpload without calling the base version, so none of the base upload flow runs here. Each
 * DAO's flags are then cleared.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonObject;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.persistence.BYDataManager;

/**
 * Uploads the deletions made here to Delete, as {"category":[{"cloudID":..,"lastModified":..}],
 * "lesson":[..], "filecard":[..], "media":[..]}, and then clears the deleted rows' flags.
 */
public class BYDeleteUploader extends BYAbstractUploader<Object> {

    public BYDeleteUploader() {
        super("delete");
    }

    @Override
    public void beginUpload(BYRESTConnector restConnector) throws Exception {
        BYDataManager data = data();
        JsonObject deleted = new JsonObject();
        deleted.add("category", GSON.toJsonTree(data.getCategoryDAO().loadDeletedCategoriesForUpload()));
        deleted.add("lesson", GSON.toJsonTree(data.getLessonDAO().loadDeletedLessonsForUpload()));
        deleted.add("filecard", GSON.toJsonTree(data.getFilecardDAO().loadDeletedFilecardsForUpload()));
        deleted.add("media", GSON.toJsonTree(data.getMediaDAO().loadDeletedMediasForUpload()));
        // The response is not read, because the handler returns null. If this call throws, the
        // four flag-clearing calls below never run, and those flags stay set.
        restConnector.updateResource("Delete", deleted.toString(), connection -> null, false, BYRESTConnector.POST);
        data.getCategoryDAO().removeDeletedChangedFlags();
        data.getLessonDAO().removeDeletedChangedFlags();
        data.getFilecardDAO().removeDeletedChangedFlags();
        data.getMediaDAO().removeDeletedChangedFlags();
    }
}
