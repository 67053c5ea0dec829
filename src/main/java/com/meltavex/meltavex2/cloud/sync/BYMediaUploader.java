/*
 * Sends local media to the server in two passes: first the records through the base class's
 * upload, then each file's bytes. toJson and uploaded override the base class so that each record
 * carries the filecard and lesson cloud ids and the returned keys are stored as cloud ids.
 */
package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.model.BYMedia;

import java.net.URLEncoder;
import java.util.List;

/**
 * Uploads the media records made or changed here, each with the cloud ids of its filecard or
 * lesson, then the binary of each one that is not deleted to Media/&lt;file name&gt;.
 */
public class BYMediaUploader extends BYAbstractUploader<BYMedia> {

    public BYMediaUploader() {
        super("media");
    }

    @Override
    public void beginUpload(BYRESTConnector restConnector) throws Exception {
        List<BYMedia> medias = data().getMediaDAO().loadMediasForUpload();
        // The file loop runs only after upload returns, so an exception there sends no file.
        upload(restConnector, medias);
        for (BYMedia media : medias) {
            if (!media.isDeleted()) {
                // A deleted medium gets a record but no file. The name is URL-encoded only in the
                // path. The handler returns null without reading the answer.
                restConnector.updateResource("Media/" + URLEncoder.encode(media.getFilename(), "UTF-8"), media.getFilename(),
                        connection -> null, false, BYRESTConnector.PUT_MEDIA);
            }
        }
    }

    @Override
    protected JsonElement toJson(BYMedia media) {
        JsonObject record = GSON.toJsonTree(media).getAsJsonObject();
        // A medium with no filecard or lesson gets JSON null rather than a lookup.
        record.addProperty("filecardCloudId", media.getFilecardId() == null ? null : filecardCloudId(media.getFilecardId()));
        record.addProperty("lessonCloudId", media.getLessonId() == null ? null : lessonCloudId(media.getLessonId()));
        return record;
    }

    @Override
    protected void uploaded(List<BYMedia> items, JsonArray keys) {
        // Keys pair with items by position, so the i-th key becomes the i-th medium's cloud id.
        // Fewer keys than items throws.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCloudId(keys.get(i).getAsLong());
            items.get(i).setChanged(false);
        }
        data().getMediaDAO().updateMedias(items);
    }
}
