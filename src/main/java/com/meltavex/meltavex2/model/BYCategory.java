/*
 * Holds one category's stored values as plain fields with getters and setters and no checks. The
 * lesson counts and the flags are kept exactly as set, and nothing here derives them from lessons.
 */
package com.meltavex.meltavex2.model;

/**
 * A category of lessons (a row of by_category). A cloud id of null or below 1 means not uploaded yet.
 */
public class BYCategory {

    private long categoryId;
    /**
     * Boxed so it can be null, which means not uploaded. A test for an uploaded category is
     * therefore cloudId != null && cloudId >= 1; for example, null, 0 and -1 all count as not
     * uploaded, while 1 counts.
     */
    private Long cloudId;
    private String name;
    private boolean commercial;
    private boolean examCategory;
    private long lastModified;
    /**
     * The changed and deleted flags default to false and are never set from each other.
     */
    private boolean changed;
    private boolean deleted;
    /**
     * Stored counts that any setter call can overwrite; nothing keeps them in step with the number
     * of lessons.
     */
    private int numLessons;
    private int numExamLessons;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getCloudId() {
        return cloudId;
    }

    public void setCloudId(Long cloudId) {
        this.cloudId = cloudId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCommercial() {
        return commercial;
    }

    public void setCommercial(boolean commercial) {
        this.commercial = commercial;
    }

    public boolean isExamCategory() {
        return examCategory;
    }

    public void setExamCategory(boolean examCategory) {
        this.examCategory = examCategory;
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

    public int getNumLessons() {
        return numLessons;
    }

    public void setNumLessons(int numLessons) {
        this.numLessons = numLessons;
    }

    public int getNumExamLessons() {
        return numExamLessons;
    }

    public void setNumExamLessons(int numExamLessons) {
        this.numExamLessons = numExamLessons;
    }
}
