/*
 * A plain mutable record of one filecard's right and wrong answer counts on one installation; it
 * holds no logic, so counting and saving happen wherever the fields are set.
 */
package com.meltavex.meltavex2.model;

/**
 * The answer counts of a filecard on one installation (a row of by_filecard_statistics).
 */
public class BYFilecardStatistics {

    private long filecardStatisticsId;
    private long filecardId;
    /**
     * The installation these counts belong to, held as a string rather than a numeric id.
     */
    private String hardwareId;
    /**
     * Stored as given: the setters do no checks or increments, so the caller sets the counted
     * totals.
     */
    private int rightAnsweredCount;
    private int wrongAnsweredCount;
    private long lastModified;
    /**
     * The same upload flags as other rows: the DAO base clears changed after the upload, and
     * deleted keeps a removed row until its deletion is sent.
     */
    private boolean changed;
    private boolean deleted;

    public long getFilecardStatisticsId() {
        return filecardStatisticsId;
    }

    public void setFilecardStatisticsId(long filecardStatisticsId) {
        this.filecardStatisticsId = filecardStatisticsId;
    }

    public long getFilecardId() {
        return filecardId;
    }

    public void setFilecardId(long filecardId) {
        this.filecardId = filecardId;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public int getRightAnsweredCount() {
        return rightAnsweredCount;
    }

    public void setRightAnsweredCount(int rightAnsweredCount) {
        this.rightAnsweredCount = rightAnsweredCount;
    }

    public int getWrongAnsweredCount() {
        return wrongAnsweredCount;
    }

    public void setWrongAnsweredCount(int wrongAnsweredCount) {
        this.wrongAnsweredCount = wrongAnsweredCount;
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
}
