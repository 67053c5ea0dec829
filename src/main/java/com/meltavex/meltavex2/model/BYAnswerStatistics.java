/*
 * Holds one answer record, filled through setters and read through getters, with no checks or
 * logic. The primitive fields default to 0 or false until set. lessonId and filecardCloudId are
 * boxed, so they can also be null.
 */
package com.meltavex.meltavex2.model;

/**
 * One answer given while learning (a row of by_answer_statistics); the filecard's cloud id is read for the upload.
 */
public class BYAnswerStatistics {

    /**
     * A String key, unlike the numeric ids of the other fields.
     */
    private String uuid;
    private long filecardId;
    /**
     * False until setRightAnswer is called, so an unset record reads as a wrong answer.
     */
    private boolean rightAnswer;
    private int learningMethodId;
    private int currentBox;
    private String hardwareId;
    private long startTime;
    private long answerTime;
    /**
     * Boxed, so it can be null; unboxing a null from getLessonId into a long throws
     * NullPointerException.
     */
    private Long lessonId;
    /**
     * Boxed like lessonId; check for null before using the value as a long.
     */
    private Long filecardCloudId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getFilecardId() {
        return filecardId;
    }

    public void setFilecardId(long filecardId) {
        this.filecardId = filecardId;
    }

    public boolean isRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(boolean rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getLearningMethodId() {
        return learningMethodId;
    }

    public void setLearningMethodId(int learningMethodId) {
        this.learningMethodId = learningMethodId;
    }

    public int getCurrentBox() {
        return currentBox;
    }

    public void setCurrentBox(int currentBox) {
        this.currentBox = currentBox;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public Long getLessonId() {
        return lessonId;
    }

    public void setLessonId(Long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getFilecardCloudId() {
        return filecardCloudId;
    }

    public void setFilecardCloudId(Long filecardCloudId) {
        this.filecardCloudId = filecardCloudId;
    }
}
