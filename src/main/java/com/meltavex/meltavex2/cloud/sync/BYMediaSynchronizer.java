package com.meltavex.meltavex2.cloud.sync;

import com.google.gson.JsonElement;
import com.meltavex.meltavex2.cloud.BYRESTConnector;
import com.meltavex.meltavex2.model.BYMedia;
import com.meltavex.meltavex2.persistence.dao.BYMediaDAO;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Downloads the media records that are new or changed on the server (each with the cloud ids of
 * its filecard or lesson), then the binaries the device lacks: it posts the media whose files it
 * holds to Sync/mediaBinary and fetches each answered one from Media/&lt;cloud id&gt; into the
 * media directory. On the first media sync the table is empty, so every record is new.
 */
public class BYMediaSynchronizer extends BYAbstractSynchronizer<BYMedia> {

    /**
     * True on the first media sync. The lookup by cloud id is skipped, and every record is added.
     */
    private final boolean firstMediaSync;

    public BYMediaSynchronizer(boolean firstMediaSync) {
        super("media", BYMedia.class);
        this.firstMediaSync = firstMediaSync;
    }

    @Override
    public void beginDownload(BYRESTConnector restConnector) throws Exception {
        // The records are stored first; the binaries are requested only after, in the same call.
        super.beginDownload(restConnector);
        BYMediaDAO mediaDAO = data().getMediaDAO();
        for (JsonElement media : download(restConnector, "mediaBinary", mediaDAO::sendMediaBinariesForSync)) {
            long cloudId = cloudId(media, "cloudId");
            OutputStream file = mediaDAO.getOutputStreamToDiskForMedia(cloudId);
            // Null means no file is to be written for this media, so nothing is fetched.
            if (file != null) {
                restConnector.requestResourceWithHandler("/User/" + restConnector.getDefaultUser().getCloudId() + "/Media/" + cloudId, connection -> {
                    // The try closes the file stream whether the copy ends or fails.
                    try (OutputStream out = file) {
                        return IOUtils.copy(connection.getInputStream(), out);
                    }
                }, null, false);
            }
        }
    }

    @Override
    protected void sendHeld(OutputStream out) throws Exception {
        data().getMediaDAO().sendMediaForSync(out);
    }

    @Override
    protected BYMedia fromJson(JsonElement record) {
        BYMedia media = GSON.fromJson(record, BYMedia.class);
        Long filecardCloudId = cloudId(record, "filecardCloudId");
        Long lessonCloudId = cloudId(record, "lessonCloudId");
        media.setFilecardId(filecardCloudId == null ? null : data().getFilecardDAO().loadIdForCloudId(filecardCloudId));
        media.setLessonId(lessonCloudId == null ? null : data().getLessonDAO().loadIdForCloudId(lessonCloudId));
        media.setChanged(false);
        // A record naming neither a known filecard nor a known lesson gives null, since it could
        // not be attached on this device.
        return media.getFilecardId() == null && media.getLessonId() == null ? null : media;
    }

    @Override
    protected void store(List<BYMedia> received) throws Exception {
        BYMediaDAO mediaDAO = data().getMediaDAO();
        List<BYMedia> added = new ArrayList<>();
        List<BYMedia> updated = new ArrayList<>();
        for (BYMedia media : received) {
            // An existing row keeps its local media id and is updated. New ones are saved in one
            // batch.
            BYMedia stored = firstMediaSync ? null : mediaDAO.loadMediaForCloudId(media.getCloudId());
            if (stored == null) {
                added.add(media);
            } else {
                media.setMediaId(stored.getMediaId());
                updated.add(media);
            }
        }
        mediaDAO.saveMedias(added);
        mediaDAO.updateMedias(updated);
    }
}
