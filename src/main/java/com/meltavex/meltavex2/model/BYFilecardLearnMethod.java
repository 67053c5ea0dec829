/*
 * A plain mutable record of one filecard's progress in one learn method, with no logic of its own:
 * getters and setters copy the fields in and out, so any rule on the values is kept by whoever
 * fills it.
 */
package com.meltavex.meltavex2.model;

/**
 * The learning state of a filecard in one learn method, 0 random, 1 long-term, 2 exam (a row of
 * by_filecard_learn_method); the learn engine id is the learn method's id.
 */
public class BYFilecardLearnMethod {

    private long filecardLearnMethodId;
    private long filecardId;
    /**
     * Boxed, unlike the local filecardId, so an absent cloud id reads as null rather than 0.
     */
    private Long filecardCloudId;
    private int learnEngineId;
    private int currentBox;
    private long lastLearned;
    private long lastModified;
    /**
     * Marks a row whose edit still has to be uploaded; after the changed rows are sent, the DAO
     * base resets changed = 1 to 0 across the whole table.
     */
    private boolean changed;
    private boolean active;
    /**
     * A deleted row stays in the table with this flag, so its deletion can be uploaded before its
     * changed flag is cleared.
     */
    private boolean deleted;

    public long getFilecardLearnMethodId() {
        return filecardLearnMethodId;
    }

    public void setFilecardLearnMethodId(long filecardLearnMethodId) {
        this.filecardLearnMethodId = filecardLearnMethodId;
    }

    public long getFilecardId() {
        return filecardId;
    }

    public void setFilecardId(long filecardId) {
        this.filecardId = filecardId;
    }

    public Long getFilecardCloudId() {
        return filecardCloudId;
    }

    public void setFilecardCloudId(Long filecardCloudId) {
        this.filecardCloudId = filecardCloudId;
    }

    public int getLearnEngineId() {
        return learnEngineId;
    }

    public void setLearnEngineId(int learnEngineId) {
        this.learnEngineId = learnEngineId;
    }

    public int getCurrentBox() {
        return currentBox;
    }

    public void setCurrentBox(int currentBox) {
        this.currentBox = currentBox;
    }

    public long getLastLearned() {
        return lastLearned;
    }

    public void setLastLearned(long lastLearned) {
        this.lastLearned = lastLearned;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
