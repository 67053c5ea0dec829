/*
 * A plain mutable record of a lesson row with no logic: besides the stored columns, it carries
 * cloud references still to be resolved, the lesson's learn-group links, and values such as
 * passed, progress and the counts of cards and sublessons, which are set on it rather than worked
 * out here.
 */
package com.meltavex.meltavex2.model;

/**
 * A lesson (a row of by_lesson). Lessons form a tree through the parent lesson id, 0 for a top-level lesson; the cloud ids of
 * the category and the parent come from the server and are resolved to local ids on save.
 */
public class BYLesson {

    private long lessonId;
    /**
     * Boxed, so a missing cloud id is null and cannot be mistaken for id 0.
     */
    private Long cloudId;
    /**
     * The local category id; when a lesson arrives with only categoryCloudId set, this stays at
     * the primitive default 0 until the save resolves it.
     */
    private long categoryId;
    private Long categoryCloudId;
    /**
     * 0, the primitive default, is what marks a top-level lesson, so a lesson with no parent set
     * counts as top-level.
     */
    private long parentLessonId;
    private Long parentLessonCloudId;
    private int orderId;
    private String name;
    /**
     * Flag for a multimedia lesson; BYMedia rows can point at a lesson through their lessonId.
     */
    private boolean multimedia;
    private String mediaName;
    private long lastModified;
    /**
     * An upload flag that the DAO base clears (changed = 1 rows set to 0) once the changed rows
     * are sent; deleted rows stay flagged so their deletion can be sent.
     */
    private boolean changed;
    private boolean deleted;
    /**
     * Both learn-group references are boxed, so an unset reference is null rather than 0.
     */
    private Long learnGroupRef;
    private Long learnGroupExamRef;
    private boolean demo;
    /**
     * A Boolean with three states: null is distinct from false, so it must not be unboxed without
     * a null check.
     */
    private Boolean passed;
    private String progress;
    /**
     * Counts carried on the object; nothing in this class keeps them in step with the actual cards
     * or sublessons.
     */
    private int numFilecards;
    private int numSubLessons;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public Long getCloudId() {
        return cloudId;
    }

    public void setCloudId(Long cloudId) {
        this.cloudId = cloudId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getCategoryCloudId() {
        return categoryCloudId;
    }

    public void setCategoryCloudId(Long categoryCloudId) {
        this.categoryCloudId = categoryCloudId;
    }

    public long getParentLessonId() {
        return parentLessonId;
    }

    public void setParentLessonId(long parentLessonId) {
        this.parentLessonId = parentLessonId;
    }

    public Long getParentLessonCloudId() {
        return parentLessonCloudId;
    }

    public void setParentLessonCloudId(Long parentLessonCloudId) {
        this.parentLessonCloudId = parentLessonCloudId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMultimedia() {
        return multimedia;
    }

    public void setMultimedia(boolean multimedia) {
        this.multimedia = multimedia;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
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

    public Long getLearnGroupRef() {
        return learnGroupRef;
    }

    public void setLearnGroupRef(Long learnGroupRef) {
        this.learnGroupRef = learnGroupRef;
    }

    public Long getLearnGroupExamRef() {
        return learnGroupExamRef;
    }

    public void setLearnGroupExamRef(Long learnGroupExamRef) {
        this.learnGroupExamRef = learnGroupExamRef;
    }

    public boolean isDemo() {
        return demo;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public Boolean getPassed() {
        return passed;
    }

    public void setPassed(Boolean passed) {
        this.passed = passed;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getNumFilecards() {
        return numFilecards;
    }

    public void setNumFilecards(int numFilecards) {
        this.numFilecards = numFilecards;
    }

    public int getNumSubLessons() {
        return numSubLessons;
    }

    public void setNumSubLessons(int numSubLessons) {
        this.numSubLessons = numSubLessons;
    }
}
