/*
 * Holds one filecard's stored values as plain fields with getters and setters, with no checks or
 * derived values. BYFilecardCloze extends it and adds a map of gaps keyed by uuid. Primitive
 * fields default to 0 or false, while cloudId is boxed and can be null. Nothing here keeps the
 * fields consistent with each other.
 */
package com.meltavex.meltavex2.model;

/**
 * A filecard (a row of by_filecard).
 */
public class BYFilecard {

    private long filecardId;
    /**
     * Boxed unlike filecardId, so null is possible; unboxing a null from getCloudId into a long
     * throws NullPointerException.
     */
    private Long cloudId;
    /**
     * The owning lesson's id as a primitive long, so an unset card reads 0 rather than null.
     */
    private long lessonId;
    /**
     * An int stored as given; nothing here checks its range.
     */
    private int spec;
    private String question;
    private String answer;
    private String crib;
    /**
     * An int here, while BYClozeInputItem keeps its orderId as a long.
     */
    private int orderId;
    private long lastModified;
    /**
     * The changed and deleted flags default to false and are set independently.
     */
    private boolean changed;
    private boolean deleted;
    /**
     * A primitive long, so it reads 0 until set; it cannot be null, unlike BYAuthority's boxed
     * expirationDate.
     */
    private long expirationDate;
    /**
     * A free String; nothing here checks its value.
     */
    private String displayType;
    private boolean caseSensitive;
    /**
     * False until set, like the other boolean flags from here to shared.
     */
    private boolean pretendPossibleAnswers;
    private boolean favourite;
    private boolean vocab;
    private boolean shared;

    public long getFilecardId() {
        return filecardId;
    }

    public void setFilecardId(long filecardId) {
        this.filecardId = filecardId;
    }

    public Long getCloudId() {
        return cloudId;
    }

    public void setCloudId(Long cloudId) {
        this.cloudId = cloudId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public int getSpec() {
        return spec;
    }

    public void setSpec(int spec) {
        this.spec = spec;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCrib() {
        return crib;
    }

    public void setCrib(String crib) {
        this.crib = crib;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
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

    public long getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public boolean isPretendPossibleAnswers() {
        return pretendPossibleAnswers;
    }

    public void setPretendPossibleAnswers(boolean pretendPossibleAnswers) {
        this.pretendPossibleAnswers = pretendPossibleAnswers;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isVocab() {
        return vocab;
    }

    public void setVocab(boolean vocab) {
        this.vocab = vocab;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
