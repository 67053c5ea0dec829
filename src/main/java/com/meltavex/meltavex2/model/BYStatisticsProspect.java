package com.meltavex.meltavex2.model;

/**
 * The box and last learning time of a filecard in the long-term selection, with its category, for the prospect statistics.
 */
public class BYStatisticsProspect {

    private final Integer currentBox;
    private final Long lastLearned;
    private final Long categoryId;

    /**
     * Boxed values, so each may be null rather than defaulting to 0.
     */
    public BYStatisticsProspect(Integer currentBox, Long lastLearned, Long categoryId) {
        this.currentBox = currentBox;
        this.lastLearned = lastLearned;
        this.categoryId = categoryId;
    }
}
