/*
 * Holds one detail record as plain fields with getters and setters and no logic. It links to other
 * records only through the two String ids.
 */
package com.meltavex.meltavex2.model;

/**
 * The learn-session details of one answer (a row of by_answer_statistics_detail).
 */
public class BYAnswerStatisticsDetails {

    private String answerStatisticId;
    /**
     * Defaults to 0 until set; the setter accepts any int.
     */
    private int targetBox;
    /**
     * False until setFirstAnswered is called.
     */
    private boolean firstAnswered;
    private String learnSessionId;

    public String getAnswerStatisticId() {
        return answerStatisticId;
    }

    public void setAnswerStatisticId(String answerStatisticId) {
        this.answerStatisticId = answerStatisticId;
    }

    public int getTargetBox() {
        return targetBox;
    }

    public void setTargetBox(int targetBox) {
        this.targetBox = targetBox;
    }

    public boolean isFirstAnswered() {
        return firstAnswered;
    }

    public void setFirstAnswered(boolean firstAnswered) {
        this.firstAnswered = firstAnswered;
    }

    public String getLearnSessionId() {
        return learnSessionId;
    }

    public void setLearnSessionId(String learnSessionId) {
        this.learnSessionId = learnSessionId;
    }
}
