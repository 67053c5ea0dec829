package com.meltavex.meltavex2.model;

import java.io.Serializable;
import java.util.UUID;

/**
 * One learning session: its answers, how the cards of the learned lesson stand in the six boxes
 * and how long it has run (a row of by_learn_session_statistic once it is rated).
 */
public class BYLearnSession implements Serializable {

    private final String learnSessionId = UUID.randomUUID().toString();
    private final long startTime = System.currentTimeMillis();
    private final int learnMethod;
    /** The box that is learned, 1 to 6. */
    private final int currentBox;
    private final int[] numberOfFilecardsInBoxes;
    private final double startTarget;
    private int rightAnsweredCount;
    private int wrongAnsweredCount;
    private long statisticDuration;

    public BYLearnSession(int learnMethod, int currentBox, int[] numberOfFilecardsInBoxes) {
        this.learnMethod = learnMethod;
        this.currentBox = currentBox;
        // A copy, so that answered() does not change the caller's array.
        this.numberOfFilecardsInBoxes = numberOfFilecardsInBoxes.clone();
        // Taken before any answer, so that it can be compared with getTarget() at the end of the
        // session.
        startTarget = getTarget();
    }

    /** Counts an answer to a card of the current box, which the answer moves to targetBox. */
    public void answered(boolean right, int targetBox) {
        if (right) {
            rightAnsweredCount++;
        } else {
            wrongAnsweredCount++;
        }
        // Both boxes count from 1. A box outside 1 to the array length throws
        // ArrayIndexOutOfBoundsException. A card answered into its own box leaves the counts as
        // they were.
        numberOfFilecardsInBoxes[currentBox - 1]--;
        numberOfFilecardsInBoxes[targetBox - 1]++;
    }

    /** How far the cards are on their way to the last box: 0 when all are in box 1, 1 when all are in box 6. */
    public double getTarget() {
        int cards = 0;
        int steps = 0;
        // Box index 0 to 5 is the number of steps a card has made. With 4 cards in box 1 and 4 in
        // box 6, steps = 0*4 + 5*4 = 20 and cards = 8, so the target is 20 / (5.0 * 8) = 0.5.
        for (int box = 0; box < numberOfFilecardsInBoxes.length; box++) {
            cards += numberOfFilecardsInBoxes[box];
            steps += box * numberOfFilecardsInBoxes[box];
        }
        // No cards gives 0, not NaN. The divisor 5 is the step count of the sixth box.
        return cards == 0 ? 0 : steps / (5.0 * cards);
    }

    /**
     * Measures from the moment this object was made. Call it again before reading the duration to
     * bring the value up to date.
     */
    public void calculateNewStatisticDuration() {
        statisticDuration = System.currentTimeMillis() - startTime;
    }

    public String getLearnSessionId() {
        return learnSessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getLearnMethod() {
        return learnMethod;
    }

    public int getCurrentBox() {
        return currentBox;
    }

    public int[] getNumberOfFilecardsInBoxes() {
        return numberOfFilecardsInBoxes;
    }

    public double getStartTarget() {
        return startTarget;
    }

    public int getRightAnsweredCount() {
        return rightAnsweredCount;
    }

    public int getWrongAnsweredCount() {
        return wrongAnsweredCount;
    }

    public long getStatisticDuration() {
        return statisticDuration;
    }
}
