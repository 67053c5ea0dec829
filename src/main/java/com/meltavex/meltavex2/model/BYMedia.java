/*
 * A plain mutable record of one media file row with no logic; the owner references, cloud id and
 * flags are copied in and out as they stand.
 */
package com.meltavex.meltavex2.model;

/**
 * A media file of a filecard or a multimedia lesson (a row of by_media); the type is a BYMediaDAO.MediaType name.
 */
public class BYMedia {

    private long mediaId;
    /**
     * Both owners are boxed Longs, so media of a filecard can leave lessonId null and the reverse;
     * nothing here checks that exactly one is set.
     */
    private Long filecardId;
    private Long lessonId;
    private Long cloudId;
    /**
     * Kept apart from originalName, so the stored name need not match the name the file came with.
     */
    private String filename;
    /**
     * Holds a MediaType constant's name as text, so it must be spelled exactly like the enum
     * constant to convert back.
     */
    private String type;
    private String originalName;
    private long lastModified;
    /**
     * Upload flags, cleared in the table by the DAO base after the changed or deleted rows are
     * sent.
     */
    private boolean changed;
    private boolean deleted;
    private String lobbyId;
    private String src;

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public Long getFilecardId() {
        return filecardId;
    }

    public void setFilecardId(Long filecardId) {
        this.filecardId = filecardId;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getCloudId() {
        return cloudId;
    }

    public void setCloudId(Long cloudId) {
        this.cloudId = cloudId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getLobbyId() {
        return lobbyId;
    }

    public void setLobbyId(String lobbyId) {
        this.lobbyId = lobbyId;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
