package com.meltavex.meltavex2.model;

/**
 * A filecard as a learning session sees it: its state in one learn method and the lesson it is learned in.
 */
public class BYFilecardRepresentation {

    private final long filecardId;
    private final boolean active;
    private final int currentBox;
    private final long lastLearned;
    private final long lessonId;
    private final int spec;

    /**
     * Every value is fixed here. A card whose box or learning time changes needs a new
     * representation.
     */
    public BYFilecardRepresentation(long filecardId, boolean active, int currentBox, long lastLearned, long lessonId, int spec) {
        this.filecardId = filecardId;
        this.active = active;
        this.currentBox = currentBox;
        this.lastLearned = lastLearned;
        this.lessonId = lessonId;
        this.spec = spec;
    }
}
