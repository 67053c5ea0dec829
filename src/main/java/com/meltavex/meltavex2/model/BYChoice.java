/*
 * Holds one answer option of a filecard as plain fields with getters and setters and no checks.
 */
package com.meltavex.meltavex2.model;

/**
 * One answer of a multiple-choice filecard (a row of by_choice).
 */
public class BYChoice {

    private long choiceId;
    /**
     * Refers to its filecard only by id; no filecard object is held.
     */
    private long filecardId;
    private String answer;
    /**
     * False until set, so a new option counts as a wrong answer.
     */
    private boolean right;
    /**
     * Null until set.
     */
    private String explanation;

    public long getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(long choiceId) {
        this.choiceId = choiceId;
    }

    public long getFilecardId() {
        return filecardId;
    }

    public void setFilecardId(long filecardId) {
        this.filecardId = filecardId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }
}
